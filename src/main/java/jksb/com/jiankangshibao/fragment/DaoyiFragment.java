/*
 * Builds a screen that loads one page response holding a carousel plus the askFalse and askTrue
 * question lists, and shows one list at a time with paging kept separately for each list. reqzong
 * fills all three on first view, on pull-to-refresh and on a flagged resume, and resets both page
 * counters to 2. After that, req and req2 append later pages to their own list. currlist, set by
 * the two tab clicks, decides which list the adapter shows and which request the load-more
 * listener sends. A keyword WebView and a first-run guide overlay are set up alongside.
 */
package jksb.com.jiankangshibao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import jksb.com.jiankangshibao.My2ScrollView;
import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.QaAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseFragment;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.Qa;
import jksb.com.jiankangshibao.bean.daoyi;
import jksb.com.jiankangshibao.bean.gallBean;
import jksb.com.jiankangshibao.ui.DaoyiByCatagoryActivity;
import jksb.com.jiankangshibao.ui.DaoyizixunActivity;
import jksb.com.jiankangshibao.ui.KangkangDaoyiActivity;
import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.com.jiankangshibao.widget.ListViewForScrollViewWithFooter;
import jksb.com.jiankangshibao.widget.ListViewWithFooter;
import jksb.com.jiankangshibao.widget.MyAdGallery;
import jksb.com.jiankangshibao.widget.MySwipeLayout;
import jksb.com.jiankangshibao.widget.guideview.CommponentDaoyi;
import jksb.com.jiankangshibao.widget.guideview.Guide;
import jksb.com.jiankangshibao.widget.guideview.GuideBuilder;

public class DaoyiFragment extends BaseFragment {
    /**
     * Static flag shared by every instance: when it is 1, the next onResume clears it to 0 and
     * refetches the whole page, so each setting triggers one reload.
     */
    public static int isrequeyfrash=0;
    private MySwipeLayout swipeRefreshLayout;
    private ListViewForScrollViewWithFooter listView;
    /**
     * Replaced by a fresh adapter in initData before setAdapter is called, so this first instance
     * is never attached to the list.
     */
    private QaAdapter qa = new QaAdapter();
    /**
     * Holds the askFalse questions; reqzong swaps in a new list object on each full load, and req
     * appends later pages to it.
     */
    private ArrayList<Qa> weijiedalist;
    private TextView textView00;
    /**
     * Holds the askTrue questions; reqzong swaps in a new list object on each full load, and req2
     * appends later pages to it.
     */
    private ArrayList<Qa> yijiedalist;
    private ImageView imageView2,imageView,imageView22;
    private RelativeLayout ll1,ll2;
    private TextView textView21,textView211;
    private WebView webView3;
    private My2ScrollView containe2;
    private MyAdGallery gallery;
    private LinearLayout ovalLayout;
    /**
     * Built index for index from glist, so gall[i] and text[i] describe the same carousel entry.
     */
    private String[] gall;
    private String[] text;
    /**
     * Carousel entries from the latest page load; gallery clicks index into it to find the URL to
     * open.
     */
    private List<gallBean> glist;
    @Override
    protected int getLayoutId() {
        return R.layout.daoyi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // initView must run before initData, because initData attaches the adapter and load-more
        // listener to the listView that initView looks up.
        initView(view);
        initErrorView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        if(isrequeyfrash==1){
            isrequeyfrash=0;
            reqzong.req(MainActivity.context, RequestData.daoyiyemian());
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Load-more handler for the askFalse list: it appends the parsed page, advances currentPage1,
     * and passes the page size, the count received and the new page number to loadSuccess. For
     * example, after a full load currentPage1 is 2, and one successful page makes it 3.
     */
    Req req = new Req(new RequestSuccess(){
        @Override
        public void requestSuccess(String jsonString) {
            HideErrorView();
            ArrayList<Qa> newlist = (ArrayList<Qa>) JSONObject.parseArray(jsonString,Qa.class);
            weijiedalist.addAll(newlist);
            qa.setData(weijiedalist);
            qa.notifyDataSetChanged();
            currentPage1++;
            listView.loadSuccess(getPageSize(), newlist.size(), currentPage1);
        }
    }, new RequestError(){
        @Override
        public void requestError(org.json.JSONObject jsonObj){
            // Only the footer shows the failure; the list and currentPage1 stay unchanged, so the
            // next load-more asks for the same page again.
            listView.loadError();
        }
    });
    /**
     * Full page handler: one response carries both question lists and the carousel, and they
     * replace the current lists rather than being appended.
     */
    Req reqzong = new Req(new RequestSuccess(){
        @Override
        public void requestSuccess(String jsonString) {
           daoyi dyi= JSONObject.parseObject(jsonString,daoyi.class);
            weijiedalist = (ArrayList<Qa>) dyi.getAskFalse();
            yijiedalist = (ArrayList<Qa>) dyi.getAskTrue();
            glist=dyi.getCarousel();
            gall=new String[glist.size()];
            text=new String[glist.size()];
            for (int i=0;i<glist.size();i++){
                gall[i]=glist.get(i).getPicurl();
                text[i]=glist.get(i).getTitle();
                System.out.println(" gall "+gall[i]);

            }

            // The gallery starts only when at least one carousel entry came back; an empty
            // carousel leaves it as it was.
            if(gall.length>0){
                gallery.start(getActivity(), gall, new int[3], 5000, ovalLayout,
                        R.drawable.gallary_dot_focused, R.drawable.gallary_dot_normal,textView00,text);
            }
            // Both lists now hold page 1 from this response, so the next load-more on either tab
            // asks for page 2.
            currentPage1 = 2;
            currentPage2 = 2;
            // Shows the list for the selected tab; currlist starts at 2, so after the first load
            // the askTrue list is displayed.
            qa.setData(currlist == 1 ? weijiedalist : yijiedalist);
            qa.notifyDataSetChanged();
            // The received count here is the shown list's whole size, reported together with
            // currentPage1.
            listView.loadSuccess(getPageSize(), qa.getDataSize(), currentPage1);
            HideErrorView();
            // The spinner is stopped on success and on error alike, since pull-to-refresh also
            // goes through reqzong.
            swipeRefreshLayout.setRefreshing(false);
        }
    }, new RequestError(){
        @Override
        public void requestError(org.json.JSONObject jsonObj){
            // On failure the error view is shown and the lists already loaded are left untouched.
            ShowErrorView();
            swipeRefreshLayout.setRefreshing(false);
        }
    });

    @Override
    public void initView(View view) {
        initErrorView(view);
        swipeRefreshLayout = (MySwipeLayout)view. findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refetches the whole page, which replaces both lists and resets both page
                // counters.
                reqzong.req(MainActivity.context, RequestData.daoyiyemian());
            }
        });
        containe2 = (My2ScrollView) view.findViewById(R.id.containe2);
        containe2.setListener(new My2ScrollView.Back() {
            @Override
            public void back(int type) {
                // The scroll view reports a type: 1 makes imageView22 fully opaque, and any other
                // value dims it to 20% opacity.
                if(type==1) {
                    imageView22.setAlpha(1f);
                }else{
                    imageView22.setAlpha(0.2f);
                }
            }
        });
        gallery = (MyAdGallery) view.findViewById(R.id.adgallery);
        gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
            @Override
            public void onItemClick(int curIndex) {
                // Opens the tapped entry's request URL; curIndex indexes glist as set by the
                // latest page load.
                Intent intent = new Intent(getActivity(), DaoyizixunActivity.class);
                intent.putExtra("url",glist.get(curIndex).getReqUrl());
                MainActivity.context.startActivity(intent);
            }
        });
        ll1 = (RelativeLayout) view.findViewById(R.id.ll1);
        ll2 = (RelativeLayout) view.findViewById(R.id.ll2);
        imageView2 = (ImageView) view.findViewById(R.id.imageView2);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        textView211= (TextView) view.findViewById(R.id.textView211);
        textView21= (TextView) view.findViewById(R.id.textView21);
        webView3 = (WebView)view. findViewById(R.id.webView3);
        imageView22= (ImageView) view.findViewById(R.id.imageView22);
        // The keyword WebView gets JavaScript, a client and a URL only when
        // MainActivity.daoyiguanjianci is non-empty; otherwise it loads nothing.
        if(MainActivity.daoyiguanjianci.length()>0) {


            webView3.getSettings().setJavaScriptEnabled(true);
            webView3.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    System.out.println("onPageFinished " + url);
                    super.onPageFinished(view, url);

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    System.out.println("onPageFinished " + url);

                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("shouldOverrideUrlLoading " + url);

                    // Keyword links open the category list instead of navigating
                    if (url.contains("keyworld::")) {
                        // Removes every occurrence of the marker and URL-decodes the rest as
                        // UTF-8, so keyworld::back%20pain gives the key back pain. If
                        // UnsupportedEncodingException is thrown, the undecoded text is passed on
                        // instead.
                        String key = url.replace("keyworld::", "");
                        try {
                            key = URLDecoder.decode(key, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        System.out.println(key);
                        Intent intent = new Intent(getActivity(), DaoyiByCatagoryActivity.class);
                        intent.putExtra("key", key);
                        startActivity(intent);
                    } else {
                        // Any other URL loads in this same WebView, and returning true below keeps
                        // the system from handling it.
                        view.loadUrl(url);

                    }

                    return true;
                }
            });
            webView3.loadUrl(MainActivity.daoyiguanjianci);
        }
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currlist is set first so that later load-more calls go to req and the askFalse
                // paging; the rest restyles both tabs.
                currlist=1;
                listView.loadMore();
                qa.setData(weijiedalist);
                qa.notifyDataSetChanged();
                ll1.setBackgroundColor(getResources().getColor(R.color.jieda2));
                ll2.setBackgroundColor(getResources().getColor(R.color.jieda));
                imageView.setImageResource(R.drawable.daoyi_weijieda_blue1);
                imageView2.setImageResource(R.drawable.daoyi_yijieda_gray1);
                textView21.setTextColor(getResources().getColor(R.color.dddd2));
                textView211.setTextColor(getResources().getColor(R.color.dddd1));
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the first tab: currlist 2 routes load-more to req2, the askTrue list is
                // shown and the highlight moves to ll2.
                currlist=2;
                listView.loadMore();
                qa.setData(yijiedalist);
                qa.notifyDataSetChanged();
                ll1.setBackgroundColor(getResources().getColor(R.color.jieda));
                ll2.setBackgroundColor(getResources().getColor(R.color.jieda2));
                imageView.setImageResource(R.drawable.daoyi_weijieda);
                imageView2.setImageResource(R.drawable.daoyi_yijieda);
                textView21.setTextColor(getResources().getColor(R.color.dddd1));
                textView211.setTextColor(getResources().getColor(R.color.dddd2));
            }
        });
        imageView22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), KangkangDaoyiActivity.class));
            }
        });
        ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
        textView00 = (TextView) view.findViewById(R.id.textView00);
        listView = (ListViewForScrollViewWithFooter) view.findViewById(R.id.comment_listView);


    }
    /**
     * Next page number to request for the askFalse and askTrue lists; reqzong sets both to 2, and
     * each successful append adds 1.
     */
    int currentPage1 = 1;
    int currentPage2=1;
    /**
     * Selected tab, 1 for askFalse and 2 for askTrue; it picks both the list shown and the request
     * load-more sends.
     */
    int currlist=2;
    @Override
    public void initData() {
        // Empty lists keep the adapter and the load-more handlers usable until reqzong replaces
        // them.
        weijiedalist = new ArrayList<>();
        yijiedalist = new ArrayList<>();
        qa = new QaAdapter();
        qa.setData(weijiedalist);
        listView.setAdapter(qa);
        reqzong.req(MainActivity.context, RequestData.daoyiyemian());
        listView.setListener(new ListViewWithFooter.LoadMore() {
            @Override
            public void loadmore() {

                // The second argument to jiedalist is 0 for the askFalse list and 1 for askTrue,
                // with each result appended by the matching Req.
                if(currlist==1) {
                    req.req(MainActivity.context,
                            RequestData.jiedalist(currentPage1,0));
                }else{
                    req2.req(MainActivity.context,RequestData.jiedalist(currentPage2,1));
                }

            }
        });

       // first2 is written as 1 before the guide appears, so later views skip the guide even if
       // the layout callback never runs.
       int first = PreferenceUtils.getPrefInt(MainActivity.context, "first2", 0);
        if (first == 0) {
            PreferenceUtils.setPrefInt(MainActivity.context, "first2", 1);
            // Waits for the first global layout so imageView22 has a position to highlight, then
            // removes itself so the guide is shown once. The version check picks the removal
            // method available on the running API level.
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    showguidePop(imageView22);
                }
            });

        }
    }


    /**
     * Passed to loadSuccess with every result; the jiedalist requests themselves carry only the
     * page number.
     */
    protected int getPageSize() {
        return 10;
    }
    public void showguidePop(View mView) {

        // Builds a guide overlay targeting mView at alpha 150 with a CommponentDaoyi component;
        // its visibility callbacks do nothing.
        GuideBuilder builder=new GuideBuilder();
        builder.setTargetView(mView)

                .setAlpha(150)
                .setHighTargetGraphStyle(1)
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
        builder.addComponent(new CommponentDaoyi());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());

    }
    /**
     * Load-more handler for the askTrue list, working like req but appending to yijiedalist and
     * advancing currentPage2, e.g. from 2 to 3 after the first page it adds.
     */
    Req req2 = new Req(new RequestSuccess(){
        @Override
        public void requestSuccess(String jsonString) {
            ArrayList<Qa> newlist = (ArrayList<Qa>) JSONObject.parseArray(jsonString,Qa.class);
            yijiedalist.addAll(newlist);
            qa.setData(yijiedalist);
            qa.notifyDataSetChanged();
            currentPage2++;
            listView.loadSuccess(getPageSize(), newlist.size(), currentPage2);
        }
    }, new RequestError(){
        @Override
        public void requestError(org.json.JSONObject jsonObj){
            // The list and currentPage2 are left unchanged, so the next load-more retries the same
            // page.
            listView.loadError();
        }
    });
}
