/*
 * Lets the user pick one of five options, stored as an int under the preference key zihao, and
 * marks the chosen row with its image. Rows rl1 to rl5 store the values 5 down to 1. onCreate
 * shows the mark for the stored value, with a default of 2, which marks the fourth row. onClick
 * saves the new value and leaves only the chosen row's mark visible.
 */
package jksb.com.jiankangshibao.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;

public class ZihaoActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl1,rl2,rl3,rl4,rl5;
	private ImageView iv1,iv2,iv3,iv4,iv5;
	
	@Override
	protected int getLayoutId() {
		// Returns 0; onCreate sets the layout itself right after super.onCreate, and all views are
		// looked up there instead of in initView.
		return 0;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_zihao);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zihao);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		rl4 = (RelativeLayout) findViewById(R.id.rl4);
		rl5 = (RelativeLayout) findViewById(R.id.rl5);

		iv1 = (ImageView) findViewById(R.id.iiii1);
		iv2 = (ImageView) findViewById(R.id.iiii2);
		iv3 = (ImageView) findViewById(R.id.iiii3);
		iv4 = (ImageView) findViewById(R.id.iiii4);
		iv5 = (ImageView) findViewById(R.id.iiii5);

		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);

		// The preference is read again for each comparison. Each value from 1 to 5 makes exactly
		// one mark visible; any other stored value shows none. Here nothing is hidden explicitly.
		if(PreferenceUtils.getPrefInt(getActivity(), "zihao", 2) == 5){
			iv1.setVisibility(View.VISIBLE);
		}else if(PreferenceUtils.getPrefInt(getActivity(), "zihao", 2) == 4){
			iv2.setVisibility(View.VISIBLE);
		}else if(PreferenceUtils.getPrefInt(getActivity(), "zihao", 2) == 3){
			iv3.setVisibility(View.VISIBLE);
		}else if(PreferenceUtils.getPrefInt(getActivity(), "zihao", 2) == 2){
			iv4.setVisibility(View.VISIBLE);
		}else if(PreferenceUtils.getPrefInt(getActivity(), "zihao", 2) == 1){
			iv5.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Each case writes the new value before updating the marks, and hides the other four. The
	 * reverse mapping holds: rl1 stores 5, rl2 stores 4, and so on down to rl5, which stores 1.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl1:
			PreferenceUtils.setPrefInt(getActivity(), "zihao", 5);
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			iv4.setVisibility(View.GONE);
			iv5.setVisibility(View.GONE);
			break;
		case R.id.rl2:
			PreferenceUtils.setPrefInt(getActivity(), "zihao", 4);
			iv2.setVisibility(View.VISIBLE);
			iv1.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			iv4.setVisibility(View.GONE);
			iv5.setVisibility(View.GONE);
			break;
		case R.id.rl3:
			PreferenceUtils.setPrefInt(getActivity(), "zihao", 3);
			iv3.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.GONE);
			iv1.setVisibility(View.GONE);
			iv4.setVisibility(View.GONE);
			iv5.setVisibility(View.GONE);
			break;
		case R.id.rl4:
			PreferenceUtils.setPrefInt(getActivity(), "zihao", 2);
			iv4.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			iv1.setVisibility(View.GONE);
			iv5.setVisibility(View.GONE);
			break;
		case R.id.rl5:
			PreferenceUtils.setPrefInt(getActivity(), "zihao", 1);
			iv5.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			iv4.setVisibility(View.GONE);
			iv1.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_zihao, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
