/*
 * Shows a shop screen with a custom title bar, a rotating banner gallery and a product grid inside
 * a scroll view, loading products one page at a time. initData requests page curr, and the shared
 * req callback appends the returned products, moves curr forward and restarts the banner whenever
 * the response carries banner entries. Reaching the bottom of the scroll view asks for the next
 * page. The visibility of the spinner and of the end-of-list text serves as the paging state that
 * decides whether a new request may start. Tapping a grid cell opens the detail screen with that
 * product's id.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.ShangchengAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.ProductBean;
import jksb.com.jiankangshibao.bean.shangchengPage;
import jksb.com.jiankangshibao.bean.shangpinGall;
import jksb.com.jiankangshibao.myScrollView;
import jksb.com.jiankangshibao.widget.GridViewForScrollView;
import jksb.com.jiankangshibao.widget.MyAdGallery;

public class ShangchengActivity extends BaseActivity {

	private MyAdGallery gallery;
	private LinearLayout ovalLayout;
	private ProgressBar progressBar;
	private GridViewForScrollView gridView;
	private ShangchengAdapter shangchengAdapter;
	private myScrollView srollview;
	private RelativeLayout LoadingView;
	private TextView textView22;

	private View childView;
	private ImageView iv1;
	private ImageView iv2;
	private TextView tvtitle;
	private ImageView ivtitle;

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_shangcheng);
	}

	@Override
	protected boolean onBeforeSetContentLayout() {
		// With no action bar the title views are never inflated, so iv1, iv2, tvtitle and ivtitle
		// stay null; context is set either way.
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(false);
			mActionBar.setTitle("");
			LayoutInflater inflater = getLayoutInflater();
			LinearLayout titleView = (LinearLayout) inflater.inflate(
					R.layout.titlebar3, new LinearLayout(this), false);
			iv1 = (ImageView) titleView.findViewById(R.id.imageView47);
			iv2 = (ImageView) titleView.findViewById(R.id.imageView48);
			tvtitle = (TextView) titleView.findViewById(R.id.tvtitle);
			ivtitle = (ImageView) titleView.findViewById(R.id.imageView49);
			ivtitle.setVisibility(View.GONE);
			tvtitle.setVisibility(View.VISIBLE);
			tvtitle.setText("健康商城");
			iv1.setImageResource(R.drawable.wenzhang_fanhui);
			iv2.setImageResource(R.drawable.shangcheng_gouwuche);
			iv1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			iv2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(ShangchengActivity.this, CartActivity.class));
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
	protected int getLayoutId() {
		return R.layout.activity_shangcheng;
	}

	@Override
	protected void initView() {
		initErrorView();
		gridView = (GridViewForScrollView) findViewById(R.id.gridView);
		gallery = (MyAdGallery) findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
		LoadingView = (RelativeLayout) findViewById(R.id.loadmore);
		srollview = (myScrollView) findViewById(R.id.srollview);
		textView22 = (TextView) LoadingView.findViewById(R.id.textView22);
		progressBar = (ProgressBar) LoadingView.findViewById(R.id.progressBar);
		childView = srollview.getChildAt(0);
		gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShangchengActivity.this, ShangpinDetialActivity.class);
				// Position indexes the adapter's accumulated data, so it matches the cell only
				// while the grid shows this same adapter.
				intent.putExtra("id", shangchengAdapter.getData().get(position).getId());
				startActivity(intent);
				
			}
		});
		srollview.setListener(new myScrollView.Back() {
			@Override
			public void back() {
				System.out.println(" 到达底部  ");
				// A visible spinner means a request is in flight, and visible textView22 means an
				// empty page has already arrived; a new page is requested only when neither holds.
				if (textView22.getVisibility() == View.GONE && progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
					req.req(MainActivity.context,
							RequestData.getshangchenghomepage(curr));
				}
			}
		});
	}

	@Override
	protected void initData() {
		shangchengAdapter = new ShangchengAdapter();
		gridView.setAdapter(shangchengAdapter);
		// First page request; curr starts at 1.
		req.req(MainActivity.context, RequestData.getshangchenghomepage(curr));
	}

	/**
	 * Built as a field initializer, so the callbacks exist before initView and initData run; they
	 * touch views that initView assigns.
	 */
	Req req = new Req(new RequestSuccess() {
		@Override
		public void requestSuccess(String jsonString) {
			HideErrorView();
			System.out.println("收到的json1");
			shangchengPage ashangchengPage = JSONObject.parseObject(jsonString,
					shangchengPage.class);
			ArrayList<ProductBean> newlist = ashangchengPage.getProductList();
			ArrayList<shangpinGall> galllist = ashangchengPage.getShufList();
			// A non-empty page is appended and curr advances, so after page 1 arrives the next
			// bottom reach asks for page 2. An empty page shows the end text and hides the
			// spinner, which stops further bottom requests through the check in back().
			if (newlist.size() > 0) {
				shangchengAdapter.addData(newlist);
				curr++;
			} else {
				textView22.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
			if (galllist != null && galllist.size() > 0) {
				// imgstr is rebuilt to the banner's size, e.g. four entries give a four-slot array
				// of their URLs.
				imgstr = new String[galllist.size()];
				for (int i = 0; i < galllist.size(); i++) {
					imgstr[i] = galllist.get(i).getUrl();
					System.out.println(" gall " + imgstr[i]);
				}
				// Restarts the gallery with a 5000 interval and the focused and normal dot
				// drawables drawn into ovalLayout.
				gallery.start(ShangchengActivity.this, imgstr, imageId, 5000,
						ovalLayout, R.drawable.gallary_dot_focused,
						R.drawable.gallary_dot_normal, null, imgstr);
			}
			// Hiding the spinner lets the next bottom reach start another request.
			progressBar.setVisibility(View.GONE);
		}
	}, new RequestError() {
		@Override
		public void requestError(org.json.JSONObject jsonObj) {
			ShowErrorView();
			System.out.println("收到的json2");
		}
	});

	/**
	 * Three placeholder drawables, matching the three empty default entries in imgstr.
	 */
	private int[] imageId = { R.drawable.shangcheng_product1,
			R.drawable.shangcheng_product1, R.drawable.shangcheng_product1 };
	private String[] imgstr = { "", "", "" };
	/**
	 * Number of the next page to request; only a non-empty response increments it.
	 */
	private int curr = 1;

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_shangcheng, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}
}
