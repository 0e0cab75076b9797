/*
 * Groups a ProductBean detail with picList, a list of shangpinGall url holders, and relatePro, a
 * list of further ProductBean items. Every field starts null until its setter runs.
 */
package jksb.com.jiankangshibao.bean;

import java.util.ArrayList;

public class Productdetial {
    private ProductBean detail;
    private ArrayList<shangpinGall> picList;
    private ArrayList<ProductBean> relatePro;

    public ProductBean getDetail() { return detail; }
    public void setDetail(ProductBean detail) { this.detail = detail; }
    public ArrayList<shangpinGall> getPicList() { return picList; }
    public void setPicList(ArrayList<shangpinGall> picList) { this.picList = picList; }
    public ArrayList<ProductBean> getRelatePro() { return relatePro; }
    public void setRelatePro(ArrayList<ProductBean> relatePro) { this.relatePro = relatePro; }
}
