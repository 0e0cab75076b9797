/*
 * Edits the shipping address held in MainActivity.userdizhi. initData fills the name, phone, city
 * and detail fields from it. The city row opens GetAddressInfoActivity with request 5, and the
 * detail row opens ZiliaoADdrActivity with request 2 and the current text. Their replies are
 * written back in onActivityResult. The save view checks every field, copies the trimmed values
 * into userdizhi, saves it with SaveCacheTask under Constant.userdizhi, and finishes with
 * RESULT_OK. The switch mirrors the "morenshouhuoxinxi" preference on its own, apart from saving.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.dizhi.GetAddressInfoActivity;
import jksb.com.jiankangshibao.util.Constant;
import jksb.com.jiankangshibao.util.MethodUtils;
import jksb.com.jiankangshibao.util.SaveCacheTask;
import jksb.com.jiankangshibao.util.T;
import jksb.com.jiankangshibao.widget.Switch;

public class ShouhuoxinxiActivity extends BaseActivity {

    private EditText name;
    private EditText tel;
    private TextView city;
    private TextView dizhi;
    private RelativeLayout rl_city;
    private RelativeLayout rl_dizhi;
    private Switch sw1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shouhuoxinxi;
    }

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.title_activity_shouhuoxinxi);
    }

    @Override
    protected void initView() {
        name = (EditText) findViewById(R.id.textView32);
        tel = (EditText) findViewById(R.id.textView321);
        city = (TextView) findViewById(R.id.textView3211);
        dizhi = (TextView) findViewById(R.id.textView32111);
        rl_city = (RelativeLayout) findViewById(R.id.rl3);
        rl_dizhi = (RelativeLayout) findViewById(R.id.rl4);
        ddddd = (TextView) findViewById(R.id.ddddd);
        sw1 = (Switch) findViewById(R.id.sw1);
        // An unset preference reads as 1, so the switch starts checked.
        if (PreferenceUtils.getPrefInt(getActivity(),"morenshouhuoxinxi",1) == 1){
            sw1.setChecked(true);
        }else {
            sw1.setChecked(false);
        }
        // Each toggle writes 1 or 0 right away, even if the user leaves without saving.
        sw1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    PreferenceUtils.setPrefInt(getActivity(),"morenshouhuoxinxi",1);
                }else {
                    PreferenceUtils.setPrefInt(getActivity(),"morenshouhuoxinxi",0);
                }
            }
        });
        rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), GetAddressInfoActivity.class),5);
            }
        });
        rl_dizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ZiliaoADdrActivity.class);
                // Sends the current trimmed detail text so the editor can start from it.
                intent.putExtra("content", dizhi.getText().toString().trim());
                startActivityForResult(intent, 2);
            }
        });
        // The checks run in order: name, phone empty, phone format via MethodUtils.isMobile2,
        // city, then detail. The first failure shows its message and stops.
        ddddd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(name.getText().toString().trim().length() == 0){
                    T.showShort(getActivity(),"姓名不能为空！");
                    return;
                }
                if(tel.getText().toString().trim().length() == 0){
                    T.showShort(getActivity(),"联系方式不能为空！");
                    return;
                }
                if (!MethodUtils.isMobile2(tel.getText().toString().trim())){
                    T.showShort(getActivity(),"您输入的手机号错误");
                    return;
                }
                if(city.getText().toString().trim().length() == 0){
                    T.showShort(getActivity(),"城市不能为空！");
                    return;
                }
                if(dizhi.getText().toString().trim().length() == 0){
                    T.showShort(getActivity(),"地址详情不能为空！");
                    return;
                }
                // Values are written to the shared MainActivity.userdizhi object before saving, so
                // other code reading it sees the new address even if the save has not finished.
                MainActivity.userdizhi.setName(name.getText().toString().trim());
                MainActivity.userdizhi.setCity(city.getText().toString().trim());
                MainActivity.userdizhi.setDizhi(dizhi.getText().toString().trim());
                MainActivity.userdizhi.setTel(tel.getText().toString().trim());
                // The save runs asynchronously, and the activity finishes without waiting for it.
                new SaveCacheTask(ShouhuoxinxiActivity.this,
                        MainActivity.userdizhi,Constant.userdizhi)
                        .execute();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. OK results are expected to carry data with extras.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 2:// 详细地址返回的数据
                Bundle bundle = data.getExtras();
                // A blank reply keeps the current detail text.
                if (bundle.getString("content").trim().length() > 0) {
                    dizhi.setText(bundle.getString("content")
                    );
                }
                break;
            case 5:// 省市选择返回的数据
                // With a non-empty city the text becomes "province - city", so province A and city
                // B give "A - B". Otherwise only the province is shown.
                if (data.getStringExtra("city") != null && data.getStringExtra("city").length()>0){
                    city.setText(data.getStringExtra("province") + " - " + data.getStringExtra("city"));
                }else {
                    city.setText(data.getStringExtra("province"));
                }
                break;
            default:
                break;
        }
    }
    /**
     * Assigned in initView and used as the save button.
     */
    private TextView ddddd;



    /**
     * Reads the fields of userdizhi into the views, so it needs the views found in initView.
     */
    @Override
    protected void initData() {
        name.setText(MainActivity.userdizhi.getName());
        tel.setText(MainActivity.userdizhi.getTel());
        dizhi.setText(MainActivity.userdizhi.getDizhi());
        city.setText(MainActivity.userdizhi.getCity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
