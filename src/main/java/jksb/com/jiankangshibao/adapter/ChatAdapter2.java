/*
 * Chat list adapter for the consulting room. Each message is aligned and coloured by who sent it
 * and may show a picture. When the current user is a doctor, tapping someone else's message passes
 * its position to answer. Here answer routes it to every ChaterFragment attached to the activity,
 * and ChatAdapter3 routes it elsewhere.
 */
package jksb.com.jiankangshibao.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.Imsg;
import jksb.com.jiankangshibao.fragment.ChaterFragment;

/**
 * 诊室聊天列表：自己发的(come=1)在右边；医生点别人的提问进入解答
 */
public class ChatAdapter2 extends ListBaseAdapter<Imsg> {

	@Override
	protected View getRealView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_chat, null);
		}
		Imsg msg = mDatas.get(position);
		// The item's root must be a LinearLayout, since its gravity is set through a cast.
		boolean mine = msg.getCome() == 1;
		((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
		((TextView) convertView.findViewById(R.id.chat_name)).setText(msg.getNikeName() + "  " + BaseActivity.getRightTime(msg.getTime()));
		TextView text = (TextView) convertView.findViewById(R.id.chat_text);
		text.setText(msg.getAsk());
		text.setBackgroundColor(mine ? 0xFFBBDEFB : 0xFFF2F2F2);
		ImageView img = (ImageView) convertView.findViewById(R.id.chat_img);
		boolean hasImg = msg.getAskImg() != null && msg.getAskImg().length() > 0;
		img.setVisibility(hasImg ? View.VISIBLE : View.GONE);
		if (hasImg) {
			imageLoader.displayImage(msg.getAskImg(), img, AppContext.options3);
		}
		// The else branch clears the listener, so a recycled row that was clickable for an earlier
		// message does not stay clickable.
		if (AppContext.checkIsDoc() && !mine) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					answer(v.getContext(), position);
				}
			});
		} else {
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		return convertView;
	}

	/** 打开解答页：交给所在的聊天标签 */
	protected void answer(Context context, int position) {
		// The context must be a FragmentActivity. Each ChaterFragment found gets the same
		// position, and instanceof skips other and null entries.
		for (Fragment f : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
			if (f instanceof ChaterFragment) {
				((ChaterFragment) f).addAtObject(position);
			}
		}
	}
}
