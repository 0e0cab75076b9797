/*
 * Pairs a keyName string with an int iss; ProductBean keeps an ArrayList of these as keyValue.
 */
package jksb.com.jiankangshibao.bean;

public class hedingBean {
    private String keyName;
    private int iss;

    public String getKeyName() { return keyName; }
    public void setKeyName(String keyName) { this.keyName = keyName; }
    public int getIss() { return iss; }
    public void setIss(int iss) { this.iss = iss; }
}
