/*
 * Fills a WeChat SDK PayReq from the launching intent's extras and passes it to the API's pay call
 * once, when data is initialised. The activity result comes from that call's boolean return. The
 * order number, name and total are then shown in the pay_info text, and a toast repeats the
 * outcome.
 */
package jksb.com.jiankangshibao.wxapi;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.util.T;

/** 微信支付：把订单交给微信并显示结果，付了款才返回 RESULT_OK */
public class WXPayEntryActivity extends BaseActivity {

	private TextView info;

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_pay);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pay;
	}

	@Override
	protected void initView() {
		// initData writes into info, so it relies on this having run first.
		info = (TextView) findViewById(R.id.pay_info);
	}

	@Override
	protected void initData() {
		Intent in = getIntent();
		PayReq pay = new PayReq();
		pay.nonceStr = in.getStringExtra("dingdanhao");
		pay.body = in.getStringExtra("name");
		pay.totalFee = in.getStringExtra("total");
		pay.notifyUrl = in.getStringExtra("backurl");
		boolean paid = WXAPIFactory.createWXAPI(this, null).pay(pay);
		// The result is set before any text is shown, so the caller gets RESULT_CANCELED whenever
		// pay returns false.
		setResult(paid ? RESULT_OK : RESULT_CANCELED);
		String answer = paid ? "支付成功" : "未支付";
		info.setText("订单号：" + pay.nonceStr + "\n商品：" + pay.body + "\n金额：￥" + pay.totalFee + "\n" + answer);
		T.showShort(this, answer + "！");
	}
}
