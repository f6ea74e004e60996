/*
 * Holds one page of RebateBean entries, with pn, size and total kept as strings; each is returned
 * unchanged and is null until set.
 */
package com.cc.ccfinance.entity;

import java.util.List;

public class RebateListBean extends BaseBean
{
    private String pn;
    private String size;
    private String total;//列表总条数
    private List<RebateBean> list;

    public String getPn()
    {
        return pn;
    }

    public void setPn(String pn)
    {
        this.pn = pn;
    }

    public String getSize()
    {
        return size;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public String getTotal()
    {
        return total;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    public List<RebateBean> getList()
    {
        return list;
    }

    public void setList(List<RebateBean> list)
    {
        this.list = list;
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing RebateListBean. Its
     * constructor takes that outer instance as a hidden parameter, so code outside cannot create
     * one with a plain no-argument new.
     */
    public class RebateBean
    {

        /**
         * 红花Id
         */
        private String _id;
        /**
         * 红花额度
         */
        private String amount;
        public String get_id()
        {
            return _id;
        }

        public void set_id(String _id)
        {
            this._id = _id;
        }

        public String getAmount()
        {
            return amount;
        }

        public void setAmount(String amount)
        {
            this.amount = amount;
        }
    }
}
