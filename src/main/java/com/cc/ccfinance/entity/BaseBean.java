package com.cc.ccfinance.entity;

/**
 * The reply envelope under the name the app imports; errcode, err and their defaults stand in
 * entity.base.BaseBean.
 */
public class BaseBean extends com.cc.ccfinance.entity.base.BaseBean {
}
