/*
 * Serializable record of four strings: name, tel, city and dizhi. Each field starts as an empty
 * string rather than null, so a freshly built instance can be read or concatenated without null
 * checks.
 */
package jksb.com.jiankangshibao.bean;

import java.io.Serializable;

public class Dizhi implements Serializable {
    private String name = "";
    private String tel = "";
    private String city = "";
    private String dizhi = "";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDizhi() { return dizhi; }
    public void setDizhi(String dizhi) { this.dizhi = dizhi; }
}
