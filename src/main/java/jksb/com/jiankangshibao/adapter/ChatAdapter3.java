/*
 * Reuses ChatAdapter2's row binding and changes only where a doctor's tap goes: the position is
 * passed to each attached ChaterAskFragment.
 */
package jksb.com.jiankangshibao.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import jksb.com.jiankangshibao.fragment.ChaterAskFragment;

/**
 * 向医生提问列表：同诊室列表，点击交给提问标签
 */
public class ChatAdapter3 extends ChatAdapter2 {

	@Override
	protected void answer(Context context, int position) {
		for (Fragment f : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
			if (f instanceof ChaterAskFragment) {
				((ChaterAskFragment) f).addAtObject(position);
			}
		}
	}
}
