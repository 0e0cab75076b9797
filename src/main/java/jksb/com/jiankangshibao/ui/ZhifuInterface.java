/*
 * Empty public class with no fields or methods.
 */
package jksb.com.jiankangshibao.ui;

public class ZhifuInterface {

}
