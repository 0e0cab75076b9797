/*
 * Lists ReletiveNew items as rela rows showing the title, the source and an insert time formatted
 * relative to a shared reference time. Each row's holder is kept in its tag, so recycled rows skip
 * view lookups.
 */
package jksb.com.jiankangshibao.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.ReletiveNew;
import jksb.com.jiankangshibao.ui.CommentActivity;

public class RelativeAdapter extends ListBaseAdapter<ReletiveNew> {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null && convertView.getTag() != null) {// 直接复用view
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.rela, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		}
		ReletiveNew reletiveNew = mDatas.get(position);
		viewHolder.textView90.setText(reletiveNew.getTitle());
		viewHolder.textView91.setText(reletiveNew.getSource());
		
		// The insert time is a string parsed with Long.parseLong, so it must hold a decimal
		// number; otherwise NumberFormatException is thrown. The parsed value is formatted by
		// BaseActivity.getRightTime against the static CommentActivity.systime.
		viewHolder.textView92.setText(BaseActivity.getRightTime(Long.parseLong(reletiveNew.getInsertTime()), CommentActivity.systime));

		return convertView;
	}

	/**
	 * Holds the title, source and time views of a rela row.
	 */
	static class ViewHolder {
		TextView textView90;// ///////////////////////////标题
		TextView textView91;// /////////////////////////来源
		TextView textView92;

		public ViewHolder(View item) {
			this.textView90 = (TextView) item.findViewById(R.id.textView90);
			this.textView91 = (TextView) item.findViewById(R.id.textView91);
			this.textView92 = (TextView) item.findViewById(R.id.textView92);
		}

	}

}
