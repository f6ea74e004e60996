/*
 * Holds a list of SignInBean; the field is package-private, so entity classes can touch it
 * directly.
 */
package com.cc.ccfinance.entity;

import java.util.List;

public class SignInListBean extends BaseBean
{
    List<SignInBean> list;

    public List<SignInBean> getList() {
        return list;
    }

    public void setList(List<SignInBean> list) {
        this.list = list;
    }
}
