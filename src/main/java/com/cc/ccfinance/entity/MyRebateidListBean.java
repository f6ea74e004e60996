/*
 * Holds a list of MyRebateid entries, returned as stored and null until setList is called.
 */
package com.cc.ccfinance.entity;

import java.util.List;

public class MyRebateidListBean extends BaseBean
{
    /**
     * 小红花
     */
    private List<MyRebateid> list;

    public List<MyRebateid> getList() {
        return list;
    }

    public void setList(List<MyRebateid> list) {
        this.list = list;
    }
}
