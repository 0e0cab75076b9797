/*
 * Bitmap helpers. getResizeBitmap downsamples a file while decoding it, and saveImage writes a
 * bitmap as a JPEG into the app cache directory. returnBitmap fetches and decodes a URL, and
 * getCompredBitmap re-encodes a bitmap until the JPEG fits a size limit.
 */
package jksb.com.jiankangshibao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jksb.com.jiankangshibao.cache.CacheManager;

public class ImageUtils {

    private static final int MAX_SIDE = 1024;

    // 按最长边不超过1024缩小解码照片
    public static Bitmap getResizeBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        opts.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. For a 4000x3000 photo the side
        // divides to 4000, then 2000, then 1000, so inSampleSize ends at 4 and the result is about
        // 1000x750.
        while (side / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    // 以质量50保存为JPEG，返回文件路径，失败返回null
    public static String saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = CacheManager.getCacheDirectory(AppContext.getInstance(), true);
        // The millisecond timestamp gives a distinct name to calls made at different moments.
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap returnBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both connect and read time out after 10 seconds. Any failure, including a timeout or
            // data that can't be decoded, yields null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // 反复压缩（先降质量，再缩小尺寸）直到不超过kb千字节
    public static Bitmap getCompredBitmap(Bitmap bitmap, int kb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Stops once the JPEG fits or nothing is left to shrink. Quality steps 100, 90 … 10, then
        // each further pass halves width and height (never below 1) at quality 10. With kb 50 the
        // limit is 51200 bytes.
        while (out.size() > kb * 1024 && (quality > 10 || bitmap.getWidth() > 1 || bitmap.getHeight() > 1)) {
            out.reset();
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // The returned bitmap is decoded from the last JPEG bytes, so it carries that compression
        // rather than the input's pixels.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
