/*
 * Builds a two-level picker from the address_provinces string array. initData lists the part of
 * each entry before the colon, and the click handler switches the same ListView to that entry's
 * comma-split cities. The province field acts as the mode flag: null means the province list is
 * showing.
 */
package jksb.com.jiankangshibao.dizhi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;

/** 先选省份再选城市，返回 province、city（没有下级城市时 city 为空） */
public class GetAddressInfoActivity extends BaseActivity {

	private ListView list;
	/** 每项 "省份:城市,城市" */
	private String[] provinces;
	private String[] cities;
	private String province;

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_address);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_address;
	}

	@Override
	protected void initView() {
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A non-null province means the list is showing cities, so position indexes
				// cities.
				if (province != null) {
					back(cities[position]);
					return;
				}
				String[] p = provinces[position].split(":");
				province = p[0];
				// Entries such as "A" or "A:" split to one element, because trailing empty strings
				// are dropped, so the picker returns at once with an empty city.
				if (p.length < 2) {
					back("");
					return;
				}
				cities = p[1].split(",");
				show(cities);
			}
		});
	}

	@Override
	protected void initData() {
		provinces = getResources().getStringArray(R.array.address_provinces);
		String[] names = new String[provinces.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces[i].split(":")[0];
		}
		// Clearing province puts the click handler back in province mode; onBackPressed relies on
		// this to go back from the city list.
		province = null;
		show(names);
	}

	private void show(String[] items) {
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}

	private void back(String city) {
		Intent intent = new Intent();
		intent.putExtra("province", province);
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (province != null) {
			initData();
		} else {
			super.onBackPressed();
		}
	}
}
