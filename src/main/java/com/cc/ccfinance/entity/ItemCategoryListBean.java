/*
 * Holds a list of ItemCategoryBean; keys is public, so callers can bypass the accessors.
 */
package com.cc.ccfinance.entity;

import java.util.List;

public class ItemCategoryListBean extends BaseBean
{

    /**
     * 新手专享
     */
    public List<ItemCategoryBean> keys;

    public List<ItemCategoryBean> getKeys()
    {
        return keys;
    }

    public void setKeys(List<ItemCategoryBean> keys)
    {
        this.keys = keys;
    }
}
