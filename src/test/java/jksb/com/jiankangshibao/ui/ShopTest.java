/*
 * Drives the shop through Robolectric-built activities against the Stub server, starting from the
 * me tab and reading results back from the screen, from toasts, from started intents and from the
 * server's store lists. CartActivity.beans is a static list that every CartActivity built here
 * reads, so setUp empties it and each test fills it either by clicking through ShangchengActivity
 * and ShangpinDetialActivity (fillCart) or by adding beans directly. Orders reach the server
 * through CartActivity's button or through Req with a RequestData payload, and the cart's started
 * intent is then fed to WXPayEntryActivity. Tests that add server products remove them in finally,
 * so other tests still see the usual four.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.Stub;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.Dizhi;
import jksb.com.jiankangshibao.bean.ProductBean;
import jksb.com.jiankangshibao.cache.CacheManager;
import jksb.com.jiankangshibao.dizhi.GetAddressInfoActivity;
import jksb.com.jiankangshibao.myScrollView;
import jksb.com.jiankangshibao.util.Constant;
import jksb.com.jiankangshibao.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** me → shop: products into the cart, the total, the order, the payment, the shipping address. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * The activity built by Stub.meTab; open() starts every click-through from it.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// The server must be running before any activity is built.
		Stub.start();
		// The list is static, so without this a product left from an earlier test would change
		// every total below.
		CartActivity.beans.clear();
		main = Stub.meTab();
		// Later steps wait until a default token has been saved in preferences.
		Stub.waitFor(() -> PreferenceUtils.getPrefString(main, "token_default", "").length() > 0);
	}

	/**
	 * Clicks the view, then builds and sets up the activity from the intent that click started.
	 * getNextStartedActivity takes that intent off the queue, so each started intent is used only
	 * once.
	 */
	private <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
		from.findViewById(viewId).performClick();
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private String total(CartActivity cart) {
		return ((TextView) cart.findViewById(R.id.total)).getText().toString();
	}

	/** me → 健康商城: the blood-pressure meter from the grid, the journal with its first issue from its page */
	private CartActivity fillCart() {
		ShangchengActivity shop = open(main, R.id.me_shop, ShangchengActivity.class);
		AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.gridView);
		Stub.waitFor(() -> grid.getAdapter().getCount() == 4);
		// The grid's own button on item 0 puts that product in the cart with no option.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView64).performClick();
		// Takes off the queue whatever that button started, so the next call returns the intent
		// from the item click.
		shadowOf(shop).getNextStartedActivity();
		grid.performItemClick(null, 1, 1);
		ShangpinDetialActivity detail = Robolectric.buildActivity(ShangpinDetialActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		// A price of ￥39.9 on screen shows the detail page has loaded, so its cart button has a
		// product to add.
		Stub.waitFor(() -> ((TextView) detail.findViewById(R.id.textView76)).getText().toString().equals("￥39.9"));
		detail.findViewById(R.id.tocart).performClick();
		View pop = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
		AdapterView<?> options = (AdapterView<?>) pop.findViewById(R.id.gridview);
		// Picks option 0, which the test below checks as the journal's first issue, "2017年第1期".
		options.getAdapter().getView(0, null, options).findViewById(R.id.textView).performClick();
		pop.findViewById(R.id.bt2).performClick();
		// A new CartActivity reads the static beans, so it shows both products without any intent.
		return Robolectric.buildActivity(CartActivity.class).setup().get();
	}

	@Test
	public void cartTotalFollowsCountsAndDeletes() {
		CartActivity cart = fillCart();
		assertEquals(2, CartActivity.beans.size());
		assertEquals("2017年第1期", CartActivity.beans.get(1).getSubname());
		// Worked total: 238.90 minus the journal's 39.90 leaves 199.00 for the meter.
		assertEquals("总价：￥238.90", total(cart));
		AdapterView<?> list = (AdapterView<?>) cart.findViewById(R.id.list);
		list.getAdapter().getView(1, null, (ViewGroup) list).findViewById(R.id.cart_plus).performClick();
		// One more journal: 238.90 + 39.90 = 278.80.
		assertEquals("总价：￥278.80", total(cart));
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, (ViewGroup) list);
		// The delete label is the first child of the row's second child; the next assert checks
		// that it is the right view.
		TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
		assertEquals(1, CartActivity.beans.size());
		// Deleting the meter: 278.80 − 199.00 = 79.80, which is the two journals at 39.90 each.
		assertEquals("总价：￥79.80", total(cart));

		// No product has id 99, so the detail page gets nothing to show.
		ShangpinDetialActivity none = Robolectric.buildActivity(ShangpinDetialActivity.class,
				new Intent().putExtra("id", 99)).setup().get();
		Stub.waitToast("商品不存在");
		none.findViewById(R.id.tocart).performClick(); // no product came: nothing to add
		none.findViewById(R.id.ddddd).performClick();
		assertEquals(1, CartActivity.beans.size());
	}

	@Test
	public void shopLoadsEachPageOnceAndShowsEveryBanner() throws Exception {
		JSONArray products = Stub.server.store.list("shop", "products");
		// With the four products already there, eight more make twelve.
		for (int i = 0; i < 8; i++) { // 12 products: two pages
			products.add(new JSONObject().fluentPut("id", 100 + i).fluentPut("name", "p" + i).fluentPut("price", 1)
					.fluentPut("pics", new JSONArray().fluentAdd("/img/p1a.png")).fluentPut("options", new JSONArray()));
		}
		try {
			ShangchengActivity shop = open(main, R.id.me_shop, ShangchengActivity.class);
			AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.gridView);
			// The first page shows ten of the twelve.
			Stub.waitFor(() -> grid.getAdapter().getCount() == 10);
			Field listener = myScrollView.class.getDeclaredField("listener");
			listener.setAccessible(true);
			// The scroll view's private listener is read by reflection, and calling back() on it
			// stands for the user reaching the bottom.
			myScrollView.Back bottom = (myScrollView.Back) listener.get(shop.findViewById(R.id.srollview));
			bottom.back();
			bottom.back(); // the bottom again before page 2 has come
			Stub.waitFor(() -> grid.getAdapter().getCount() >= 12);
			bottom.back();
			Stub.waitFor(() -> shop.findViewById(R.id.textView22).getVisibility() == View.VISIBLE);
			// Exactly twelve after three calls to back(): the second call did not fetch page 2
			// twice, and the third, after the last page, added nothing.
			assertEquals(12, grid.getAdapter().getCount());

			Field success = Req.class.getDeclaredField("requestSuccess");
			success.setAccessible(true);
			((RequestSuccess) success.get(shop.req)).requestSuccess("{productList:[],shufList:[{url:''},{url:''},{url:''},{url:''}]}");
			// The ovalLayout gets one child per banner.
			assertEquals(4, ((ViewGroup) shop.findViewById(R.id.ovalLayout)).getChildCount());
		} finally {
			// Removes the eight added products so the shop has its usual four again.
			products.removeIf(p -> ((JSONObject) p).getIntValue("id") >= 100);
		}
	}

	@Test
	public void orderWithoutAddressOrItemsOrRightTotalIsRefused() throws Exception {
		Stub.login("13800000001");
		ProductBean p = new ProductBean();
		p.setId(1);
		p.setPrice(100f); // not its price
		p.setCount(1);
		CartActivity.beans.add(p);
		// MainActivity.userdizhi has not been set yet, so the cart refuses the order before
		// anything is sent.
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		cart.findViewById(R.id.ddddd).performClick();
		Stub.waitToast("请填写收货信息！");

		setAddress();
		cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		cart.findViewById(R.id.ddddd).performClick();
		// The address is set now, so the order is sent, and the server compares the total of 100
		// with product 1's real price.
		Stub.waitToast("金额与商品不符"); // the server's refusal is shown
		CartActivity.beans.clear();
		cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		cart.findViewById(R.id.ddddd).performClick();
		Stub.waitToast("购物车为空！");

		// Direct requests skip the cart's own checks: a total of 100.00 for product 1 does not
		// match its price of 199.00.
		assertEquals("金额与商品不符", order("100.00", 1, null));
		assertEquals("没有该选项", order("39.90", 2, "2099年第1期"));
		// Product 2 at 39.90 with no option is accepted.
		assertEquals("ok", order("39.90", 2, null)); // the list's own button adds it with no option
	}

	private String order(String total, int id, String option) throws Exception {
		// A one-element array, so the lambdas can write to it; success records "ok" and failure
		// records the server's "message".
		String[] message = { null };
		new Req(json -> message[0] = "ok", err -> message[0] = err.optString("message")).req(main,
				RequestData.getshengchengdingdan(total, "王五", "北京 x", new org.json.JSONArray().put(new org.json.JSONObject()
						.put("id", id).put("num", 1).put("orderDetail", option)), "13912345678", 1));
		Stub.waitFor(() -> message[0] != null);
		return message[0];
	}

	private static void setAddress() {
		// The cart reads this static address; city and street are later joined with a space into
		// the order's address.
		MainActivity.userdizhi = new Dizhi();
		MainActivity.userdizhi.setName("王五");
		MainActivity.userdizhi.setTel("13912345678");
		MainActivity.userdizhi.setCity("北京 - 海淀区");
		MainActivity.userdizhi.setDizhi("中关村大街1号");
	}

	@Test
	public void orderReachesServerAndPaymentReportsUnpaid() {
		Stub.login("13800000001");
		setAddress();
		CartActivity cart = fillCart();
		cart.findViewById(R.id.ddddd).performClick();
		// The cart starts the payment screen only after the order's answer arrives.
		Stub.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		Intent payIntent = shadowOf(cart).getNextStartedActivity();
		JSONArray orders = Stub.server.store.list("shop", "orders");
		// The order just placed is the last one in the server's list.
		JSONObject order = orders.getJSONObject(orders.size() - 1);
		JSONArray items = order.getJSONArray("items");
		assertEquals(2, items.size());
		assertEquals("1 1 null", items.getJSONObject(0).getIntValue("id") + " " + items.getJSONObject(0).getIntValue("num")
				+ " " + items.getJSONObject(0).getString("orderDetail"));
		assertEquals("2 1 2017年第1期", items.getJSONObject(1).getIntValue("id") + " " + items.getJSONObject(1).getIntValue("num")
				+ " " + items.getJSONObject(1).getString("orderDetail"));
		// The login 13800000001 is stored as user 1.
		assertEquals(1, order.getIntValue("userId"));
		assertEquals("北京 - 海淀区 中关村大街1号", order.getString("address"));
		// The order number the cart passes on is the order's noncestr on the server.
		assertEquals(order.getString("noncestr"), payIntent.getStringExtra("dingdanhao"));
		assertEquals("238.90", payIntent.getStringExtra("total"));
		// Once the order is placed the cart is emptied.
		assertTrue(CartActivity.beans.isEmpty());

		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, payIntent).setup().get();
		// The payment call received the same noncestr.
		assertEquals(order.getString("noncestr"), WXAPIFactory.lastPay.nonceStr);
		assertTrue(Stub.screen(pay.findViewById(R.id.pay_info)).contains("未支付"));
		// No payment completes, so the screen shows 未支付 and the result is RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
	}

	@Test
	public void addressFormRefusesWrongMobileAndKeepsGoodOne() {
		// This mobile number has only ten digits and is refused further down.
		ShouhuoxinxiActivity form = open(main, R.id.me_dizhi, ShouhuoxinxiActivity.class);
		((EditText) form.findViewById(R.id.textView32)).setText("王五");
		((EditText) form.findViewById(R.id.textView321)).setText("1391234567");

		GetAddressInfoActivity area = open(form, R.id.rl3, GetAddressInfoActivity.class);
		AdapterView<?> list = (AdapterView<?>) area.findViewById(R.id.list);
		// The first list holds 34 entries; picking entry 18 replaces them with that province's
		// cities, the first being 广州.
		assertEquals(34, list.getCount());
		list.performItemClick(null, 18, 18);
		assertEquals("广州", list.getItemAtPosition(0));
		// Picking a city finishes the picker; its result is then passed back to the form by hand.
		list.performItemClick(null, 2, 2);
		assertTrue(area.isFinishing());
		shadowOf(form).receiveResult(new Intent(form, GetAddressInfoActivity.class), Activity.RESULT_OK, shadowOf(area).getResultIntent());
		assertEquals("广东 - 深圳", ((TextView) form.findViewById(R.id.textView3211)).getText().toString());

		ZiliaoADdrActivity street = open(form, R.id.rl4, ZiliaoADdrActivity.class);
		((EditText) street.findViewById(R.id.editText)).setText("科技园路1号");
		// The menu item finishes the street screen with the typed street as its result.
		shadowOf(street).clickMenuItem(R.id.action_settings);
		shadowOf(form).receiveResult(new Intent(form, ZiliaoADdrActivity.class), Activity.RESULT_OK, shadowOf(street).getResultIntent());

		form.findViewById(R.id.ddddd).performClick();
		Stub.waitToast("您输入的手机号错误");
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.textView321)).setText("13912345678");
		// With eleven digits the form is accepted and finishes.
		form.findViewById(R.id.ddddd).performClick();
		assertTrue(form.isFinishing());
		// The address is saved to the cache under Constant.userdizhi, and a new cart then shows it
		// as city and street.
		Stub.waitFor(() -> CacheManager.readObject(main, Constant.userdizhi) != null);
		Dizhi kept = (Dizhi) CacheManager.readObject(main, Constant.userdizhi);
		assertEquals("13912345678", kept.getTel());
		assertEquals("广东 - 深圳 科技园路1号", kept.getCity() + " " + kept.getDizhi());
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		assertEquals("广东 - 深圳 科技园路1号", ((TextView) cart.findViewById(R.id.textView721)).getText().toString());
	}

	@Test
	public void weChatBroadcastRegistersTheApp() {
		// Cleared first, so the assert can only pass if the broadcast sets it.
		WXAPIFactory.appId = null;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Runs the main looper so the broadcast reaches its receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.appId);
	}
}
