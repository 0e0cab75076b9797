/*
 * Shows the shopping cart held in the static list beans, keeps the footer's total in step with it,
 * and turns the cart into an order request. Swiping a row deletes it. The address row opens the
 * address screen. The pay button checks login, address and total, then posts the items. On success
 * it starts the WeChat pay screen and empties the cart. The static beans, total and tvtotal are
 * shared across instances, and jisuanzongjia only works after initView has found tvtotal.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.CartAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.DingdanBack;
import jksb.com.jiankangshibao.bean.ProductBean;
import jksb.com.jiankangshibao.swipemenulistview.SwipeMenu;
import jksb.com.jiankangshibao.swipemenulistview.SwipeMenuCreator;
import jksb.com.jiankangshibao.swipemenulistview.SwipeMenuItem;
import jksb.com.jiankangshibao.swipemenulistview.SwipeMenuListView;
import jksb.com.jiankangshibao.util.T;
import jksb.com.jiankangshibao.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class CartActivity extends BaseActivity {
	private SwipeMenuListView listView;
	private CartAdapter cartadapter;

	/**
	 * Sum of price times count over beans, rewritten by jisuanzongjia. Because it is static, its
	 * value carries over between visits to this screen.
	 */
	public static float total;
	public static TextView tvtotal;
	/**
	 * Static, so cart contents survive this activity being destroyed. initData hands this same
	 * list to the adapter.
	 */
	public static ArrayList<ProductBean> beans = new ArrayList<ProductBean>();

	// 保留两位小数.
	public static DecimalFormat decimalFormat = new DecimalFormat("##0.00");

	private TextView textView721;
	private RelativeLayout addr;
	private TextView zhifubt;

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_cart);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cart;
	}

	/**
	 * Scales dp by the screen density and truncates, so 90 dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void initView() {
		listView = (SwipeMenuListView) findViewById(R.id.list);

		LinearLayout footview = (LinearLayout) getLayoutInflater().inflate(
				R.layout.cart_footerview, null);
		// Added here, before initData calls setAdapter, since older ListView versions reject
		// footers added after an adapter is set.
		listView.addFooterView(footview);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
						0x25)));

				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The creator adds a single item, so index 0 is always the delete action.
				ProductBean item = cartadapter.getData().get(
						position);
				switch (index) {
				case 0:
					cartadapter.removeItem(item);
					beans.remove(item);

					cartadapter.notifyDataSetChanged();
					// Recomputes the total so the footer matches the shortened cart.
					jisuanzongjia();

					break;
				}
			}
		});
		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		tvtotal = (TextView) footview.findViewById(R.id.total);
		textView721 = (TextView) footview.findViewById(R.id.textView721); // 地址.
		addr = (RelativeLayout) footview.findViewById(R.id.addr);
		zhifubt = (TextView) findViewById(R.id.ddddd);

		addr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ShouhuoxinxiActivity.class);
				// Request code 1 is picked up in onActivityResult to refresh the address text.
				startActivityForResult(intent, 1);
			}
		});

		textView721.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 生成订单并付款.
		zhifubt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断登录.
				if (checklogin(getActivity()) == false) {
					return;
				}
				if (textView721.getText().toString().trim().length() == 0) {
					T.showShort(getActivity(), "请填写收货信息！");
					return;
				}
				// An empty cart, or one whose items are all priced at zero, sums below one cent
				// and is refused.
				if (total < 0.01f) {
					T.showShort(getActivity(), "购物车为空！");
					return;
				}

				showDialog(getActivity(), "正在生成订单！");

				// The address sent is built from MainActivity.userdizhi, not read from the text
				// shown in textView721.
				String addrstring = MainActivity.userdizhi.getCity()
						+ " "
						+ MainActivity.userdizhi.getDizhi();

				JSONArray jsonArray = new JSONArray();
				try {
					// Each cart line becomes an object with the keys id, num and orderDetail, in
					// cart order.
					for (int i = 0; i < beans.size(); i++) {
						org.json.JSONObject object = new org.json.JSONObject();
						object.put("id", beans.get(i).getId());
						object.put("num", beans.get(i).getCount());
						object.put("orderDetail", beans.get(i).getSubname());

						jsonArray.put(object);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String a = jsonArray.toString();
				System.out.println("jsonArray.toString() "
						+ jsonArray.toString());
				System.out.println("a " + a);

				req.req(
						(BaseActivity) getActivity(),
						RequestData.getshengchengdingdan(
								decimalFormat.format(total),
								MainActivity.userdizhi.getName(),
								addrstring,
								jsonArray,
								String.valueOf(MainActivity.userdizhi.getTel()),
								1));
			}
		});
	}

	/**
	 * The request is built when the field is initialised, and both callbacks run in this
	 * activity's context.
	 */
	Req req = new Req(new RequestSuccess() {

		@Override
		public void requestSuccess(String resultString) {
			DingdanBack dingdanBack = JSONObject.parseObject(resultString,
					DingdanBack.class);

			dissmissDialog();

			if (dingdanBack == null) {
				T.showShort(getActivity(), "生成订单失败！");
				return;
			}
			// An order counts as created only when both the notify URL and the nonce string are
			// non-empty.
			if (dingdanBack.getNotify_url().length() == 0
					|| dingdanBack.getNoncestr().length() == 0) {
				T.showShort(getActivity(), "生成订单失败！");
				return;
			}
			T.showShort(getActivity(), "生成订单成功！");

			PreferenceUtils.setPrefString(getActivity(), "backurl",
					dingdanBack.getNotify_url());
			Intent intent1 = new Intent(CartActivity.this,
					WXPayEntryActivity.class);
			intent1.putExtra("dingdanhao", dingdanBack.getNoncestr());
			// The name and content come from the first cart item. This must happen before
			// beans.clear() below, or get(0) would throw.
			intent1.putExtra("name", beans.get(0).getName());
			intent1.putExtra("content", beans.get(0).getContent());
			intent1.putExtra("total", decimalFormat.format(total));
			intent1.putExtra("backurl", dingdanBack.getNotify_url());
			startActivityForResult(intent1, 2);

			// The cart is emptied as soon as the pay screen is launched, whatever the payment
			// outcome. Recomputing then sets the total to 0.
			beans.clear();
			cartadapter.notifyDataSetChanged();
			jisuanzongjia();
		}
	}, new RequestError() {

		@Override
		public void requestError(org.json.JSONObject responseObject) {
			// Prefers the server's message and falls back to a fixed failure text.
			T.showShort(getActivity(), responseObject.optString("message", "生成订单失败！"));
		}
	});

	@Override
	protected void initData() {
		cartadapter = new CartAdapter();
		cartadapter.setData(beans);
		listView.setAdapter(cartadapter);
		total = 0;
		jisuanzongjia();
	}

	/**
	 * Worked example: items at 12.5 times 2 and 3 times 1 give 28.0, shown as 总价：￥28.00. Null
	 * entries are skipped.
	 */
	public static void jisuanzongjia() {
		// 总计.
		total = 0;
		for (ProductBean b : beans) {
			if (b != null) {
				total += b.getPrice() * b.getCount();
			}
		}

		tvtotal.setText("总价：￥" + decimalFormat.format(total));
	}

	@Override
	protected void onStart() {
		// Refreshes the rows and the footer from the shared static state, which may have changed
		// while this screen was in the background. The stored total is reused here without being
		// recomputed.
		cartadapter.notifyDataSetChanged();
		tvtotal.setText("总价：￥" + decimalFormat.format(total));

		int moren = PreferenceUtils.getPrefInt(getActivity(),
				"morenshouhuoxinxi", 1);
		// The preference defaults to 1 when it is absent, so the default address is filled in
		// unless it was saved as another value.
		if (moren == 1) {
			textView721.setText(MainActivity.userdizhi.getCity() + " "
					+ MainActivity.userdizhi.getDizhi());
		}
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_cart, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from either the address screen or the pay screen are
		// ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1) {
			textView721.setText(MainActivity.userdizhi.getCity() + " "
					+ MainActivity.userdizhi.getDizhi());
		} else if (requestCode == 2) {
			// Request code 2 is the pay screen. A successful return resets the total and clears
			// the adapter's rows.
			total = 0;
			cartadapter.clear();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed but does nothing.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
