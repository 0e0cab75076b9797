package jksb.com.jiankangshibao.bean;

/** 问诊页的轮播图：与导医轮播图（gallBean）同为 picurl、title、reqUrl */
public class WzBannerBean extends gallBean {
}
