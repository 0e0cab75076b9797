/*
 * Binds each Huodong item to an item_huodong row that shows its activity time, an
 * enrolled-over-allowed head count and a thumbnail image. A row view is inflated once, and its
 * ViewHolder is stored in the view's tag. Later binds of a recycled view read that holder back, so
 * findViewById runs only when a row is first built.
 */
package jksb.com.jiankangshibao.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.Huodong;

public class HuodongAdapter extends ListBaseAdapter<Huodong> {
	public int lastpo = -1;

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled view is reused only when it carries a holder in its tag. A view with no tag
		// falls through to a fresh inflation.
		if (convertView != null && convertView.getTag() != null) {// 直接复用view
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_huodong, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		}
		Huodong huodong = mDatas.get(position);
		viewHolder.textView48.setText("时间："+huodong.getActivityTime());
		// The enrolled and allowed counts are joined with a slash. For example, 12 and 30 give
		// "12/30人".
		viewHolder.textView50.setText(
				huodong.getEnrollUser() + "/" + huodong.getAllowUser() + "人");
		// Image loading goes to the inherited imageLoader with the shared AppContext.options
		// display settings, so this row needs no loading code of its own.
		imageLoader.displayImage(
				huodong.getThumbnail(), viewHolder.imageView21,
				AppContext.options);

		return convertView;
	}

	/**
	 * Caches the three child views of a row so that rebinding skips view lookups.
	 */
	static class ViewHolder {
		TextView textView48;// 活动时间
		TextView textView50;// 已报名/限定报名：通过/xxx*/人
		ImageView imageView21;// 活动图片thumbnail

		public ViewHolder(View item) {
			this.textView48 = (TextView) item.findViewById(R.id.textView48);
			this.textView50 = (TextView) item.findViewById(R.id.textView50);
			this.imageView21 = (ImageView) item.findViewById(R.id.imageView21);
		}

	}

}
