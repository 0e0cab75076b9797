/*
 * Record of one product: id, name, float price, int count, imgUrl, content, keyValue as a list of
 * hedingBean, type, subname and orderDetail. Productdetial uses one as detail and a list as
 * relatePro, and shangchengPage holds a list as productList.
 */
package jksb.com.jiankangshibao.bean;

import java.util.ArrayList;

public class ProductBean {
    private int id;
    private String name;
    /**
     * Stored as float, so amounts such as 0.1 are held only approximately; round when formatting
     * or summing.
     */
    private float price;
    private int count;
    private String imgUrl;
    private String content;
    /**
     * Declared as ArrayList rather than List, so setKeyValue accepts only that concrete type.
     */
    private ArrayList<hedingBean> keyValue;
    private int type;
    private String subname;
    private String orderDetail;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public ArrayList<hedingBean> getKeyValue() { return keyValue; }
    public void setKeyValue(ArrayList<hedingBean> keyValue) { this.keyValue = keyValue; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getSubname() { return subname; }
    public void setSubname(String subname) { this.subname = subname; }
    public String getOrderDetail() { return orderDetail; }
    public void setOrderDetail(String orderDetail) { this.orderDetail = orderDetail; }
}
