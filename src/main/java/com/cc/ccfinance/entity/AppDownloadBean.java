/*
 * Carries a download link and a version string, each stored and returned unchanged, on top of
 * whatever BaseBean declares.
 */
package com.cc.ccfinance.entity;

/**
 * App更新实体类
 */
public class AppDownloadBean extends BaseBean
{

    /**
     * 下载链接
     */
    private String link;
    /**
     * 版本号
     */
    private String v;

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getV()
    {
        return v;
    }

    public void setV(String v)
    {
        this.v = v;
    }
}
