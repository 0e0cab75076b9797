/*
 * Shows a list of consultation sessions (Wz). The first item of each loaded page is taken out and
 * shown in a separate header area. initData and refresh request page 1, and loadMore requests
 * mCurrentPage. doexcuteListByself then pulls out the header item, and initBean fills its views.
 * For a session that has not started, a worker thread and the main-thread handler share lasttime
 * to count the start time down once a minute. Clicks on the header area, the buttons and list rows
 * all open ChaterNewActivity with the same set of extras, taken either from wzBean or from the
 * clicked row.
 */
package jksb.com.jiankangshibao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.My2ScrollView;
import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.WenzhenAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.BaseMylistFragment;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.ListEntity;
import jksb.com.jiankangshibao.bean.Wz;
import jksb.com.jiankangshibao.bean.WzBannerBean;
import jksb.com.jiankangshibao.ui.ChaterNewActivity;
import jksb.com.jiankangshibao.ui.DaoyizixunActivity;
import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.com.jiankangshibao.ui.WenzhenHisActivity;
import jksb.com.jiankangshibao.util.T;
import jksb.com.jiankangshibao.widget.ListViewForScrollViewWithFooter;
import jksb.com.jiankangshibao.widget.MyAdGallery;
import jksb.com.jiankangshibao.widget.guideview.CommponentWenzhen;
import jksb.com.jiankangshibao.widget.guideview.Guide;
import jksb.com.jiankangshibao.widget.guideview.GuideBuilder;

public class WenzhenNewFragment extends BaseMylistFragment<Wz>{
	/**
	 * Featured session shown in the header area. It stays null until a non-empty page arrives, so
	 * every click handler that reads it returns early while it is null.
	 */
	public Wz wzBean;
	
	private MyAdGallery gallery;
	
	private LinearLayout ovalLayout;
	
	private TextView textView00;
	
	/**
	 * Picture URLs and titles of the banners, kept in parallel with each other and with
	 * mBannerList so that one index refers to the same banner in all three.
	 */
	private String[] gall;
	
	private String[] text;
	
	private List<WzBannerBean> mBannerList;
	
	private Button btnAsk;
	
	private RelativeLayout ll1,ll2;
	
	private RelativeLayout rlBenqi;
	
	private ImageView header,topstatus;
	
	private ImageView imageView,imageView2;
	private TextView textView21,textView211;
	
	private TextView 
	textView29,textView28,
	textView291,textView281,
	textView2811,textView28111;
	
	private TextView tvTime,tvMore;
	
	private ImageView imageView5;
	
	private My2ScrollView containe2;
	
	/**
	 * Countdown worker started by updateLastTime. It is kept so that a second call does not start
	 * another thread while one is running, and so that onDestroy can interrupt it.
	 */
	Thread t1;
	
	/**
	 * Handler subclass built with the no-argument constructor, so it runs on the looper of the
	 * thread that creates the fragment. The worker thread sends message 0 here because only that
	 * thread may touch textView281.
	 */
	private Handler handler = new Handler() {
		
		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				
				// Shows the current value first and then subtracts one minute. From 150000 ms the
				// text shows 150000, then 90000, then 30000. After that lasttime is -30000 and the
				// worker loop exits.
				textView281.setText("还有"+BaseActivity.getRightTimereverse(lasttime)+"开始");
				lasttime -= 60 * 1000;
			}
		};
	};
	/**
	 * Remaining time before the session starts, in milliseconds. The handler writes it and the
	 * worker thread reads it, and volatile makes each side see the other's latest write.
	 */
	volatile long lasttime = 0;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.wenzhen_new;
	}
	
	@Override
	protected void getListView(View view) {
		listView = (ListViewForScrollViewWithFooter) view.findViewById(R.id.comment_listView);
	}
	
	@Override
	protected ListBaseAdapter getListAdapter() {
		return new WenzhenAdapter();
	}

	@Override
	protected void loadMore() {
		reqNew.req(MainActivity.context, RequestData.wenzhenlistnew(mCurrentPage));
	}

	@Override
	protected void refresh() {
		// Resets paging so that doexcuteListByself clears the adapter and redraws the header.
		mCurrentPage = 1;
		reqNew.req(MainActivity.context, RequestData.wenzhenlistnew(mCurrentPage));
	}

	@Override
	protected void initOtherView(View view) {
		header = (ImageView) view.findViewById(R.id.doc_head);//头像icon
		topstatus = (ImageView) view.findViewById(R.id.imageView5);
		textView29 = (TextView) view.findViewById(R.id.textView29);//doctor name
		textView28 = (TextView) view.findViewById(R.id.textView28);//参与人数
		textView291 = (TextView) view.findViewById(R.id.textView291);
		textView281 = (TextView) view.findViewById(R.id.textView281);//倒计时
		textView2811 = (TextView) view.findViewById(R.id.textView2811);// 头衔
		textView28111 = (TextView) view.findViewById(R.id.textView28111);//doctor title
		imageView5 = (ImageView) view.findViewById(R.id.imageView5);//状态
		
		imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView2 = (ImageView) view.findViewById(R.id.imageView2);
		textView21 = (TextView) view.findViewById(R.id.textView21);
		textView211 = (TextView) view.findViewById(R.id.textView211);
		
		tvTime = (TextView) view.findViewById(R.id.tv_time);
		tvMore = (TextView) view.findViewById(R.id.tv_more);
		
		btnAsk = (Button) view.findViewById(R.id.btn_ask);//提问
		
		ll1 = (RelativeLayout) view.findViewById(R.id.ll1);
		ll2 = (RelativeLayout) view.findViewById(R.id.ll2);
		
		rlBenqi = (RelativeLayout) view.findViewById(R.id.rl_benqi);
		
		// The listener body is empty, so scroll callbacks from My2ScrollView are ignored.
		containe2 = (My2ScrollView) view.findViewById(R.id.containe2);
		containe2.setListener(new My2ScrollView.Back() {
			
			@Override
			public void back(int type) {
			}
		});
		
		gallery = (MyAdGallery) view.findViewById(R.id.adgallery);
		gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			
			@Override
			public void onItemClick(int curIndex) {
				// curIndex indexes mBannerList, so this relies on loadBanner having run before the
				// gallery can be clicked.
				Intent i = new Intent(getActivity(),DaoyizixunActivity.class);
				i.putExtra("url",  mBannerList.get(curIndex).getReqUrl());
				MainActivity.context.startActivity(i);
			}
		});
		//引导页显示的oval的容器
		ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
		//广告二级标题
		textView00 = (TextView) view.findViewById(R.id.textView00);
		
		tvMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), WenzhenHisActivity.class));
			}
		});
		
		btnAsk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asking needs a logged-in non-doctor user, a loaded session and a status other
				// than 2 (ended).
				if(!BaseActivity.checklogin(getActivity())){//需要登陆
					return;
				}
				
				if(MainActivity.user.getIsDoctor()==1){
					T.showShort(getActivity(), "医生不能提问！");
					return;
				}
				
				if(wzBean == null){
					return;
				}
				if(wzBean.getStatus() == 2){
					T.showShort(getActivity(), "当前问诊已经结束 不能再提问！");
					return;
				}
				
				Intent s = new Intent(getActivity(), ChaterNewActivity.class);
				s.putExtra("id",wzBean.getConId());
				s.putExtra("docid",wzBean.getId());
				s.putExtra("status",wzBean.getStatus());
				s.putExtra("banner", wzBean.getBanner());
				s.putExtra("title", wzBean.getTitle());
				s.putExtra("photo", wzBean.getImg());
				// The "index" extra differs by entry point: 2 from this button and from ll2, 0
				// from rlBenqi and list rows, and 1 from the avatar.
				s.putExtra("index", 2);
				startActivity(s);
			}
		});
		
		rlBenqi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//点击进入问诊室
				if(!BaseActivity.checklogin(getActivity())){//需要登陆
					return;
				}
				
				if(wzBean == null){
					return;
				}
				// Entering the room is refused only while status is 0 (not started). Both 1 and 2
				// are let through.
				if(wzBean.getStatus() == 0){
					T.showShort(getActivity(), "当前问诊还未开始 请点击向医生提问进入提问！");
					return;
				}
				
				Intent s = new Intent(getActivity(), ChaterNewActivity.class);
				s.putExtra("id",wzBean.getConId());
				s.putExtra("docid",wzBean.getId());
				s.putExtra("status",wzBean.getStatus());
				s.putExtra("banner", wzBean.getBanner());
				s.putExtra("title", wzBean.getTitle());
				s.putExtra("photo", wzBean.getImg());
				s.putExtra("index", 0);
				startActivity(s);
			}
		});
		
		
		header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the other entry points, tapping the avatar needs no login check.
				if(wzBean == null){
					return;
				}
				Intent s = new Intent(getActivity(), ChaterNewActivity.class);
				s.putExtra("id",wzBean.getConId());
				s.putExtra("docid",wzBean.getId());
				s.putExtra("status",wzBean.getStatus());
				s.putExtra("banner", wzBean.getBanner());
				s.putExtra("title", wzBean.getTitle());
				s.putExtra("photo", wzBean.getImg());
				s.putExtra("index", 1);
				startActivity(s);
			}
		});
		
		ll2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击预约
				if(!BaseActivity.checklogin(getActivity())){//需要登陆
					return;
				}
				
				if(MainActivity.user.getIsDoctor()==1){
					T.showShort(getActivity(), "医生不能提问！");
					return;
				}
				if(wzBean == null){
					return;
				}
				// Booking is only allowed while status is 0. Status 1 sends the user to the room
				// instead, and status 2 refuses.
				if(wzBean.getStatus() == 1){
					T.showShort(getActivity(), "当前问诊已经开始 请进入诊室提问！");
					return;
				}
				if(wzBean.getStatus() == 2){
					T.showShort(getActivity(), "当前问诊已经结束 不能再提问！");
					return;
				}
				
				Intent s = new Intent(getActivity(), ChaterNewActivity.class);
				s.putExtra("id",wzBean.getConId());
				s.putExtra("docid",wzBean.getId());
				s.putExtra("status",wzBean.getStatus());
				s.putExtra("banner", wzBean.getBanner());
				s.putExtra("title", wzBean.getTitle());
				s.putExtra("photo", wzBean.getImg());
				s.putExtra("index", 2);
				startActivity(s);
				// After launching, the two panels and their icons and text colours are swapped to
				// mark the booking panel as used.
				ll1.setBackgroundColor(getResources().getColor(R.color.jieda));
				ll2.setBackgroundColor(getResources().getColor(R.color.jieda2));
				imageView.setImageResource(R.drawable.wenzhen_jinru);
				imageView2.setImageResource(R.drawable.wenzhen_tiwen);
				textView21.setTextColor(getResources().getColor(R.color.asdf1));
				textView211.setTextColor(getResources().getColor(R.color.asdf2));
			}
		});
		
	}
	
	/**
	 * Lays a half-dimmed overlay over the activity with mView highlighted behind rounded corners.
	 * Touches outside are not accepted, and the visibility callbacks do nothing.
	 */
	public void showguidePop(View mView) {
		GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(mView)
                .setAlpha(150)
                .setHighTargetCorner(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
               
            }

            @Override
            public void onDismiss() {
            	
            }
        });
        builder.addComponent(new CommponentWenzhen());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
	}
	
	
	@Override
	protected ListEntity parseObjToList(String json) {
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected List parseArrayTolist(String json) {
		// Parses a JSON array into Wz objects. Unlike parseObjToList, this is the path that
		// actually produces rows.
		return JSONObject.parseArray(json, Wz.class);
	}

	@Override 
	protected boolean doexcuteListByself(List<Wz> newlist) {
		// Every page loses its first element to wzBean, not only page 1. With three items [A,B,C],
		// A becomes wzBean and only B and C stay in newlist.
		if(newlist.size() > 0){
			wzBean = newlist.get(0);
			newlist.remove(newlist.get(0));
		}
		
		// The header views are redrawn only for page 1, which is also when the adapter is emptied.
		if(mCurrentPage == 1){
			mAdapter.clear();
			if(wzBean != null){
				initBean();
			}
		}
		return true;
	}
	
	@Override
	protected void loadOther(ListEntity<Wz> data) {
		super.loadOther(data);
	}
	
	@Override
	public void initData() {
		reqNew.req(MainActivity.context, RequestData.wenzhenlistnew(mCurrentPage));
		
		//第一次进来引导策划的安排的方法
		int first = PreferenceUtils.getPrefInt(MainActivity.context, "first3", 0);
		if(first == 0){
			PreferenceUtils.setPrefInt(MainActivity.context, "first3", 1);
			// The guide needs btnAsk's on-screen position, so it waits for the first global layout
			// pass.
			getActivity().getWindow().getDecorView().getViewTreeObserver()
	        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        	@Override
	        	public void onGlobalLayout() {
	        		// removeOnGlobalLayoutListener exists only from API 16. Older devices use the
	        		// deprecated name. Removing the listener stops the guide from reappearing on
	        		// later layouts.
	        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	        			{
	        			getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
	        			} 
	        		else 
	        		{
	        			getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        		}
	        		showguidePop(btnAsk);
	        	}
	        });
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or beyond the adapter data size are ignored, so only real data rows open a
		// session.
		if (position < mAdapter.getData().size()) {
			Intent s = new Intent(getActivity(), ChaterNewActivity.class);
			s.putExtra("id",mAdapter.getData().get(position).getConId());
			s.putExtra("docid",mAdapter.getData().get(position).getId());
			s.putExtra("status",mAdapter.getData().get(position).getStatus());
			s.putExtra("banner", mAdapter.getData().get(position).getBanner());
			s.putExtra("title", mAdapter.getData().get(position).getTitle());
			s.putExtra("photo", mAdapter.getData().get(position).getImg());
			s.putExtra("index", 0);
			startActivity(s);
		}
	}
	
	// 更新数据
	private void initBean() {
		imageLoader.displayImage(wzBean.getImg(),header,AppContext.options);//头像icon
		
		textView29.setText(wzBean.getName());//doctor name
		textView28.setText(wzBean.getCyrs()+"人参与");//参与人数
		// Status 1 is "in progress", 2 is "ended" and 0 is "not started". Only 0 starts the
		// countdown, and its first text is written here without waiting for the handler.
		if(wzBean.getStatus() == 1){
			textView281.setText("正在进行");
			imageView5.setImageResource(R.drawable.wenzhen_zhengzaijinxing);
		}
		if(wzBean.getStatus() == 2){
			textView281.setText("已结束");
			imageView5.setImageResource(R.drawable.wenzhen_yijieshu);
		}
		if(wzBean.getStatus() == 0){
			updateLastTime(wzBean.getTime());
			textView281.setText("还有"+BaseActivity.getRightTimereverse(wzBean.getTime())+"开始");
			imageView5.setImageResource(R.drawable.wenzhen_jijiangkaishi);
		}
		textView291.setText(wzBean.getCyrs()+"人参与");
		
		
		textView28111.setText(wzBean.getTitle());//doctor title

		// An empty job gives "name · hospital". Otherwise the job is appended as a third part, for
		// example "name · hospital · job".
		if("".equals(wzBean.getJob())){
			textView2811.setText(wzBean.getName()+" · "+wzBean.getHospitalName());
		}else{
			textView2811.setText(wzBean.getName()+" · "+wzBean.getHospitalName()+" · "+wzBean.getJob());// 头衔
		}
		
		tvTime.setText(wzBean.getEndTime());
	}
	
	/**
	 * Later calls only reset lasttime while the thread is alive. The running loop then reads the
	 * new value, so at most one worker runs at a time.
	 */
	public void updateLastTime(long time) {
		lasttime = time;

		if (t1 != null && t1.isAlive()) {
			return;
		}
		t1 = new Thread(new Runnable() {
			@Override
			public void run() {
				// The handler, not this thread, decrements lasttime. So each pass sends one
				// update, sleeps a minute and then checks what the handler left.
				while (lasttime > 0) {
					handler.sendEmptyMessage(0);
					try {
						Thread.sleep(60 * 1000);
					} catch (InterruptedException e) {
						// Interruption from onDestroy ends the thread without posting the
						// "started" update.
						return;
					}
				}
				// 0的情况
				// views may only be touched on the main thread
				handler.post(new Runnable() {
					@Override
					public void run() {
						textView281.setText("已经开始！");
						// Marks the session as started, so later clicks on rlBenqi let the user in
						// while ll2 refuses.
						wzBean.setStatus(1);
					}
				});
			}
		});
		t1.start();
	}
	
	@Override
	public void onDestroy() {
		// Stops the countdown so it cannot keep posting to views of a destroyed fragment.
		if (t1 != null) {
			t1.interrupt();
		}
		super.onDestroy();
	}
	
	@SuppressWarnings({ "rawtypes"})
	@Override
	protected void loadBanner(List bannerList) {
		
		mBannerList = bannerList;
		gall = new String[mBannerList.size()];
		text = new String[mBannerList.size()];
		for(int i=0;i<mBannerList.size();i++){
			gall[i] = mBannerList.get(i).getPicurl();
			text[i] = mBannerList.get(i).getTitle();
			System.out.println(" gall "+gall[i]);
		}
		
    	// An empty banner list leaves the gallery unstarted. Its dots container and title view
    	// then remain as laid out.
    	if(gall.length>0)
    		gallery.start(getActivity(), gall, new int[3], 5000, ovalLayout, R.drawable.gallary_dot_focused_blue,R.drawable.gallary_dot_normal, textView00, text);
	}
	
}
