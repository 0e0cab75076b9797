/*
 * Reads every image in the device's MediaStore, newest modified first, groups the images into
 * folders by bucket id and shows one row per folder with its name, its photo count and its newest
 * image. Tapping a row passes that folder's photo list to the host activity, which must implement
 * OnPageLodingClickListener. The query runs from onCreateView when read permission is already
 * granted, or from onRequestPermissionsResult once the user grants it; a denial leaves the list
 * empty.
 */
package jksb.com.jiankangshibao.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.bean.PhotoInfo;

/** 手机相册按文件夹列出：首张图片、文件夹名、张数 */
public class PhotoFolderFragment extends Fragment {

    public interface OnPageLodingClickListener {
        void onPageLodingClickListener(List<PhotoInfo> list);
    }

    /**
     * Android 13 and later grant image access through READ_MEDIA_IMAGES; older versions use
     * READ_EXTERNAL_STORAGE.
     */
    private static final String PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Kept parallel to the adapter: name i labels adapter item i, because load appends both in the
     * same step.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<List<PhotoInfo>> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<List<PhotoInfo>>(getActivity(), 0) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_photo_folder, parent, false);
                }
                List<PhotoInfo> photos = getItem(position);
                ((TextView) view.findViewById(R.id.photo_folder_name)).setText(names.get(position));
                ((TextView) view.findViewById(R.id.photo_folder_count)).setText(photos.size() + "张");
                // get(0) always exists, because load creates a folder list only while adding its
                // first photo. With the date-descending query, that first photo is the folder's
                // newest.
                ImageLoader.getInstance().displayImage("file://" + photos.get(0).getPath_absolute(),
                        (ImageView) view.findViewById(R.id.photo_folder_img), AppContext.options3);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((OnPageLodingClickListener) getActivity()).onPageLodingClickListener(adapter.getItem(position));
            }
        });
        if (ContextCompat.checkSelfPermission(getActivity(), PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            requestPermissions(new String[]{PERMISSION}, 1);
        }
        return listView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked and the request code is ignored, because this fragment
        // asks for a single permission with code 1.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load();
        }
    }

    private void load() {
        // The projection order fixes the column indices read below: 0 is the file path, 1 the
        // bucket id and 2 the bucket display name.
        Cursor c = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (c == null) {
            return;
        }
        // Keyed by bucket id, so two folders with the same display name stay separate rows.
        Map<String, List<PhotoInfo>> folders = new HashMap<>();
        while (c.moveToNext()) {
            List<PhotoInfo> photos = folders.get(c.getString(1));
            // On the first image of a bucket, the new list goes into the map, the names list and
            // the adapter together. Rows therefore appear in the order of each folder's newest
            // image.
            if (photos == null) {
                photos = new ArrayList<>();
                folders.put(c.getString(1), photos);
                names.add(c.getString(2));
                // The adapter holds the list by reference, so photos added from later cursor rows
                // still count toward this row.
                adapter.add(photos);
            }
            PhotoInfo info = new PhotoInfo();
            info.setPath_absolute(c.getString(0));
            photos.add(info);
        }
        c.close();
        adapter.notifyDataSetChanged();
    }
}
