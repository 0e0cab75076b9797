/*
 * Shows a product detail in a full-screen popup anchored at the bottom of the screen, with the
 * product's name, price, first picture and a grid of option keys from the detail's keyValue list.
 * Tapping a grid cell writes that key name into the shared detail as both subname and orderDetail
 * and highlights it. The two buttons then merge the choice into the static CartActivity.beans
 * list. An existing entry with the same id and subname gets its count raised by one; otherwise a
 * new bean is copied from the detail. bt2 closes the popup with a toast, while bt1 opens
 * CartActivity. showpop must run before getPop returns anything but null.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.ProductBean;
import jksb.com.jiankangshibao.bean.Productdetial;
import jksb.com.jiankangshibao.bean.hedingBean;
import jksb.com.jiankangshibao.util.T;

public class SpDetialView {
    private final ShangpinDetialActivity activity;
    private View view;
    private PopupWindow mpopupWindow;
    private ImageView shangcheng_arrow;
    private TextView name;
    private TextView price;
    /**
     * Shared with the grid adapter: option clicks mutate det.getDetail(), and both buttons read
     * the mutated subname and orderDetail afterwards.
     */
    private Productdetial det;

    public SpDetialView(ShangpinDetialActivity activity, Productdetial det) {
        this.activity = activity;
        this.det = det;
    }

    /**
     * Builds a new popup and inflated view on every call, replacing the previous mpopupWindow
     * reference; mView is only the anchor for showAtLocation.
     */
    public void showpop(View mView) {
        mpopupWindow = new PopupWindow(activity);
        view = View.inflate(activity, R.layout.popwindow3, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        name = (TextView) view.findViewById(R.id.name);
        price = (TextView) view.findViewById(R.id.price);
        shangcheng_arrow = (ImageView) view.findViewById(R.id.shangcheng_arrow);
        shangcheng_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mpopupWindow != null)
                    mpopupWindow.dismiss();
            }
        });
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        TextView bt1 = (TextView) view.findViewById(R.id.bt1);
        TextView bt2 = (TextView) view.findViewById(R.id.bt2);
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // orderDetail is filled by tapping an option cell in the grid, so an empty or null
                // value blocks adding to the cart until an option is chosen.
                if (det.getDetail().getOrderDetail() == null || det.getDetail().getOrderDetail().length() == 0) {
                    Toast.makeText(activity, "请选择期刊！", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean notInCart = true;
                // A cart entry matches only when both id and subname agree, so the same product
                // with a different option becomes a separate entry.
                for (ProductBean bea : CartActivity.beans) {
                    if (bea != null) {
                        if (bea.getId() == det.getDetail().getId() && det.getDetail().getSubname().equals(bea.getSubname())) {
                            bea.setCount(bea.getCount() + 1);
                            notInCart = false;
                            if (mpopupWindow != null)
                                mpopupWindow.dismiss();
                            T.showShort(activity, "已添加到购物车！");
                            break;
                        }
                    }
                }
                if (notInCart) {
                    ProductBean bean = new ProductBean();
                    bean.setName(det.getDetail().getName());
                    bean.setContent(det.getDetail().getContent());
                    bean.setImgUrl(det.getDetail().getImgUrl());
                    bean.setId(det.getDetail().getId());
                    // A new entry's starting count is copied from the detail rather than fixed at
                    // 1.
                    bean.setCount(det.getDetail().getCount());
                    bean.setKeyValue(det.getDetail().getKeyValue());
                    bean.setOrderDetail(det.getDetail().getOrderDetail());
                    bean.setPrice(det.getDetail().getPrice());
                    bean.setType(det.getDetail().getType());
                    bean.setSubname(det.getDetail().getSubname());
                    CartActivity.beans.add(bean);
                    if (mpopupWindow != null)
                        mpopupWindow.dismiss();
                    T.showShort(activity, "已添加到购物车！");
                }
            }
        });
        // Same merge rule as bt2, but it opens CartActivity instead of dismissing the popup or
        // showing a toast.
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (det.getDetail().getOrderDetail() == null || det.getDetail().getOrderDetail().length() == 0) {
                    Toast.makeText(activity, "请选择期刊！", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean notInCart = true;
                for (ProductBean bea : CartActivity.beans) {
                    if (bea != null) {
                        if (bea.getId() == det.getDetail().getId() && det.getDetail().getSubname().equals(bea.getSubname())) {
                            bea.setCount(bea.getCount() + 1);
                            notInCart = false;
                            Intent intent = new Intent(activity, CartActivity.class);
                            activity.startActivity(intent);
                            break;
                        }
                    }
                }
                if (notInCart) {
                    ProductBean bean = new ProductBean();
                    bean.setName(det.getDetail().getName());
                    bean.setContent(det.getDetail().getContent());
                    bean.setImgUrl(det.getDetail().getImgUrl());
                    bean.setId(det.getDetail().getId());
                    bean.setCount(det.getDetail().getCount());
                    bean.setKeyValue(det.getDetail().getKeyValue());
                    bean.setOrderDetail(det.getDetail().getOrderDetail());
                    bean.setPrice(det.getDetail().getPrice());
                    bean.setType(det.getDetail().getType());
                    bean.setSubname(det.getDetail().getSubname());
                    CartActivity.beans.add(bean);

                    Intent intent = new Intent(activity, CartActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        // The adapter reads det through the enclosing instance, so the selection it records lands
        // in the same detail the buttons read.
        shangpinViewAdapter shangpinViewAdapter = new shangpinViewAdapter();
        gridview.setAdapter(shangpinViewAdapter);
        shangpinViewAdapter.setData(det.getDetail().getKeyValue());
        shangpinViewAdapter.notifyDataSetChanged();
        name.setText(det.getDetail().getName());
        price.setText("￥" + det.getDetail().getPrice());
        // Takes the first entry of the picture list, so the list must hold at least one picture.
        activity.imageLoader.displayImage(det.getPicList().get(0).getUrl(), image, AppContext.options);
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_pop);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in));
        mpopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        mpopupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // A null background together with focusable and outside-touchable settings lets the popup
        // take key events, such as the back key handled below.
        mpopupWindow.setBackgroundDrawable(null);
        mpopupWindow.setFocusable(true);
        mpopupWindow.setOutsideTouchable(true);
        mpopupWindow.setContentView(view);
        mpopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
        // The content view must be focusable in touch mode to receive key events. Back dismisses
        // the popup, and returning false leaves the event unconsumed.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mpopupWindow != null)
                        mpopupWindow.dismiss();
                }
                return false;
            }
        });


    }

    public PopupWindow getPop() {
        return mpopupWindow;
    }

    /**
     * Renders each option key as a text cell, using iss == 1 to mark the selected one.
     */
    public class shangpinViewAdapter extends ListBaseAdapter<hedingBean> {
        @Override
        protected View getRealView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null || convertView.getTag() == null) {
                convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_spview, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
                // The listener is attached only when a row view is first created, so it reads the
                // position from the view's tag at click time; recycled rows get a fresh tag on
                // each bind.
                vh.textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int po = (Integer) (v.getTag());
                        det.getDetail().setSubname(mDatas.get(po).getKeyName());
                        det.getDetail().setOrderDetail(mDatas.get(po).getKeyName());
                        mDatas.get(po).setIss(1);
                        // Clears every flag, then sets the tapped one, so exactly one cell shows
                        // as selected after the refresh.
                        for (int i = 0; i < mDatas.size(); i++) {
                            mDatas.get(i).setIss(0);
                        }
                        mDatas.get(po).setIss(1);
                        shangpinViewAdapter.this.notifyDataSetChanged();
                    }
                });
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            hedingBean hedingBean = mDatas.get(position);
            // Selected cells get the hhh background and all others hhh2, redrawn on every bind so
            // recycled views don't keep a stale highlight.
            if (hedingBean.getIss() == 1) {
                vh.textView.setBackgroundResource(R.drawable.hhh);
            } else {
                vh.textView.setBackgroundResource(R.drawable.hhh2);
            }
            vh.textView.setText(hedingBean.getKeyName());
            // Keeps the tag in step with the bound position for the click listener above.
            vh.textView.setTag(position);

            return convertView;
        }

        class ViewHolder {

            TextView textView;


            public ViewHolder(View view) {
                textView = (TextView) view.findViewById(R.id.textView);
            }
        }
    }

}
