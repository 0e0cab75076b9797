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

/** 医生简介，按 id 获取 */
public class DocDetialActivity extends BaseActivity {

    Req req = new Req(new RequestSuccess() {
        @Override
        public void requestSuccess(String jsonString) {
            Wz doc = JSONObject.parseObject(jsonString, Wz.class);
            imageLoader.displayImage(doc.getImg(), (ImageView) findViewById(R.id.doc_photo), AppContext.options);
            ((TextView) findViewById(R.id.doc_name)).setText(doc.getName());
            ((TextView) findViewById(R.id.doc_hospital)).setText(doc.getHospitalName() + " " + doc.getHospitalHouseName());
            ((TextView) findViewById(R.id.doc_job)).setText(doc.getJob());
            ((TextView) findViewById(R.id.doc_desc)).setText(doc.getDescription());
        }
    }, new RequestError() {
        @Override
        public void requestError(org.json.JSONObject jsonObj) {
            T.showShort(DocDetialActivity.this, jsonObj.optString("message"));
        }
    });

    @Override
    protected String getActionBarTitle() {
        return "医生简介";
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
        req.req(this, RequestData.docdetial(getIntent().getIntExtra("id", 0)));
    }
}
