/*
 * Success callback given the reply's data text; it may throw.
 */
package jksb.com.jiankangshibao.base;

public interface RequestSuccess {
	public abstract void requestSuccess(String response) throws Exception;
}
