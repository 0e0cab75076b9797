/*
 * Groups four lists: inquiryList, alreadyOverArr and isAboutToBeginArr hold Wz records, and
 * shufInquiry holds WzBannerBean, which inherits picurl, title and reqUrl from gallBean. Every
 * list starts null and each setter replaces the whole list.
 */
package jksb.com.jiankangshibao.bean;

import java.util.List;

public class WzNew {
    private List<Wz> inquiryList;
    private List<Wz> alreadyOverArr;
    private List<Wz> isAboutToBeginArr;
    private List<WzBannerBean> shufInquiry;

    public List<Wz> getInquiryList() { return inquiryList; }
    public void setInquiryList(List<Wz> inquiryList) { this.inquiryList = inquiryList; }
    public List<Wz> getAlreadyOverArr() { return alreadyOverArr; }
    public void setAlreadyOverArr(List<Wz> alreadyOverArr) { this.alreadyOverArr = alreadyOverArr; }
    public List<Wz> getIsAboutToBeginArr() { return isAboutToBeginArr; }
    public void setIsAboutToBeginArr(List<Wz> isAboutToBeginArr) { this.isAboutToBeginArr = isAboutToBeginArr; }
    public List<WzBannerBean> getShufInquiry() { return shufInquiry; }
    public void setShufInquiry(List<WzBannerBean> shufInquiry) { this.shufInquiry = shufInquiry; }
}
