/*
 * Tests the photo picker and the multipart upload helper. A local ContentProvider serves the
 * test's cursor rows as the device's pictures, and the picker's folder and photo lists are read
 * from the views. The camera choice is checked for its intent, output Uri and backPath.
 * HttpFileUpTool.post runs on a worker thread against Stub's server, and a second case points it
 * at an address that refuses connections. Each test builds a fresh MainActivity after Stub.start.
 */
package jksb.com.jiankangshibao.ui;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.Stub;
import jksb.com.jiankangshibao.util.HttpFileUpTool;
import jksb.com.jiankangshibao.util.SelectPhotoUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	private MainActivity main;

	/** the device's picture index, holding the test's rows */
	public static class Media extends ContentProvider {
		/**
		 * Static, so the test sets the cursor before the picker queries the provider.
		 */
		static Cursor rows;
		public boolean onCreate() { return true; }
		/**
		 * Ignores the projection, selection and sort order, so every query returns the same
		 * cursor.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		Stub.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private File picture(String dir, String name) throws Exception {
		// Files go under the cache directory in a subfolder named dir, with three bytes each.
		File f = new File(main.getCacheDir(), dir + "/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		return f;
	}

	private static AdapterView<?> list(SelectPhotoActivity sel) {
		// Idling the main looper first lets queued loading finish. The last child of body is then
		// the list currently shown, folders or photos.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup body = (ViewGroup) sel.findViewById(R.id.body);
		return (AdapterView<?>) body.getChildAt(body.getChildCount() - 1);
	}

	@Test
	public void photoChosenFromAFolderGoesBackToTheCaller() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		// The cursor carries the path, the bucket id and the bucket name of each picture.
		MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
		File a = picture("Camera", "a.jpg"), b = picture("Camera", "b.jpg"), c = picture("Download", "c.jpg");
		rows.addRow(new Object[] { a.getPath(), "1", "Camera" });
		rows.addRow(new Object[] { c.getPath(), "2", "Download" });
		// The Camera pictures are interleaved with the Download one, yet the folder list groups
		// them: Camera with 2, then Download with 1.
		rows.addRow(new Object[] { b.getPath(), "1", "Camera" });
		Media.rows = rows;
		// Registering under MediaStore.AUTHORITY sends the picker's media queries to Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

		SelectPhotoUtil.showPop(main, main.findViewById(R.id.tabs)).getContentView().findViewById(R.id.photo_album).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The album choice uses request code 1.
		assertEquals(1, started.requestCode);
		SelectPhotoActivity sel = Robolectric.buildActivity(SelectPhotoActivity.class, started.intent).setup().get();
		AdapterView<?> folders = list(sel);
		assertEquals("Camera\n2张\nDownload\n1张\n", Stub.screen(folders));
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		AdapterView<?> photos = list(sel);
		assertEquals(2, photos.getCount());
		// Photo 1 in the Camera folder is b, the second Camera row. Picking it finishes with code
		// 200 and b's path.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		assertTrue(sel.isFinishing());
		assertEquals(200, shadowOf(sel).getResultCode());
		assertEquals(b.getPath(), shadowOf(sel).getResultIntent().getStringExtra("path"));
	}

	@Test
	public void cameraChoiceSetsBackPathAndStartsTheCamera() {
		SelectPhotoUtil.showPop(main, main.findViewById(R.id.tabs)).getContentView().findViewById(R.id.photo_camera).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The camera choice uses request code 2 and the image-capture action.
		assertEquals(2, started.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("jksb.com.jiankangshibao.fileprovider", out.getAuthority());
		// backPath is set to files/photo/ plus the Uri's last segment, and its folder must already
		// exist.
		assertEquals(new File(main.getFilesDir(), "photo/" + out.getLastPathSegment()).getPath(), MainActivity.backPath);
		assertTrue(new File(MainActivity.backPath).getParentFile().isDirectory());
	}

	private JSONObject upload(String params, File file) {
		JSONObject[] got = new JSONObject[1];
		// post runs on a separate thread, and the callback must arrive on the main looper, which
		// the assertion inside it checks.
		new Thread(() -> {
			try {
				HttpFileUpTool.post(null, params, Collections.singletonMap(file.getPath(), file), (result, obj) -> {
					assertEquals(Looper.getMainLooper(), Looper.myLooper());
					got[0] = obj;
				}, MainActivity.context);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
		// Polls until the callback stores the response envelope.
		Stub.waitFor(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void uploadReachesTheStandInAndTheFileIsServedBack() throws Exception {
		Stub.login("13800000001");
		Object[] seen = new Object[2];
		// The handler for requestId 9901 records the form field and the received files, then
		// answers with the first file's URL.
		Stub.server.on(9901, c -> {
			seen[0] = c.str("content");
			seen[1] = c.files();
			return Collections.singletonMap("url", c.files().get(0));
		});
		byte[] bytes = new byte[3000];
		// i * 7 truncated to a byte gives a repeating, non-constant pattern, so a copy with
		// reordered or zeroed bytes would not pass.
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
		File photo = picture("up", "p.jpg");
		Files.write(photo.toPath(), bytes);
		// reqcode carries the login token in the request parameters.
		JSONObject params = new JSONObject().put("requestId", 9901).put("reqcode", AppContext.token).put("content", "头痛三天");

		JSONObject env = upload(params.toString(), photo);
		// result 0 marks success; data.url is then fetched, and the bytes must match exactly.
		assertEquals(0, env.getInt("result"));
		assertEquals("头痛三天", seen[0]);
		assertEquals(1, ((List<?>) seen[1]).size());
		try (InputStream in = new URL(env.getJSONObject("data").getString("url")).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}

	@Test
	public void failedUploadReportsAMessage() throws Exception {
		// Port 1 on the local host is the configured API address, so the connection fails.
		PreferenceUtils.setPrefString(main, "api_url", "http://127.0.0.1:1/app/API.jhtml");
		JSONObject env = upload("{}", picture("up", "q.jpg"));
		// A failure is reported through the callback with result -1 and a message, not thrown.
		assertEquals(-1, env.getInt("result"));
		assertEquals("当前网络不给力", env.getString("message"));
	}
}
