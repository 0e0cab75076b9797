/*
 * Picks a photo from the gallery in two steps. A folder fragment is shown first. When it reports a
 * folder's photos through onPageLodingClickListener, a photo fragment is added over it with the
 * list and count as arguments. When the photo fragment reports a selection, the first chosen
 * photo's absolute path goes back to the caller with result code 200 and the activity finishes.
 * backInt records which fragment is showing, so the back key either closes the screen or returns
 * to the folders.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.bean.PhotoInfo;
import jksb.com.jiankangshibao.bean.PhotoSerializable;
import jksb.com.jiankangshibao.fragment.PhotoFolderFragment;
import jksb.com.jiankangshibao.fragment.PhotoFragment;

/**
 * 从相册中选择
 */
public class SelectPhotoActivity extends BaseActivity implements PhotoFolderFragment.OnPageLodingClickListener, PhotoFragment.OnPhotoSelectClickListener {
    private PhotoFolderFragment mPhotoFragment;
    private FragmentManager manager;
    private List<PhotoInfo> mImgList = new ArrayList<>();
    //    多选图片的数量
    private int count;
    /**
     * 0 while the folder list is showing, 1 after a folder was opened; onKeyDown branches on it.
     */
    private int backInt = 0;

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.SelectPhotoActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the no-title feature is requested before any content is
        // set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectphoto;
    }

    @Override
    protected void initView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        manager = getSupportFragmentManager();
        mPhotoFragment = new PhotoFolderFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        // The folder fragment is placed in the body container and also added to the back stack.
        transaction.add(R.id.body, mPhotoFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageLodingClickListener(List<PhotoInfo> list) {
        manager.beginTransaction();
        PhotoFragment mPhoto = new PhotoFragment();
        Bundle bundle = new Bundle();
        PhotoSerializable photo = new PhotoSerializable();
        // Clears the selection flags so a reopened folder starts with nothing chosen.
        for (PhotoInfo photoInfo : list) {
            photoInfo.setChoose(false);
        }
        photo.setList(list);
        bundle.putInt("count", count);
        bundle.putSerializable("list", photo);
        mPhoto.setArguments(bundle);
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding rather than removing keeps the folder fragment and its state for the back key.
        transaction.hide(mPhotoFragment).commit();
        transaction = manager.beginTransaction();
        transaction.add(R.id.body, mPhoto);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
        backInt++;
    }

    @Override
    public void onPhotoSelectClickListener(List<PhotoInfo> list) {
        // Rebuilt on each call from the choose flags of the reported list.
        mImgList.clear();

        for (PhotoInfo photoInfoBean : list) {
            if (photoInfoBean.isChoose()) {
                mImgList.add(photoInfoBean);
            }
        }
        Intent intent = new Intent();
        // Only the first chosen photo is returned, under the path extra.
        intent.putExtra("path",mImgList.get(0).getPath_absolute());
        setResult(200,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the folder list is showing, the back key closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && backInt == 0) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && backInt == 1) {
            backInt--;
            mImgList.clear();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.show(mPhotoFragment).commit();
            getSupportFragmentManager().popBackStack(0, 0);
        }

        return false;
    }
}
