/*
 * Holds only two ints, id and iszaned, each read and written through a plain getter and setter.
 */
package jksb.com.jiankangshibao.bean;

public class CommentBean {
    private int id;
    private int iszaned;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getIszaned() { return iszaned; }
    public void setIszaned(int iszaned) { this.iszaned = iszaned; }
}
