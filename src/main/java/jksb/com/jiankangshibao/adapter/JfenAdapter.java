/*
 * Renders each JifenBean as an item_jifen row with two lines. The first joins the operation
 * comment with the points gained, and the second shows the operation time. Each row's ViewHolder
 * is kept in its tag, so recycled rows skip view lookups.
 */
package jksb.com.jiankangshibao.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.JifenBean;

public class JfenAdapter extends ListBaseAdapter<JifenBean> {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null && convertView.getTag() != null) {// 直接复用view
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_jifen, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		}
		JifenBean msg = mDatas.get(position);
		// The comment and the points value are concatenated around fixed text. For example,
		// comment X with wealth 5 gives "X 获得5积分".
		viewHolder.textView42.setText(msg.getOperationComment() + " 获得"
				+ msg.getOperationWealth() + "积分");
		viewHolder.textView43.setText(msg.getOperationTime());

		return convertView;
	}

	/**
	 * Holds the two text views of a row; it is created once per inflated view.
	 */
	static class ViewHolder {
		TextView textView42;// 对应项的标题
		TextView textView43;// 对应项的内容

		public ViewHolder(View item) {
			this.textView42 = (TextView) item.findViewById(R.id.textView42);
			this.textView43 = (TextView) item.findViewById(R.id.textView43);
		}

	}

}
