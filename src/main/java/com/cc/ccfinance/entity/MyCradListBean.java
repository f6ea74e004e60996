/*
 * Holds a list of MyCradBean entries, returned as stored and null until set.
 */
package com.cc.ccfinance.entity;

import java.util.List;

public class MyCradListBean extends BaseBean
{
    private List<MyCradBean> list;

    public List<MyCradBean> getList()
    {
        return list;
    }

    public void setList(List<MyCradBean> list)
    {
        this.list = list;
    }
}
