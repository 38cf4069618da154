/*
 * Robolectric tests for T4AdapterSucai's data list, its proxy-aware fetch, its loading of images
 * into an ImageView and its cache, and its file size text, plus Glob.GetValue. setUp makes async
 * tasks run inline, and shown idles the main looper before reading the view's drawable, so results
 * from the loading tasks are visible. LocalServer serves fixed bytes on the loopback address for
 * the fetch tests.
 */
package cn.prinero.yjzf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import cn.com.Entiy.AppInfo;
import cn.com.util.Glob;

@RunWith(RobolectricTestRunner.class)
public class T4AdapterSucaiTest {
	T4AdapterSucai adapter;
	/**
	 * A 2x2 bitmap used both as the served PNG and as the fake video frame.
	 */
	Bitmap picture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		adapter = new T4AdapterSucai(RuntimeEnvironment.getApplication());
	}

	AppInfo item(String url) {
		AppInfo ai = new AppInfo();
		ai.setappimageurl(url);
		return ai;
	}

	Bitmap shown(ImageView view) {
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when nothing was set on the view, which lets the negative cases assert
		// null.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	void setProxy(String host) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("ip_proxy", host).commit();
	}

	@Test
	public void dataIsTheCallersListAndGrows() {
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		list.add(item("file:///a.jpg"));
		adapter.setData(list);
		adapter.addData(item("file:///b.jpg"));
		// The same instance is returned: the adapter keeps the caller's list, and addData appends
		// to it.
		assertSame(list, adapter.getData());
		assertEquals(2, adapter.getCount());
	}

	@Test
	public void settingIsReadBackAndEmptyWhenUnset() {
		assertEquals("", Glob.GetValue(RuntimeEnvironment.getApplication(), "ip_proxy"));
		setProxy("127.0.0.1");
		assertEquals("127.0.0.1", Glob.GetValue(RuntimeEnvironment.getApplication(), "ip_proxy"));
	}

	@Test
	public void getImageGivesTheServedBytesOrNull() throws Exception {
		byte[] body = { 9, 8, 7 };
		// Port 0 lets the system pick a free port, which url reads back from the server.
		LocalServer server = new LocalServer(0, body);
		assertArrayEquals(body, T4AdapterSucai.getImage(server.url("/pic.jpg")));
		// A 404 from the server yields null rather than an exception or an empty array.
		assertNull(T4AdapterSucai.getImage(server.url("/gone.jpg")));
		server.server.stop(0);
	}

	@Test
	public void getImageGoesThroughTheProxyNamedBySetting() throws Exception {
		byte[] body = { 6, 5 };
		// The setting names only a host, so the server must listen on the port that the adapter
		// pairs with it, here 808.
		LocalServer proxy = new LocalServer(808, body);
		setProxy("127.0.0.1");
		assertArrayEquals(body, T4AdapterSucai.getImage("http://materials.example/pic.jpg"));
		// A request sent through an HTTP proxy carries the absolute URL, so lastUri holds the full
		// address rather than just the path.
		assertEquals("http://materials.example/pic.jpg", proxy.lastUri);
		proxy.server.stop(0);
	}

	@Test
	public void downloadedPictureGoesIntoTheViewAndTheCache() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		LocalServer server = new LocalServer(0, png.toByteArray());
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// downUrlImage is an inner class, so it is created through the adapter instance; it takes
		// the item and the target view.
		adapter.new downUrlImage().execute(item(server.url("/pic.jpg")), view);
		Bitmap bitmap = shown(view);
		assertEquals(2, bitmap.getWidth());
		// The cache is keyed by the URL string.
		assertSame(bitmap, adapter.mFirstLevelCache.get(server.url("/pic.jpg")));
		server.server.stop(0);
	}

	@Test
	public void videoThumbnailShowsUnlessTheViewWasRetaggedOrTheTaskIsOff() {
		// Registers this bitmap as the frame at time 1 for the path, so the retriever returns
		// picture as the thumbnail.
		ShadowMediaMetadataRetriever.addFrame("/sdcard/v.mp4", 1, picture);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		adapter.loadImage("/sdcard/v.mp4", view);
		Bitmap thumbnail = shown(view);
		assertTrue(picture.sameAs(thumbnail));
		assertSame(thumbnail, adapter.mFirstLevelCache.get("/sdcard/v.mp4"));

		Bitmap cached = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		adapter.mFirstLevelCache.put("cached.mp4", cached);
		// A cache hit is put on the view at once, so no looper idle is needed before checking it.
		adapter.loadImage("cached.mp4", view);
		assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());

		ImageView retagged = new ImageView(RuntimeEnvironment.getApplication());
		adapter.mFirstLevelCache.clear();
		adapter.loadImage("/sdcard/v.mp4", retagged);
		// Retagging before the looper runs makes the view belong to another file, so the loaded
		// thumbnail must not be shown on it.
		retagged.setTag("other.mp4");
		assertNull(shown(retagged));

		ImageView off = new ImageView(RuntimeEnvironment.getApplication());
		// With signbackrun false, the loaded bitmap is never set on the view.
		adapter.signbackrun = false;
		adapter.loadImage("/sdcard/v.mp4", off);
		assertNull(shown(off));
	}

	@Test
	public void fileSizeTextTruncatesToTheLargestUnit() {
		// 1572863 bytes is one byte under 1.5 MB and shows as 1MB, so the value is truncated to
		// the largest unit, not rounded.
		assertEquals("1MB", adapter.ShowLongFileSize(1572863L));
		assertEquals("2KB", adapter.ShowLongFileSize(2048L));
		assertEquals("500B", adapter.ShowLongFileSize(500L));
	}
}
