/*
 * Holds a list of MenuIconBean entries, returned as stored and possibly null.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 图标集合
 */
public class MenuIconListBean extends BaseBean
{
    private List<MenuIconBean> list;

    public List<MenuIconBean> getList()
    {
        return list;
    }

    public void setList(List<MenuIconBean> list)
    {
        this.list = list;
    }
}
