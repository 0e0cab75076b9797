/*
 * Checks CacheManager's file cache under Robolectric, passing the application context to every
 * call. A list saved through SaveCacheTask must read back by key until deleted, and bytes that are
 * not a serialized object must read as null and lose their file. The other tests measure and clear
 * the cache directory and format byte counts as text.
 */
package jksb.com.jiankangshibao.util;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jksb.com.jiankangshibao.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savedObjectReadsBackUntilDeleted() {
        ArrayList<String> words = new ArrayList<>(Arrays.asList("感冒", "高血压"));
        // Runnable::run as the executor does the task's work at once on the test thread, so the
        // entry exists before the read below.
        new SaveCacheTask(ctx, words, "search").executeOnExecutor(Runnable::run);
        assertEquals(words, CacheManager.readObject(ctx, "search"));
        assertTrue(CacheManager.deleteDataCache(ctx, "search"));
        assertNull(CacheManager.readObject(ctx, "search"));
        // A null context is expected to give null, not an exception.
        assertNull(CacheManager.readObject(null, "search"));
    }

    @Test
    public void corruptEntryReadsAsNullAndIsDropped() throws Exception {
        try (FileOutputStream out = ctx.openFileOutput(Constant.user, Context.MODE_PRIVATE)) {
            out.write("not a serialized object".getBytes());
        }
        assertNull(CacheManager.readObject(ctx, Constant.user));
        // The entry sits in the app's private files directory, where openFileOutput put it.
        assertFalse(ctx.getFileStreamPath(Constant.user).exists());
    }

    @Test
    public void cacheDirectorySizeAndClear() throws Exception {
        File dir = CacheManager.getCacheDirectory(ctx, true);
        File sub = new File(dir, "img");
        sub.mkdirs();
        write(new File(dir, "a"), 1000);
        write(new File(sub, "b"), 2048);
        // 1000 + 2048 = 3048, so the total must include the file inside the img subfolder.
        assertEquals(3048, CacheManager.getDataCacheTotal(dir));
        CacheManager.deleteDataCacheTotal(dir);
        assertEquals(0, CacheManager.getDataCacheTotal(dir));
        // Clearing empties the directory but keeps it.
        assertTrue(dir.isDirectory());
        assertEquals(0, CacheManager.getDataCacheTotal(null));
    }

    @Test
    public void fileSizeTexts() {
        assertEquals("0B", CacheManager.convertFileSize(0));
        assertEquals("1023B", CacheManager.convertFileSize(1023));
        assertEquals("1.5KB", CacheManager.convertFileSize(1536));
        // 5L << 20 is 5 × 1048576 bytes, and 3 << 30 would overflow an int, hence the long
        // literals; units above bytes show one decimal.
        assertEquals("5.0MB", CacheManager.convertFileSize(5L << 20));
        assertEquals("3.0GB", CacheManager.convertFileSize(3L << 30));
    }

    private static void write(File f, int n) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[n]);
        }
    }
}
