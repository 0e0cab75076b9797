/*
 * Shows a bottom popup with camera, album and cancel buttons over the given activity's window, and
 * returns it. Each button first dismisses the popup; camera and album then start activities for
 * result on that activity, so its onActivityResult receives request code 2 or 1.
 */
package jksb.com.jiankangshibao.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.io.File;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.com.jiankangshibao.ui.SelectPhotoActivity;

/** 选图弹窗：拍照（请求码2，路径存MainActivity.backPath）或从相册选择（请求码1，返回path） */
public class SelectPhotoUtil {

    public static PopupWindow showPop(final Activity activity, View anchor) {
        View view = View.inflate(activity, R.layout.pop_photo, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside touch lets a tap outside the popup close
        // it; the true argument makes the popup focusable.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                if (v.getId() == R.id.photo_camera) {
                    File dir = new File(activity.getFilesDir(), "photo");
                    dir.mkdirs();
                    // A millisecond timestamp in the name gives each shot a new file in the app's
                    // private photo folder.
                    File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                    // The path is stored before the camera starts because, with an output URI set,
                    // the result only reports that the shot finished, not where it went.
                    MainActivity.backPath = file.getAbsolutePath();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera app gets a FileProvider content URI plus a write grant, since it
                    // cannot write into this app's files folder directly.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(intent, 2);
                } else if (v.getId() == R.id.photo_album) {
                    activity.startActivityForResult(new Intent(activity, SelectPhotoActivity.class), 1);
                }
            }
        };
        view.findViewById(R.id.photo_camera).setOnClickListener(click);
        view.findViewById(R.id.photo_album).setOnClickListener(click);
        view.findViewById(R.id.photo_cancel).setOnClickListener(click);
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return pop;
    }
}
