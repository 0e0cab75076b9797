package jksb.com.jiankangshibao.bean;

public class WzBannerBean {
    private String picurl;
    private String title;
    private String reqUrl;

    public String getPicurl() { return picurl; }
    public void setPicurl(String picurl) { this.picurl = picurl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getReqUrl() { return reqUrl; }
    public void setReqUrl(String reqUrl) { this.reqUrl = reqUrl; }
}
