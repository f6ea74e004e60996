package com.cc.ccfinance.entity;

/**
 * 小红花
 */
public class MyRebateid {
}
