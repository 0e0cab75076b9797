/*
 * Shows one doctor's details. initData requests them by the "id" extra, or 0 when it is absent.
 * The success callback parses the JSON into a Wz and fills the image, name, hospital, job and
 * description views. On failure the response's "message" field appears as a short toast.
 */
package jksb.com.jiankangshibao.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.Wz;
import jksb.com.jiankangshibao.util.T;

/** 医生详情 */
public class DocDetialActivity extends BaseActivity {

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_doc_detial);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_doc_detial;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		req.req(this, RequestData.docdetail(getIntent().getIntExtra("id", 0)));
	}

	Req req = new Req(new RequestSuccess() {
		@Override
		public void requestSuccess(String jsonString) {
			// The success path expects a JSON object whose keys fastjson binds to Wz properties.
			Wz doc = JSONObject.parseObject(jsonString, Wz.class);
			imageLoader.displayImage(doc.getImg(), (ImageView) findViewById(R.id.doc_img), AppContext.options2);
			((TextView) findViewById(R.id.doc_name)).setText(doc.getName());
			((TextView) findViewById(R.id.doc_hospital)).setText(doc.getHospitalName() + " " + doc.getHospitalHouseName());
			((TextView) findViewById(R.id.doc_job)).setText(doc.getJob());
			((TextView) findViewById(R.id.doc_desc)).setText(doc.getDescription());
		}
	}, new RequestError() {
		@Override
		public void requestError(org.json.JSONObject jsonObj) {
			// optString does not throw when the message field is missing.
			T.showShort(getActivity(), jsonObj.optString("message"));
		}
	});
}
