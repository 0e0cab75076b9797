/*
 * Holds two MMsg references, msg and msg2, each null until set.
 */
package jksb.com.jiankangshibao.bean;

public class oneMsgpire {
    private MMsg msg;
    private MMsg msg2;

    public MMsg getMsg() { return msg; }
    public void setMsg(MMsg msg) { this.msg = msg; }
    public MMsg getMsg2() { return msg2; }
    public void setMsg2(MMsg msg2) { this.msg2 = msg2; }
}
