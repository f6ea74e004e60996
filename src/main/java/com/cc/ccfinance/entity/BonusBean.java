/*
 * Holds one record's fields, all as strings: id, title, start and end, amount, state with its
 * stateN text, coupon and usage dates, a lock flag, a name and withdrawal details. Every getter
 * returns the stored value unchanged, so an unset field reads null. Callers must parse any numeric
 * or date values themselves. It extends BaseBean and is Serializable, so it can travel inside Java
 * serialization.
 */
package com.cc.ccfinance.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping members changes it, and copies serialized before the change will no longer load.
 */
public class BonusBean extends BaseBean implements Serializable {
    private String _id;
    private String title;
    private String start;
    private String end;
    /**
     * amount is text with no default, so any arithmetic on it needs parsing and a null check.
     */
    private String amount;
    private String state;
    private String memo;
    private String stateN;
    private String condition;
    /**
     * effective_date, usetime, expire, usebegintime and useendtime are independent fields; setting
     * one never fills another.
     */
    private String effective_date;
    private String debtname;
    private String usetime;
    private String expire;
    private String couponper;
    private String acttime;//领取时间
    private String buymin;//购买限额
    private String usebegintime;//有效时间 开始使用
    private String source;//来源
    private String useendtime;//可用期限
    /**
     * Stored as a String, so code testing it must compare text such as "true" rather than read a
     * boolean.
     */
    private String lock;//是否已锁定，true为锁定,false为没锁定
    private String name;//用户名
    private String time;//提现时间
    /**
     * Kept apart from _id; the two ids are set and read separately.
     */
    private String withdrawrecid;//红包Id

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getStateN() {
        return stateN;
    }

    public void setStateN(String stateN) {
        this.stateN = stateN;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public String getDebtname() {
        return debtname;
    }

    public void setDebtname(String debtname) {
        this.debtname = debtname;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getCouponper() {
        return couponper;
    }

    public void setCouponper(String couponper) {
        this.couponper = couponper;
    }

    public String getActtime() {
        return acttime;
    }

    public void setActtime(String acttime) {
        this.acttime = acttime;
    }

    public String getBuymin() {
        return buymin;
    }

    public void setBuymin(String buymin) {
        this.buymin = buymin;
    }

    public String getUsebegintime() {
        return usebegintime;
    }

    public void setUsebegintime(String usebegintime) {
        this.usebegintime = usebegintime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUseendtime() {
        return useendtime;
    }

    public void setUseendtime(String useendtime) {
        this.useendtime = useendtime;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWithdrawrecid() {
        return withdrawrecid;
    }

    public void setWithdrawrecid(String withdrawrecid) {
        this.withdrawrecid = withdrawrecid;
    }
}
