/*
 * Binds each tip-off item to item_baoliao and keeps the like label in step with a local record
 * kept through DaoInterface.
 */
package jksb.com.jiankangshibao.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.BaoliaoBean;
import jksb.com.jiankangshibao.db.DaoInterface;

/** 报料：作者、时间、内容、图片和本机记住的赞 */
public class BaoliaoAdapter extends ListBaseAdapter<BaoliaoBean> {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_baoliao, parent, false);
		}
		final BaoliaoBean b = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.bl_name)).setText(b.getNikeName());
		((TextView) convertView.findViewById(R.id.bl_time)).setText(BaseActivity.getRightTime(b.getTime()));
		((TextView) convertView.findViewById(R.id.bl_content)).setText(b.getContent());
		ImageView img = (ImageView) convertView.findViewById(R.id.bl_img);
		// A null or empty image URL hides the ImageView, so a recycled row does not keep showing
		// an earlier picture.
		boolean hasImg = b.getImg() != null && b.getImg().length() > 0;
		img.setVisibility(hasImg ? View.VISIBLE : View.GONE);
		if (hasImg) {
			imageLoader.displayImage(b.getImg(), img, AppContext.options);
		}
		// 缓存里的列表可能早于最近一次点赞，以本机记录为准
		b.setIszaned(DaoInterface.iszaned(b.getId()) ? 1 : 0);
		TextView zan = (TextView) convertView.findViewById(R.id.bl_zan);
		zan.setText(b.getIszaned() == 1 ? "已赞" : "赞");
		// Toggles the local like record for this item. notifyDataSetChanged makes getRealView run
		// again, which re-reads the record and flips the label between 已赞 and 赞.
		zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (b.getIszaned() == 1) {
					DaoInterface.delzan(b.getId());
				} else {
					DaoInterface.savezan(b.getId());
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
