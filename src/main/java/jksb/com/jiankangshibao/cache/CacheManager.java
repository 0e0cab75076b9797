/*
 * Saves Serializable objects under a key and reads them back, and separately measures, empties and
 * formats the size of a cache directory. saveObject writes key.tmp and then renames it to key.
 * readObject returns null when that file is absent and deletes it when it cannot be read back. The
 * size helpers recurse through subdirectories.
 */
package jksb.com.jiankangshibao.cache;

import android.content.Context;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

// 对象缓存存于files目录（按key一个文件）；可清理的缓存目录由getCacheDirectory给出
public class CacheManager {

    /**
     * Returns false for a null context or on any exception; otherwise it returns the result of the
     * rename.
     */
    public static boolean saveObject(Context context, Serializable ser, String key) {
        if (context == null) {
            return false;
        }
        // 先写临时文件再改名，读的一方不会读到写了一半的文件
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(key + ".tmp", Context.MODE_PRIVATE))) {
            out.writeObject(ser);
            // Closing before the rename makes sure all bytes are in key.tmp; the
            // try-with-resources block then closes the stream a second time.
            out.close();
            return context.getFileStreamPath(key + ".tmp").renameTo(context.getFileStreamPath(key));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Serializable readObject(Context context, String key) {
        if (context == null || !context.getFileStreamPath(key).exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(key))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // A file that fails to read is removed, so later calls return null at once instead of
            // failing again.
            context.deleteFile(key);
            return null;
        }
    }

    public static boolean deleteDataCache(Context context, String key) {
        return context.deleteFile(key);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = preferExternal ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Sums file lengths recursively. A missing dir gives 0, and a subdirectory whose listFiles
     * returns null adds 0.
     */
    public static long getDataCacheTotal(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long total = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                total += getDataCacheTotal(f);
            }
        }
        return total;
    }

    // 删除目录下的全部内容，目录本身保留
    public static void deleteDataCacheTotal(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteDataCacheTotal(f);
            // Children are emptied first because File.delete fails on a directory that is not
            // empty.
            f.delete();
        }
    }

    /**
     * Example: 1536 becomes 1536/1024 = 1.5, printed as 1.5KB. Sizes below 1024 print as bytes,
     * and values beyond 1024 GB stay in GB.
     */
    public static String convertFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double v = size / 1024.0;
        int i = 0;
        while (v >= 1024 && i < units.length - 1) {
            v /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", v, units[i]);
    }
}
