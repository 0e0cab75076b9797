/*
 * Shows SearchResultBean results as search_item rows. Each row has a title, a time prefixed with
 * "发布于:", and a label badge whose background depends on the label text. The row holder is cached
 * in the view's tag, and each bind rewrites all three views, so recycled rows carry nothing over.
 */
package jksb.com.jiankangshibao.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.SearchResultBean;

public class SearchResultAdapter extends ListBaseAdapter<SearchResultBean> {
	ArrayList<View> views = new ArrayList<View>();

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder1 = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.search_item, null);
			viewHolder1 = new ViewHolder1(convertView);
			convertView.setTag(viewHolder1);
		} else {
			viewHolder1 = (ViewHolder1) convertView.getTag();
		}
		viewHolder1.textView23.setText(mDatas.get(position).getTitle());
		// Here the time goes to the one-argument form of BaseActivity.getRightTime, without any
		// reference time.
		viewHolder1.time.setText("发布于:"+BaseActivity.getRightTime(mDatas.get(position).getTime()));
		checkColor(viewHolder1.textView25, position);
		return convertView;
	}

    /**
     * A null or empty label clears the background and the text, so a recycled row never shows a
     * stale badge. A non-empty label is shown as text: "专题" gets ho2 and any other label gets ho3.
     * For example, a label other than "专题" gets the ho3 background.
     */
    private void checkColor(TextView tag, int po) {
    	
    	if (mDatas.get(po).getLabel() == null || mDatas.get(po).getLabel().length() == 0) {
				tag.setBackgroundDrawable(new BitmapDrawable());
				tag.setText("");
			} else {
				tag.setText(mDatas.get(po).getLabel());
				if (mDatas.get(po).getLabel().equals("专题")) {
					tag.setBackgroundResource(R.drawable.ho2);
				} else 
					tag.setBackgroundResource(R.drawable.ho3);
			}
	}

	/**
	 * Holds the title, time and badge views of a search_item row.
	 */
	static class ViewHolder1 {
		TextView textView23;
		TextView time;
		TextView textView25;

		public ViewHolder1(View item) {
			this.textView23 = (TextView) item.findViewById(R.id.textView23);
			this.time=(TextView) item.findViewById(R.id.time);
			this.textView25 = (TextView) item.findViewById(R.id.textView25);

		}

	}

}
