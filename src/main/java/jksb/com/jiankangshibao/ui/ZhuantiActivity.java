/*
 * Shows a topic page: a paged article list under a header holding a top image and intro text,
 * loaded through Req from RequestData.getZhuantiList(id, page). initData reads the topic id and
 * share data from the intent extras and requests the first page. If a serialized bean or an image
 * URL is present, it downloads and compresses a thumbnail on a background thread to prepare a
 * ShareEare2 or ShareEare3 share helper. The action-bar share icon uses whichever helper exists,
 * or builds one on the spot with the current image if the thread has not finished. A row tap opens
 * an image pager for style 1 articles and a detail screen for the rest.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.util.List;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.ImageUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.NewsAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.zixun;
import jksb.com.jiankangshibao.bean.zixunBean;

public class ZhuantiActivity extends BaseListActivity<zixunBean> {

    private TextView textView53;
    private ImageView imageView23;
    /**
     * Starts as the bundled share_logo image and is replaced by the downloaded thumbnail when that
     * succeeds. It is volatile because the download thread writes it and the click listener reads
     * it on the UI thread.
     */
    private volatile UMImage imag;
    private int id;
    private String imageurl, title, label;
    /**
     * Both helpers stay null until the download thread builds one. The share click handler checks
     * them in order: shareEare2 first, then shareEare3.
     */
    private volatile ShareEare2 shareEare2;
    private volatile ShareEare3 shareEare3;
    private zixunBean bean;
    /**
     * On success the JSON is parsed into zixun, the header image and intro text are filled in, and
     * the page's items go to executeOnLoadDataSuccess. The error callback is empty, so a failed
     * request leaves the screen unchanged here.
     */
    Req req = new Req(new RequestSuccess() {
        @Override
        public void requestSuccess(final String jsonString) {
            zixun data = JSONObject.parseObject(jsonString, zixun.class);
            List<zixunBean> newlist = data.getList();
            imageLoader.displayImage(data.getTopPic(), imageView23, AppContext.options);
            executeOnLoadDataSuccess(newlist);
            textView53.setText(data.getInfo());
        }
    }, new RequestError() {
        @Override
        public void requestError(org.json.JSONObject jsonObj) {

        }
    });
    private ListView listview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuanti;
    }

    @Override
    protected void initView() {
        imag = new UMImage(this, R.drawable.share_logo);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        // The header is added to the list, so it takes position 0 and every article row sits one
        // position later; onItemClick relies on this offset.
        View header = LayoutInflater.from(this).inflate(R.layout.header_zhuanti, null);
        imageView23 = (ImageView) header.findViewById(R.id.imageView23);
        textView53 = (TextView) header.findViewById(R.id.textView53);
        listview.addHeaderView(header);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Expects intent extras. getExtras returns null when there are none, and this call would
        // then throw.
        id = bundle.getInt("id");
        req.req(this, RequestData.getZhuantiList(id, mCurrentPage));
        mAdapter = getListAdapter();
        listview.setAdapter(mAdapter);

        imageurl = bundle.getString("image");
        title = bundle.getString("title");
        label = bundle.getString("label");
        bean = (zixunBean) bundle.getSerializable("bean");
        // A serialized bean takes precedence over an image URL. With neither present, no helper is
        // prepared here and the share click finds nothing to share.
        if (bean != null) {
            new Thread(new Runnable() {// 启动线程来获取网络图片
                @Override
                public void run() {
                    try {
                        // Any exception during the download or compression is swallowed. The
                        // helper then stays null, and the share click falls back to building one
                        // with the default image.
                        Bitmap bitmap = ImageUtils.getCompredBitmap(ImageUtils.returnBitmap(bean.getThumbnail()), 32);
                        if (bitmap != null) {
                            imag = new UMImage(ZhuantiActivity.this, bitmap);
                            shareEare2 = new ShareEare2(getActivity(), bean, imag);
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        } else if (imageurl != null && !"".equals(imageurl)) {
            new Thread(new Runnable() {// 启动线程来获取网络图片
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = ImageUtils.getCompredBitmap(ImageUtils.returnBitmap(imageurl), 32);
                        if (bitmap != null) {
                            imag = new UMImage(ZhuantiActivity.this, bitmap);
                            // Uses title, label and id as read from the extras at the moment the
                            // thread runs.
                            shareEare3 = new ShareEare3(getActivity(), title, label, id, imag);
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    @Override
    protected void requestData() {
        // Later pages reuse the same request, with the page number taken from mCurrentPage.
        req.req(this, RequestData.getZhuantiList(id, mCurrentPage));
    }

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.title_activity_zhuanti);
    }

    @Override
    protected void initRightText(TextView righttextView) {
        righttextView.setText("");
        getRightImgView().setImageResource(R.drawable.share);
        getRightImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers a helper that is already prepared. The set callbacks copy the shared
                // values back into this activity's fields.
                if (shareEare2 != null) {
                    shareEare2.showSharePop(listview, new ShareEare2.ShareContent() {
                        @Override
                        public void set(Activity activity, zixunBean zixunbean, UMImage imag) {
                            bean = zixunbean;
                        }

                    });
                } else if (shareEare3 != null) {
                    shareEare3.showSharePop(listview, new ShareEare3.ShareContent() {
                        @Override
                        public void set(Activity activity, String title, String label, int id, UMImage imag) {
                            ZhuantiActivity.this.title = title;
                            ZhuantiActivity.this.label = label;
                            ZhuantiActivity.this.id = id;
                        }

                    });
                } else if (bean != null) {

                    // Reached when the download thread has not finished or has failed. The helper
                    // is built with whatever imag holds now, usually share_logo, and is kept for
                    // later taps.
                    shareEare2 = new ShareEare2(getActivity(), bean, imag);
                    shareEare2.showSharePop(listview, new ShareEare2.ShareContent() {
                        @Override
                        public void set(Activity activity, zixunBean zixunbean, UMImage imag) {
                            bean = zixunbean;
                        }

                    });
                } else if (imageurl != null && !"".equals(imageurl)) {
                    shareEare3 = new ShareEare3(getActivity(), title, label, id, imag);
                    shareEare3.showSharePop(listview, new ShareEare3.ShareContent() {
                        @Override
                        public void set(Activity activity, String title, String label, int id, UMImage imag) {
                            ZhuantiActivity.this.title = title;
                            ZhuantiActivity.this.label = label;
                            ZhuantiActivity.this.id = id;
                        }

                    });
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips the header at position 0 and any position past the data. With 10 items, position 1
        // maps to item 0, position 10 maps to item 9, and position 11 is ignored.
        if (position == 0 || position > mAdapter.getDataSize()) {
            return;
        }
        zixunBean news = mAdapter.getItem(position - 1);
        if (news.getStyle() == 1) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("id", news.getId());
            // The picture list is passed as a Serializable extra, so its runtime type must be
            // serializable or putExtra will fail when the intent is sent.
            intent.putExtra("img", (Serializable) news.getListCol());
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, ZixunDetialActivity.class);
            // The detail screen receives the id as a boxed Integer.
            intent.putExtra("id", Integer.valueOf(news.getId()));
            startActivity(intent);
        }
    }

    @Override
    protected NewsAdapter getListAdapter() {
        return new NewsAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_zhuanti, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed and does nothing else.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
