/*
 * Image gallery: initData reads a list of listCol from the intent extra img and gives it to a
 * ViewPager. Each page is an ImageView that imageLoader fills from the item's getImgsrc, and a
 * page-change listener keeps the index label in step with the current page.
 */
package jksb.com.jiankangshibao.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.bean.listCol;

/** 图集：左右滑动查看 img 中的图片，显示第几张 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager pager;
	private TextView index;
	private List<listCol> imgs;

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_image_pager);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_image_pager;
	}

	@Override
	protected void initView() {
		pager = (ViewPager) findViewById(R.id.pager);
		index = (TextView) findViewById(R.id.pager_index);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void initData() {
		imgs = (List<listCol>) getIntent().getSerializableExtra("img");
		// A missing extra becomes an empty list, so the pager shows no pages and the label stays
		// blank instead of failing on null.
		if (imgs == null) {
			imgs = new ArrayList<listCol>();
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgs.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so a plain
				// identity check matches a view to its page.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(container.getContext());
				imageLoader.displayImage(imgs.get(position).getImgsrc(), img, AppContext.options);
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// The listener only reacts to page changes, so the label for the starting page is set
		// here.
		showIndex(0);
	}

	private void showIndex(int position) {
		// Positions are zero-based, so position 2 in a five-image list shows 3/5.
		index.setText(imgs.isEmpty() ? "" : (position + 1) + "/" + imgs.size());
	}
}
