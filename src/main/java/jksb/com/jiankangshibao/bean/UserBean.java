/*
 * Serializable record of id, isDoctor, nikeName and token, each with a plain getter and setter.
 */
package jksb.com.jiankangshibao.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    private int id;
    private int isDoctor;
    private String nikeName;
    /**
     * Starts as an empty string, not null, so getToken().length() works on a fresh instance;
     * MeFragment reads a non-empty token as logged in.
     */
    private String token = "";

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getIsDoctor() { return isDoctor; }
    public void setIsDoctor(int isDoctor) { this.isDoctor = isDoctor; }
    public String getNikeName() { return nikeName; }
    public void setNikeName(String nikeName) { this.nikeName = nikeName; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
