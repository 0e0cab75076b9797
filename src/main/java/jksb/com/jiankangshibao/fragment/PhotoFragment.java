/*
 * Shows the photos of one folder in a white three-column grid of square thumbnails; the photos
 * arrive in the arguments under "list" as a PhotoSerializable. Tapping a photo sets its choose
 * flag and hands the whole list to the host activity, which must implement
 * OnPhotoSelectClickListener.
 */
package jksb.com.jiankangshibao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.bean.PhotoInfo;
import jksb.com.jiankangshibao.bean.PhotoSerializable;

/** 一个文件夹里的图片，点一张即选中并交回列表 */
public class PhotoFragment extends Fragment {

    public interface OnPhotoSelectClickListener {
        void onPhotoSelectClickListener(List<PhotoInfo> list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<PhotoInfo> list = ((PhotoSerializable) getArguments().getSerializable("list")).getList();
        // The cell side in pixels is a third of the screen width, e.g. 1080 / 3 = 360. Integer
        // division can leave up to two pixels unused.
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setBackgroundColor(0xFFFFFFFF);
        grid.setAdapter(new ArrayAdapter<PhotoInfo>(getActivity(), 0, list) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    // Size and crop mode are set only when a cell is created; recycled cells keep
                    // them and only receive a new image.
                    view = new ImageView(getContext());
                    view.setLayoutParams(new AbsListView.LayoutParams(side, side));
                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                ImageLoader.getInstance().displayImage("file://" + getItem(position).getPath_absolute(),
                        (ImageView) view, AppContext.options3);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flags are only ever set here, never cleared, so photos tapped earlier in the
                // same list stay chosen.
                list.get(position).setChoose(true);
                ((OnPhotoSelectClickListener) getActivity()).onPhotoSelectClickListener(list);
            }
        });
        return grid;
    }
}
