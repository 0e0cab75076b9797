/*
 * Lays out zixunBean news items in three row styles chosen by getStyle(). Style 0 is a
 * single-image summary row (item_news), style 1 is a three-image row (item_new2), and any other
 * value uses item_new3. Each style has its own holder, stored under the key R.id.mtexView plus the
 * style, and the style number is stored under R.drawable.ic_launcher. Every image load passes the
 * same check: downloads are skipped when the "wifidown" preference is 1, the network is not Wi-Fi
 * and the big image is not in the disk cache. checkColor sets the label badge for style 0 and for
 * the other-style rows.
 */
package jksb.com.jiankangshibao.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.zixunBean;
import jksb.com.jiankangshibao.ui.ZhuantiActivity;
import jksb.com.jiankangshibao.util.NetUtil;
import jksb.com.jiankangshibao.util.TimeUtil;

public class NewsAdapter extends ListBaseAdapter<zixunBean> {
	SimpleDateFormat sdfS1 = new SimpleDateFormat("MM-dd");

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		ViewHolder3 viewHolder3 = null;
		// The item's style decides both the layout to inflate and the holder type to use.
		int type = mDatas.get(position).getStyle();
		// A new row is inflated when there is no view to recycle or when getTag(type) finds
		// nothing. Otherwise, the holder stored for this style is read back.
		if (convertView == null || convertView.getTag(type) == null) {
			if (type == 0) {
				convertView = getLayoutInflater(parent.getContext()).inflate(
						R.layout.item_news, null);
				viewHolder1 = new ViewHolder1(convertView);
				// Keying the holder by R.id.mtexView plus the style keeps each style's holder
				// under its own tag. For example, a style 1 holder sits at R.id.mtexView + 1.
				convertView.setTag(R.id.mtexView+type, viewHolder1);
			} else if (type == 1) {
				convertView = getLayoutInflater(parent.getContext()).inflate(
						R.layout.item_new2, null);
				viewHolder2 = new ViewHolder2(convertView);
				convertView.setTag(R.id.mtexView+type, viewHolder2);
			} else {
				convertView = getLayoutInflater(parent.getContext()).inflate(
						R.layout.item_new3, null);
				viewHolder3 = new ViewHolder3(convertView);
				convertView.setTag(R.id.mtexView+type, viewHolder3);
			}
			// View.setTag(int, Object) accepts only resource-id keys, which is why resource
			// constants serve as keys here.
			convertView.setTag(R.drawable.ic_launcher, type);
		} else {
			if (type == 0)
				viewHolder1 = (ViewHolder1) convertView
						.getTag(R.id.mtexView + type);
			else if (type == 1)
				viewHolder2 = (ViewHolder2) convertView
						.getTag(R.id.mtexView + type);
			else
				viewHolder3 = (ViewHolder3) convertView
						.getTag(R.id.mtexView + type);
		}
		
		if (type == 0) {
			// The position tag is rewritten on every bind, because a recycled layout still carries
			// the previous row's position.
			viewHolder1.pinglun.setTag(position);
			BaseActivity.getRightContent(mDatas.get(position).getSummary(),
					viewHolder1.content, 22);
			viewHolder1.title.setText(mDatas.get(position).getTitle());
			// The column type is written only when it is non-null and non-empty. Otherwise the
			// view keeps whatever text it already had, which on a reused view is the previous
			// row's.
			if (mDatas.get(position).getColumnType()!=null &&mDatas.get(position).getColumnType().length()>0) {
				viewHolder1.columuType.setText(mDatas.get(position).getColumnType());
			} 
			// new Date(long) reads createTime as milliseconds since the epoch before TimeUtil
			// formats it.
			viewHolder1.time.setText(TimeUtil.getTimeFormatText(new Date(mDatas.get(position).getCreateTime())));
			
			checkColor(viewHolder1.tag, position);
			// All three conditions must hold to skip the load. For example, with the preference at
			// 1, on mobile data and with no cached image, only a message is printed and the image
			// view is left as it was. On Wi-Fi, or when the image is cached, the load goes ahead.
			if (PreferenceUtils.getPrefInt(context, "wifidown", 0) == 1
					&& NetUtil.getNetworkState(context) != NetUtil.WIFI
					&& AppContext.config.diskCache.get(mDatas.get(position)
							.getBigImg()) == null) {
				System.out.println("wifidown 不显示");
			} else {
				imageLoader.displayImage(mDatas.get(position).getBigImg(),
						viewHolder1.img, AppContext.options);
			}
		} else if (type == 1) {
			// The comment count is shown only when it is non-zero; for example, 3 gives "3评论".
			// Zero sets the view to GONE, so it takes no space.
			if (mDatas.get(position).getCommentnum() != 0) {
				
				viewHolder2.textView26.setVisibility(View.VISIBLE);
				viewHolder2.textView26.setText(mDatas.get(position).getCommentnum()+"评论");
			}
			else viewHolder2.textView26.setVisibility(View.GONE);
			if (mDatas.get(position).getColumnType()!=null &&mDatas.get(position).getColumnType().length()>0) {
				viewHolder2.columuType.setText(mDatas.get(position).getColumnType());
			} 
			viewHolder2.tvTime.setText(TimeUtil.getTimeFormatText(new Date(mDatas.get(position).getCreateTime())));
			viewHolder2.title.setText(mDatas.get(position).getTitle());
			// The three images are loaded only when listCol has at least three entries, and only
			// the first three are used. With fewer entries, the image views are not touched.
			if (mDatas.get(position).getListCol() != null&&mDatas.get(position).getListCol().size()>=3) {
				
				// The disk-cache check here tests the item's big image, not the three list images
				// that are loaded below.
				if (PreferenceUtils.getPrefInt(context, "wifidown", 0) == 1
						&& NetUtil.getNetworkState(context) != NetUtil.WIFI
						&&AppContext.config.diskCache.get(mDatas.get(position).getBigImg()) == null) {
					System.out.println("wifidown 不显示");
				} else {
					imageLoader.displayImage(mDatas.get(position)
							.getListCol().get(0).getImgsrc(),
							viewHolder2.img1, AppContext.options);
					imageLoader.displayImage(mDatas.get(position)
							.getListCol().get(1).getImgsrc(),
							viewHolder2.img2, AppContext.options);
					imageLoader.displayImage(mDatas.get(position)
							.getListCol().get(2).getImgsrc(),
							viewHolder2.img3, AppContext.options);
				}
			}
		} else {
				// This branch handles any style other than 0 or 1. The badge is set last, after
				// the image decision.
				viewHolder3.title.setText(mDatas.get(position).getTitle());
				viewHolder3.content
						.setText(mDatas.get(position).getSummary());
				if (PreferenceUtils.getPrefInt(context, "wifidown", 0) == 1
						&& NetUtil.getNetworkState(context) != NetUtil.WIFI
						&& AppContext.config.diskCache.get(mDatas.get(position)
								.getBigImg()) == null) {
					System.out.println("wifidown 不显示");
				} else {
					imageLoader.displayImage(mDatas.get(position).getBigImg(),
							viewHolder3.img, AppContext.options);
				}
				checkColor(viewHolder3.tag, position);
			}
		

		return convertView;
	}

	/**
	 * A null label returns at once and leaves the badge as it was. An empty label clears the
	 * background and the text. Otherwise the label is shown and its text picks the background:
	 * "专题" gets ho_z, "活动" gets ho_huodong, "推广" gets ho_tuig, and any other label gets ho_qita.
	 */
	private void checkColor(TextView tag, int po) {
		if (mDatas.get(po).getLable() == null)
			return;
		else if (mDatas.get(po).getLable().length() == 0) {
			// An empty BitmapDrawable serves as a blank background.
			tag.setBackgroundDrawable(new BitmapDrawable());
			tag.setText("");
		} else {
			tag.setText(mDatas.get(po).getLable());
			if (mDatas.get(po).getLable().equals("专题")) {
				// Inside ZhuantiActivity, a "专题" label has its text blanked and its background
				// left unchanged.
				if (context instanceof ZhuantiActivity) {
					Log.d("===ssss==", "===" + mDatas.get(po).getLable());
					tag.setText("");
				} else
					tag.setBackgroundResource(R.drawable.ho_z);
			} else if (mDatas.get(po).getLable().equals("活动"))
				tag.setBackgroundResource(R.drawable.ho_huodong);
			else if (mDatas.get(po).getLable().equals("推广"))
				tag.setBackgroundResource(R.drawable.ho_tuig);
			else
				tag.setBackgroundResource(R.drawable.ho_qita);
		}

	}

	/**
	 * Holds the views of the item_new3 layout, used for styles other than 0 and 1.
	 */
	static class ViewHolder3 {
		TextView title;
		TextView content;
		ImageView img;
		TextView tag;

		public ViewHolder3(View item) {
			this.title = (TextView) item.findViewById(R.id.textView23);
			this.content = (TextView) item.findViewById(R.id.texcontent);
			this.img = (ImageView) item.findViewById(R.id.imageView9);
			this.tag = (TextView) item.findViewById(R.id.textView25);

		}

	}

	/**
	 * Holds the views of the item_new2 layout for style 1, including the three image slots filled
	 * from listCol.
	 */
	static class ViewHolder2 {
		TextView title;
		TextView textView26;
		ImageView img1;
		TextView tvTime;
		ImageView img2;
		ImageView img3;
		TextView columuType;

		public ViewHolder2(View item) {
			this.title = (TextView) item.findViewById(R.id.textView23);
			this.textView26 = (TextView) item.findViewById(R.id.textView26);
			this.img1 = (ImageView) item.findViewById(R.id.imageView9);
			tvTime = (TextView) item.findViewById(R.id.tv_time);
			this.img2 = (ImageView) item.findViewById(R.id.imageView91);
			this.img3 = (ImageView) item.findViewById(R.id.imageView911);
			this.columuType =(TextView) item.findViewById(R.id.tv_column_type);
		}

	}

	/**
	 * Holds the views of the item_news layout for style 0. Several ids, such as textView23 and
	 * imageView9, are looked up by the same name across all three layouts.
	 */
	static class ViewHolder1 {
		TextView title;
		TextView content;
		ImageView img;
		TextView tag;
		RelativeLayout pinglun;
		// 阅读量
		TextView tvRead;
		// 评论数
		TextView textView26;
		//时间
		TextView time;
		TextView columuType;

		public ViewHolder1(View item) {
			this.title = (TextView) item.findViewById(R.id.textView23);
			this.content = (TextView) item.findViewById(R.id.texcontent);
			this.img = (ImageView) item.findViewById(R.id.imageView9);
			this.tag = (TextView) item.findViewById(R.id.textView25);
			this.pinglun = (RelativeLayout) item.findViewById(R.id.pinglun);
			this.tvRead = (TextView) item.findViewById(R.id.tv_read);
			this.textView26 = (TextView) item.findViewById(R.id.textView26);
			this.time =(TextView) item.findViewById(R.id.tv_time);
			this.columuType =(TextView) item.findViewById(R.id.tv_column_type);
		}

	}

}
