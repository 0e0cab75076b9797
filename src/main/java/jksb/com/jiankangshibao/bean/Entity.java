/*
 * Empty Serializable base type; subclasses can be passed where Serializable is required, as in
 * CacheManager.saveObject.
 */
package jksb.com.jiankangshibao.bean;

import java.io.Serializable;

public class Entity implements Serializable {
}
