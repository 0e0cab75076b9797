/*
 * Shows one product: a swipeable picture pager with an index label, name, price and content text,
 * and two tabs that switch between that text and a grid of related products. initData reads the
 * "id" extra and sends one detail request. Its success callback fills det, bean, list, kvbeans and
 * plist, which the button handlers and the pager adapter read afterwards. Both buttons either open
 * an SpDetialView popup, when the product has key-value entries, or put the product into the
 * shared CartActivity.beans list, raising the count of an entry with the same id instead of adding
 * another. Tapping a related product opens a new instance of this screen.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.ShangchengAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.ProductBean;
import jksb.com.jiankangshibao.bean.Productdetial;
import jksb.com.jiankangshibao.bean.hedingBean;
import jksb.com.jiankangshibao.bean.shangpinGall;
import jksb.com.jiankangshibao.util.T;
import jksb.com.jiankangshibao.widget.GridViewForScrollView;

public class ShangpinDetialActivity extends BaseActivity {

	private ImageView iv1;
	private ImageView iv2;
	private TextView tvtitle;
	private ImageView ivtitle;

	@Override
	protected boolean onBeforeSetContentLayout() {
		// Same custom title bar as the shop screen, with a different title text.
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(false);
			mActionBar.setTitle("");
			LayoutInflater inflater = getLayoutInflater();
			LinearLayout titleView = (LinearLayout) inflater.inflate(R.layout.titlebar3, new LinearLayout(this), false);
			iv1 = (ImageView) titleView.findViewById(R.id.imageView47);
			iv2 = (ImageView) titleView.findViewById(R.id.imageView48);
			tvtitle = (TextView) titleView.findViewById(R.id.tvtitle);
			ivtitle = (ImageView) titleView.findViewById(R.id.imageView49);
			ivtitle.setVisibility(View.GONE);
			tvtitle.setVisibility(View.VISIBLE);
			tvtitle.setText("商品信息");
			iv1.setImageResource(R.drawable.wenzhang_fanhui);
			iv2.setImageResource(R.drawable.shangcheng_gouwuche);
			iv1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			iv2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(ShangpinDetialActivity.this, CartActivity.class));
				}
			});
			mActionBar.setCustomView(titleView);
			// show only the custom title view
			mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			mActionBar.setDisplayShowCustomEnabled(true);
		}
		context = this;
		return true;
	}

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.ViewPagerMulTiFragmentDemo);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_pager_multi_fragment_demo;
	}

	@Override
	protected void initView() {
		textView79 = (TextView) findViewById(R.id.textView79);

		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		textView781 = (TextView) findViewById(R.id.textView781);
		textView78111 = (TextView) findViewById(R.id.textView78111);
		addtv = (TextView) findViewById(R.id.addtv);
		textView75 = (TextView) findViewById(R.id.textView75);
		textView76 = (TextView) findViewById(R.id.textView76);
		tocart = (TextView) findViewById(R.id.tocart);
		tocart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bean stays null until the detail response arrives, so taps before then do
				// nothing.
				if (bean == null) {
					return;
				}
				// With key-value entries, the popup is built from the whole detail det and
				// anchored at bt; the cart list is not touched on this path.
				if (kvbeans != null && kvbeans.size() > 0) {
					SpDetialView spview = new SpDetialView(
							ShangpinDetialActivity.this, det);
					spview.showpop(bt);
				} else {
					Intent intent = new Intent(ShangpinDetialActivity.this, CartActivity.class);
					// Every cart entry with the same id gets its count raised by one, e.g. an
					// entry at count 2 becomes 3, and the product is then not added again.
					boolean notInCart = true;
					for (ProductBean bea : CartActivity.beans) {
						if (bea != null && bea.getId() == bean.getId()) {
							bea.setCount(bea.getCount()+1);
							notInCart =false;
						}
					}
					if (notInCart)
					CartActivity.beans.add(bean);
					// This button stays on the screen and only shows a toast, while bt below opens
					// the cart screen after the same update.
					T.showShort(getActivity(),"已添加到购物车！");
				}
			}
		});
		bt = (TextView) findViewById(R.id.ddddd);

		gridView = (GridViewForScrollView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShangpinDetialActivity.this,
						ShangpinDetialActivity.class);
				// The grid's adapter holds the related products from the last response, so the
				// position maps to one of those.
				intent.putExtra("id", shangchengAdapter.getData().get(position)
						.getId());
				startActivity(intent);

			}
		});
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				if (kvbeans != null && kvbeans.size() > 0) {
					spview = new SpDetialView(ShangpinDetialActivity.this,
							det);
					spview.showpop(bt);
					
				} else {
					Intent intent = new Intent(ShangpinDetialActivity.this, CartActivity.class);
					boolean notInCart = true;
					for (ProductBean bea : CartActivity.beans) {
						if (bea != null && bean != null && bea.getId() == bean.getId()) {
							bea.setCount(bea.getCount()+1);
							notInCart =false;
						}
					}
					if (notInCart)
					CartActivity.beans.add(bean);
					startActivity(intent);
				}

			}
		});
		// The two tabs are exclusive: ll1 shows the content text and highlights textView781, and
		// ll2 shows the related grid and highlights textView78111.
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textView79.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				textView781.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
				textView78111.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
		});
		ll2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textView78111.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
				textView781.setBackgroundColor(getResources().getColor(
						R.color.white));
				textView79.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);

			}
		});
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indexText = (TextView) findViewById(R.id.view_pager_index);
		viewPagerContainer = (RelativeLayout) findViewById(R.id.pager_layout);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.page_margin));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Touches anywhere on the container are passed to the pager, so a swipe outside the
		// pager's own bounds still turns pages.
		viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});
		// Here list is still the empty initial list, so the index label is hidden;
		// onPageSelected(0) in the success callback sets it again once pictures arrive.
		if (list.size() > 1) {
			indexText.setText("1/" + list.size());
		} else {
			indexText.setVisibility(View.GONE);
		}
	}

	private GridViewForScrollView gridView;
	private ArrayList<ProductBean> plist;
	private ShangchengAdapter shangchengAdapter;
	private TextView textView78111;
	private TextView textView781;
	private LinearLayout ll2;
	private LinearLayout ll1;
	private TextView textView79;
	private TextView addtv;
	private TextView textView75;
	private TextView textView76;
	private TextView tocart;
	private TextView bt;
	private SpDetialView spview;
	private Productdetial det;

	@Override
	protected void initData() {
		// The id defaults to 0 when the extra is missing and is sent as the detail request's id.
		id = getIntent().getIntExtra("id", 0);
		plist = new ArrayList<ProductBean>();
		shangchengAdapter = new ShangchengAdapter();
		// The grid starts with an empty list; the success callback swaps in the related products.
		shangchengAdapter.setData(plist);
		gridView.setAdapter(shangchengAdapter);
		req.req(ShangpinDetialActivity.this, RequestData.shangpindetial(id));
	}

	private int id;

	/**
	 * Created at construction, before initView, so the callbacks rely on views assigned there.
	 */
	Req req = new Req(new RequestSuccess() {
		@Override
		public void requestSuccess(String jsonString) {
			System.out.println("收到的json1");
			det = JSONObject
					.parseObject(jsonString, Productdetial.class);
			kvbeans = det.getDetail().getKeyValue();
			list = det.getPicList();
			plist = det.getRelatePro();
			bean = det.getDetail();
			// bean is the same detail object, so writing the intent's id here gives the cart's id
			// matching the id this screen was opened with.
			det.getDetail().setId(id);
			// Uses the first picture as the product's image, so the response needs at least one
			// picture.
			bean.setImgUrl(list.get(0).getUrl());
			textView75.setText(bean.getName());
			textView76.setText("￥" + bean.getPrice());
			textView79.setText(bean.getContent());
			shangchengAdapter.setData(plist);
			viewPager.setAdapter(new MyPagerAdapter());
			// A limit equal to the picture count keeps every page alive, e.g. 4 pictures give a
			// limit of 4.
			viewPager.setOffscreenPageLimit(list.size());
			// Called directly to set the label for the first page, e.g. 3 pictures show "1/3".
			new MyOnPageChangeListener().onPageSelected(0);
		}
	}, new RequestError() {
		@Override
		public void requestError(org.json.JSONObject jsonObj) {
			System.out.println("收到的json2");
			// Only a toast with the response's "message" field; the screen keeps its current
			// contents.
			T.showShort(getActivity(), jsonObj.optString("message"));
		}
	});
	private String jsonString = "";

	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// The container is redrawn on each scroll step while the pager moves.
			if (viewPagerContainer != null) {
				viewPagerContainer.invalidate();
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The label is shown only for two or more pictures, as position plus one over the
			// total.
			if (list.size() > 1) {
				indexText.setVisibility(View.VISIBLE);
				indexText.setText(new StringBuilder().append(position + 1).append("/")
						.append(list.size()));
			} else {
				indexText.setVisibility(View.GONE);
			}
		}
	}

	private ViewPager viewPager;
	private TextView indexText;
	private RelativeLayout viewPagerContainer;

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reads the shared list, which the success callback replaces before it sets this
			// adapter.
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity is enough
			// here.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView imageView = new ImageView(
					ShangpinDetialActivity.this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// The page view is filled from the picture's URL using the shared AppContext.options.
			imageLoader.displayImage(list.get(position).getUrl(), imageView,AppContext.options);
			((ViewPager) container).addView(imageView, position);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}
	}

	/**
	 * Starts empty so getCount and the index checks work before the response arrives.
	 */
	ArrayList<shangpinGall> list = new ArrayList<shangpinGall>();

	private ArrayList<hedingBean> kvbeans = new ArrayList<hedingBean>();
	/**
	 * Null until the response arrives; the button handlers check it first.
	 */
	private ProductBean bean;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_photo, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled here, by going back; any other item returns false.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
