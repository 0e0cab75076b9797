/*
 * Shows each MMsg as an item_msg row with a single line: the sender's nickname followed by a fixed
 * phrase. The holder is created and the title's click listener attached only when a row is first
 * inflated. The row position is written into the title's tag on every bind so that the shared
 * listener can read it.
 */
package jksb.com.jiankangshibao.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.MMsg;

public class MsgAdapter extends ListBaseAdapter<MMsg> {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null && convertView.getTag() != null) {// 直接复用view
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_msg, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
			// The listener is registered once per inflated row, not on each bind. The position it
			// unboxes comes from the tag set further down in this method.
			viewHolder.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((Integer) v.getTag()).intValue();
				}
			});
		}
		MMsg msg = mDatas.get(position);
		viewHolder.title.setText(msg.getNikeName()+"回答了您的问题");
		// This tag must be refreshed on every bind, because a recycled title still holds the
		// position of the row it showed before.
		viewHolder.title.setTag(position);

		return convertView;
	}

	static class ViewHolder {
		TextView title;

		public ViewHolder(View item) {
			this.title = (TextView) item.findViewById(R.id.huatiname);
		}

	}

}
