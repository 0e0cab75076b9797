/*
 * Groups productList, an ArrayList of ProductBean, with shufList, an ArrayList of shangpinGall url
 * holders. Both start null, and each setter stores the list it is given.
 */
package jksb.com.jiankangshibao.bean;

import java.util.ArrayList;

public class shangchengPage {
    private ArrayList<ProductBean> productList;
    private ArrayList<shangpinGall> shufList;

    public ArrayList<ProductBean> getProductList() { return productList; }
    public void setProductList(ArrayList<ProductBean> productList) { this.productList = productList; }
    public ArrayList<shangpinGall> getShufList() { return shufList; }
    public void setShufList(ArrayList<shangpinGall> shufList) { this.shufList = shufList; }
}
