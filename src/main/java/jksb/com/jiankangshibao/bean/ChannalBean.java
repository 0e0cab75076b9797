/*
 * Mutable record of a numeric id, a columnName string and four int codes: type, order, status and
 * lixian, each read and written through a plain getter and setter. It neither extends Entity nor
 * implements Serializable.
 */
package jksb.com.jiankangshibao.bean;

public class ChannalBean {
    private int id;
    private String columnName;
    private int type;
    private int order;
    private int status;
    private int lixian;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getColumnName() { return columnName; }
    public void setColumnName(String columnName) { this.columnName = columnName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getLixian() { return lixian; }
    public void setLixian(int lixian) { this.lixian = lixian; }
}
