/*
 * Shows a consultation screen with a banner carousel, a row of current-period consultation cards,
 * and a paginated list below them, all built on BaseMylistFragment. Pages are requested through
 * reqV3 with RequestData.wenzhenlistV3(mCurrentPage), and fastjson parses each response array into
 * Wz beans. showBQWZ rebuilds the card row and indexes the beans by id in bqwzMap. Card and list
 * taps both open ChaterNewActivity with the same extras, but card taps first pass through
 * onClickBQWZ's login, role and time checks. initOtherView must have run before showBQWZ or
 * loadBanner, because those use the views it looks up.
 */
package jksb.com.jiankangshibao.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class WenzhenFragmentV3 extends BaseMylistFragment<Wz> {

    private LinearLayout rlBenqi;
    @Override
    protected void showBQWZ(List<Wz> bqWZList) {
        super.showBQWZ(bqWZList);
        // Clearing the map and the container first makes each call replace the row instead of
        // appending to it. With duplicate ids, both cards are still added, but the map keeps only
        // the later bean, so either card opens that one.
        bqwzMap.clear();
        rlBenqi.removeAllViewsInLayout();
        for(int i =0;i<bqWZList.size();i++){
            bqwzMap.put(bqWZList.get(i).getId(),bqWZList.get(i));
            View v=getBenqiWZ(bqWZList.get(i));
            rlBenqi.addView(v);
        }
    }
    /**
     * Maps a bean id to its bean. The click listeners carry only the id as a tag, so they resolve
     * the current bean through this map.
     */
    private Map<Integer,Wz> bqwzMap=new HashMap<>();
    /**
     * Inflates one card and tags the root, the avatar and the ask button with the bean id. Each
     * listener casts its tag back to int and calls onClickBQWZ with a different index: 0 for the
     * card body, 1 for the avatar, 2 for the ask button.
     */
    private View getBenqiWZ(final Wz wzBean) {
        View view = View.inflate(getActivity(), R.layout.item_wenzhen, null);
        view.setTag(wzBean.getId());
        ImageView imageView = (ImageView)view.findViewById(R.id.doc_head);
        imageView.setTag(wzBean.getId());
        TextView textView29 = (TextView)view.findViewById(R.id.textView29);
        TextView textView28 = (TextView)view.findViewById(R.id.textView28);
        TextView textView291= (TextView)view.findViewById(R.id.textView291);
        TextView tvTime = (TextView)view.findViewById(R.id.tv_time);
        Button btnAsk = (Button)view.findViewById(R.id.btn_ask);
        btnAsk.setTag(wzBean.getId());
        TextView textView2811 = (TextView)view.findViewById(R.id.textView2811);
        TextView textView28111 = (TextView)view.findViewById(R.id.textView28111);
        TextView tvHot = (TextView)view.findViewById(R.id.tv_hot);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int) v.getTag();
                onClickBQWZ(bqwzMap.get(id),0);
            }
        });
        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int) v.getTag();
                onClickBQWZ(bqwzMap.get(id),2);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int) v.getTag();
                onClickBQWZ(bqwzMap.get(id),1);
            }
        });
        imageLoader.displayImage(wzBean.getImg(),imageView,AppContext.options);
        textView29.setText(wzBean.getName());
        // Both count views show the same text, e.g. 12 participants becomes "12人参与".
        textView28.setText(wzBean.getCyrs()+"人参与");
        textView291.setText(wzBean.getCyrs()+"人参与");
        textView28111.setText(wzBean.getTitle());
        // An empty job string gives two parts, "name · hospital". Any other value, including null,
        // takes the else branch and appends a third " · job" part.
        if("".equals(wzBean.getJob())){
            textView2811.setText(wzBean.getName()+" · "+wzBean.getHospitalName());
        }else{
            textView2811.setText(wzBean.getName()+" · "+wzBean.getHospitalName()+" · "+wzBean.getJob());
        }

        tvTime.setText(wzBean.getEndTime());
        // Only the value 1 shows the hot badge, and every other value hides it.
        if(wzBean.getIsHot()==1){
            tvHot.setVisibility(View.VISIBLE);
        }else{
            tvHot.setVisibility(View.GONE);
        }
        return view;
    }



    /**
     * Index says which part of a card was tapped: 0 body, 1 avatar, 2 ask button. Login is
     * required for all three. Only the ask button gets the role and end-of-session checks, and
     * only the body gets the not-yet-started check, so an avatar tap always opens the chat once
     * logged in.
     */
    public void onClickBQWZ(Wz item,int index) {
        if (!BaseActivity.checklogin(getActivity()))
            return;
        if(index==2){
            //问 先判断是否登录，如果是登录了，判断是否是 当前登录用户是医生
            if (!BaseActivity.checklogin(getActivity()))
                return;
            // A logged-in doctor (isDoctor == 1) is stopped with a toast before any status check.
            if (MainActivity.user.getIsDoctor() == 1) {
                T.showShort(getActivity(), "医生不能提问！");
                return;
            }
            // Status 1 blocks asking only after finishTime has passed. For example, with
            // finishTime 1000 and currentTimeMillis 1001 the toast shows and nothing opens. Status
            // 2 blocks asking unconditionally.
            if (item.getStatus() == 1 && System.currentTimeMillis() > item.getFinishTime()) {
                T.showShort(getActivity(), "当前问诊已经结束 不能再提问！");
                return;
            }
            if (item.getStatus() == 2) {
                T.showShort(getActivity(), "当前问诊已经结束 不能再提问！");
                return;
            }
        }else{
            if(index==0){
                // Status 0 with the current time still before beginTime keeps the card body from
                // opening. Once beginTime has passed, the same tap goes through.
                if ( item.getStatus() == 0 && System.currentTimeMillis() < item.getBeginTime() ){
                    T.showShort(getActivity(), "当前问诊还未开始 请点击向医生提问进入提问！");
                    return;
                }
            }
        }

        Intent intent = new Intent(getActivity(),
                ChaterNewActivity.class);

        intent.putExtra("id", item.getConId());// 房间id
        intent.putExtra("docid", item.getId()); // 医生id
        intent.putExtra("status", item.getStatus());
        intent.putExtra("banner", item.getBanner());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("photo", item.getImg());
        // The index travels to the chat screen, so it can tell a body, avatar or ask-button entry
        // apart.
        intent.putExtra("index", index);
        startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wenzhen_v3;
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
        // Requests whatever page mCurrentPage holds at the moment; this method does not change it.
        reqV3.req(MainActivity.context, RequestData.wenzhenlistV3(mCurrentPage));
    }

    @Override
    protected void refresh() {
        // Resetting to page 1 makes doexcuteListByself clear the adapter when this response
        // arrives.
        this.mCurrentPage = 1;
        reqV3.req(MainActivity.context, RequestData.wenzhenlistV3(mCurrentPage));
    }

    @Override
    protected void initOtherView(View v) {
        rlBenqi= (LinearLayout) v.findViewById(R.id.rl_benqi);
        tvMore= (TextView) v.findViewById(R.id.tv_more);
        containe2 = (My2ScrollView) v.findViewById(R.id.containe2);
        // The scroll callback is empty, so the scroll type it reports is ignored.
        containe2.setListener(new My2ScrollView.Back() {
            @Override
            public void back(int type) {
            }
        });
        gallery = (MyAdGallery) v.findViewById(R.id.adgallery);
        gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
            @Override
            public void onItemClick(int curIndex) {
                Intent intent2 = new Intent(getActivity(),
                        DaoyizixunActivity.class); // 到达跳转界面
                intent2.putExtra("url", mBannerList.get(curIndex).getReqUrl());
                MainActivity.context.startActivity(intent2);
            }
        });
        this.ovalLayout = (LinearLayout) v.findViewById(R.id.ovalLayout);
        this.textView00 = (TextView) v.findViewById(R.id.textView00);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WenzhenHisActivity.class));
            }
        });
    }
    /**
     * 展示新手指引示
     */
    public void showguidePop(View view) {
        // Dims the screen at alpha 150 and rounds the highlight corners by 10. Touches outside the
        // guide are not allowed, and the visibility callbacks do nothing.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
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
        // The guide checks the target's position in the window before it is shown.
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    @Override
    protected ListEntity parseObjToList(String json) {
        return null;
    }

    @Override
    protected List parseArrayTolist(String json) {
        // Parses a JSON array straight into Wz beans with fastjson.
        return JSONObject.parseArray(json, Wz.class);
    }
    @Override
    protected boolean doexcuteListByself(List<Wz> newlist) {
        // Only a page-1 response clears the adapter, so later pages are added after the existing
        // rows. The method returns true in every case.
        if (mCurrentPage == 1) {
            mAdapter.clear();
        }
        return true;
    }
    @Override
    protected void loadOther(ListEntity<Wz> data) {
        super.loadOther(data);
    }
    @Override
    public void initData() {
        reqV3.req(MainActivity.context, RequestData.wenzhenlistV3(mCurrentPage));
        // The "first3" preference defaults to 0 and is set to 1 straight away, so this block runs
        // only until that preference has been written once.
        int first = PreferenceUtils.getPrefInt(MainActivity.context, "first3", 0);
        if (first == 0) {
            PreferenceUtils.setPrefInt(MainActivity.context, "first3", 1);
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from JELLY_BEAN on, and older versions
                    // only have removeGlobalOnLayoutListener. Either way the listener removes
                    // itself on the first layout pass and does nothing else.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }


    private TextView textView00, tvMore;

    private My2ScrollView containe2;
    private MyAdGallery gallery;
    private String[] gall;

    private String[] text;
    private LinearLayout ovalLayout;
    private List<WzBannerBean> mBannerList;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the data size are rows that are not beans, such as the footer, so
        // they are ignored. A position equal to the size does nothing.
        if (position < mAdapter.getData().size()) {
            Intent intent2 = new Intent(getActivity(), ChaterNewActivity.class);
            intent2.putExtra("id", mAdapter.getData().get(position).getConId());// 房间id
            intent2.putExtra("docid", mAdapter.getData().get(position).getId()); // 医生id
            intent2.putExtra("status", mAdapter.getData().get(position).getStatus());
            intent2.putExtra("banner", mAdapter.getData().get(position).getBanner());
            intent2.putExtra("title", mAdapter.getData().get(position).getTitle());
            intent2.putExtra("photo", mAdapter.getData().get(position).getImg());
            // List taps always send index 0, the same index as a card-body tap, but they skip
            // onClickBQWZ's login and time checks.
            intent2.putExtra("index", 0);
            startActivity(intent2);
        }

    }
    @Override
    protected void loadBanner(List bannerList) {
        // Builds two arrays in the same order as the banner list: image URLs for the carousel and
        // titles for textView00. Position i in the gallery therefore matches mBannerList.get(i)
        // when it is clicked.
        this.mBannerList = bannerList;
        gall = new String[mBannerList.size()];
        text = new String[mBannerList.size()];
        for (int i = 0;i<mBannerList.size();i++){
            gall[i] = mBannerList.get(i).getPicurl();
            text[i] = mBannerList.get(i).getTitle();
            System.out.println(" gall " + gall[i]);
        }
        // The carousel starts only when at least one banner exists. It switches images every 5000
        // ms and uses the blue and normal dot drawables in ovalLayout.
        if(gall.length>0)
            gallery.start(getActivity(), gall, new int[3], 5000, ovalLayout, R.drawable.gallary_dot_focused_blue, R.drawable.gallary_dot_normal, textView00, text);
    }
}
