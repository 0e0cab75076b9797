/*
 * Groups two lists of Qa, askFalse and askTrue, with a carousel list of gallBean items. Each list
 * starts null and is replaced whole by its setter.
 */
package jksb.com.jiankangshibao.bean;

import java.util.List;

public class daoyi {
    private List<Qa> askFalse;
    private List<Qa> askTrue;
    private List<gallBean> carousel;

    public List<Qa> getAskFalse() { return askFalse; }
    public void setAskFalse(List<Qa> askFalse) { this.askFalse = askFalse; }
    public List<Qa> getAskTrue() { return askTrue; }
    public void setAskTrue(List<Qa> askTrue) { this.askTrue = askTrue; }
    public List<gallBean> getCarousel() { return carousel; }
    public void setCarousel(List<gallBean> carousel) { this.carousel = carousel; }
}
