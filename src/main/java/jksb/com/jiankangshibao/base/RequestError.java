/*
 * Failure callback; the argument may be null or an empty object.
 */
package jksb.com.jiankangshibao.base;

import org.json.JSONObject;

public interface RequestError {
	abstract void requestError(JSONObject jsonObj);
}
