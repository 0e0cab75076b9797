/*
 * Cart list adapter that binds each ProductBean's name, option, price and count, and lets the
 * minus and plus buttons change the count in place. A single shared click listener reads the row
 * position from the button's tag, updates the bean, refreshes the list and asks CartActivity to
 * recompute its total.
 */
package jksb.com.jiankangshibao.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.ProductBean;
import jksb.com.jiankangshibao.ui.CartActivity;

/** 购物车：名称、期刊、单价、数量（加减后总价跟着变） */
public class CartAdapter extends ListBaseAdapter<ProductBean> {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled view without a holder tag is replaced by a fresh inflation.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_cart, null);
			vh = new ViewHolder(convertView);
			vh.minus.setOnClickListener(countListener);
			vh.plus.setOnClickListener(countListener);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ProductBean bean = mDatas.get(position);
		vh.name.setText(bean.getName());
		vh.option.setText(bean.getSubname());
		// Only null hides the option line; an empty string still leaves it visible.
		vh.option.setVisibility(bean.getSubname() == null ? View.GONE : View.VISIBLE);
		vh.price.setText("￥" + bean.getPrice());
		vh.count.setText(String.valueOf(bean.getCount()));
		// Positions are re-tagged on every bind because a recycled row may now show a different
		// item.
		vh.minus.setTag(position);
		vh.plus.setTag(position);
		return convertView;
	}

	private final View.OnClickListener countListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ProductBean bean = mDatas.get((Integer) v.getTag());
			// The count never drops below 1: minus on a count of 1 gives max(1, 0) = 1.
			bean.setCount(Math.max(1, bean.getCount() + (v.getId() == R.id.cart_plus ? 1 : -1)));
			notifyDataSetChanged();
			CartActivity.jisuanzongjia();
		}
	};

	static class ViewHolder {
		TextView name, option, price, minus, count, plus;

		ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.cart_name);
			option = (TextView) view.findViewById(R.id.cart_option);
			price = (TextView) view.findViewById(R.id.cart_price);
			minus = (TextView) view.findViewById(R.id.cart_minus);
			count = (TextView) view.findViewById(R.id.cart_count);
			plus = (TextView) view.findViewById(R.id.cart_plus);
		}
	}
}
