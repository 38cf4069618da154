/*
 * Backs a list of AppInfo items with rows that show the item's image through Glide, open
 * WebViewActivity on tap, and offer a two-entry context menu on long press or on the share icon.
 * setData, addData and getData share one list, and setData and addData call notifyDataSetChanged
 * so the list redraws. Helper paths fetch raw bytes over HTTP, optionally through a stored proxy,
 * or grab a video frame on a background AsyncTask, then put the bitmap into an access-ordered map.
 * loadImage checks that map first and starts the frame-extraction task only on a miss.
 */
package cn.prinero.yjzf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.Entiy.AppInfo;
import cn.com.util.Glob;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class T4AdapterSucai extends BaseAdapter {

	/**
	 * Static so the static getImage can read the proxy setting; each new adapter overwrites it.
	 */
	static Context mContext;
	ArrayList<AppInfo> mappinfos = new ArrayList<AppInfo>();
	RequestManager request;

	/**
	 * When false, a downVideoThumbnail task cancels itself instead of extracting a frame.
	 */
	public boolean signbackrun = true;

	public T4AdapterSucai(Context context) {
		mContext = context;
		request = Glide.with(mContext);

	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show up here too.
	 */
	public void setData(ArrayList<AppInfo> appinfos) {
		mappinfos = appinfos;
		this.notifyDataSetChanged();

	}

	public ArrayList<AppInfo> getData() {
		return mappinfos;

	}

	public int getCount() {
		return mappinfos.size();
	}

	public Object getItem(int position) {
		return mappinfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView's ViewHolder when one is given, but rebinds every listener and tag on
	 * each call, because a recycled row may now show another position; the listeners capture this
	 * call's position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View
					.inflate(mContext, R.layout.app_item_zhuanfasucai, null);
			holder.imgview = convertView.findViewById(R.id.app_img);
			holder.imgtitle = convertView.findViewById(R.id.imgtitle);
			holder.imgshare = convertView.findViewById(R.id.imgShare);
			holder.layer = convertView
					.findViewById(R.id.mylayer);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// --------长按事件-------------
		holder.layer.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The row position is passed as the menu item's order, and item ids 0 and 1 tell
				// the two entries apart, so a menu handler can recover both the entry and the row.
				menu.add(Menu.NONE, 0, position, mContext.getString(R.string.chakanfaitem));	 
				menu.add(Menu.NONE, 1, position, mContext.getString(R.string.zhuanfaitem)); 
			}
		}); 
		holder.layer.setOnLongClickListener(new View.OnLongClickListener() {  
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so no click follows it.
				v.showContextMenu(); 
				return true;
			}
		});   
		//-----------------分享-------------------------------
		holder.imgshare.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(Menu.NONE, 0, position, mContext.getString(R.string.chakanfaitem));	 
				menu.add(Menu.NONE, 1, position, mContext.getString(R.string.zhuanfaitem)); 
			}
		});  
		holder.imgshare.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				v.showContextMenu();  
			}   
		});   
		holder.layer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the AppInfo stored as this view's tag further down in getView.
				// WebViewActivity takes its title and URL from static fields, so both must be set
				// before the activity starts.
				AppInfo ai = (AppInfo) v.getTag();
				  WebViewActivity.Titletxt="";
				  WebViewActivity.webUrl=ai.getappimageurl(); 
				  Intent intent = new Intent(mContext, WebViewActivity.class);
				  mContext.startActivity(intent);

			}
		});
		// Must stay in step with the click listener above, which casts this tag back to AppInfo.
		holder.layer.setTag(mappinfos.get(position));

		// 通过Glide加载图片
		request.load(mappinfos.get(position).getappimageurl()).centerCrop().into(holder.imgtitle); 
		request.load(mappinfos.get(position).getappimageurl()).centerCrop().into(holder.imgview); 

		return convertView;
	}

	public void addData(AppInfo appInfo) {

		mappinfos.add(appInfo);
		this.notifyDataSetChanged();
	}
	
	/**
	 * UI第一级别缓存
	 */
	HashMap<String, Bitmap> mFirstLevelCache = new LinkedHashMap<String, Bitmap>(
			10, 0.75f, true);

	/**
	 * Tags the view with the URL first, so a late thumbnail task can check that the view still
	 * wants this URL before drawing.
	 */
	void loadImage(String url, ImageView im) {
		im.setTag(url);
		Bitmap bitmap = getFromFirstLevelCache(url);
		if (bitmap == null) {
			new downVideoThumbnail().execute(url, im);
		} else {
			im.setImageBitmap(bitmap);
		}
	}

	/**
	 * 从第一级别缓存中获取图片如果没有则返回null
	 */
	private Bitmap getFromFirstLevelCache(String url) {
		synchronized (mFirstLevelCache) {
			Bitmap bitmap = mFirstLevelCache.get(url);
			// On a hit the entry is removed and put back, which leaves it at the most recently
			// used end of the access-ordered map.
			if (bitmap != null) {
				mFirstLevelCache.remove(url);
				mFirstLevelCache.put(url, bitmap);
			}
			return bitmap;
		}
	}

	@SuppressLint("NewApi")
	public Bitmap getVideoThumbnail(String filePath) {
		// Errors are printed and swallowed, so callers only ever see null on failure. The
		// retriever is released in every case.
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return bitmap;

	}

	/**
	 * Uses integer division, so results round down. For example, 1,500,000 becomes 1,500,000 /
	 * 1,048,576 = 1 and "1MB", 2,047 becomes "1KB", and 500 becomes "500B". A null argument throws
	 * on unboxing.
	 */
	public String ShowLongFileSize(Long fileSize) {
		String result = "";
		if (fileSize >= 1048576) {
			fileSize = fileSize / 1048576;
			result = fileSize + "MB";
		} else if (fileSize >= 1024) {
			fileSize = fileSize / 1024;
			result = fileSize + "KB";
		} else {
			if (fileSize < 1024) {
				result = fileSize + "B";

			} else {
				result = "0KB";
			}
		}
		return result;
	}

	/**
	 * Returns null for any response code other than 200. When the stored ip_proxy setting is not
	 * empty, the request goes through the HTTP proxy on that host, port 808.
	 */
	public static byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		 
		String ipProxy = Glob.GetValue(mContext, "ip_proxy");
		SocketAddress addr = new InetSocketAddress(ipProxy, 808);
		Proxy typeProxy = new Proxy(Proxy.Type.HTTP, addr);
		HttpURLConnection conn =null;
		if(	!"".equals(ipProxy))
		 conn = (HttpURLConnection) url.openConnection(typeProxy);
		else
			conn = (HttpURLConnection) url.openConnection();
		// Only the connect timeout is set; reading uses the connection's default.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		byte[] data = null;
		try {
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inStream = conn.getInputStream();
				data = read(inStream);
			}
		} finally {
			// Disconnects even when reading throws, and the exception still reaches the caller.
			conn.disconnect();
		}
		return data;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1 and closes it even on failure.
	 * An empty stream yields an empty array.
	 */
	public static byte[] read(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}
		return outStream.toByteArray();
	}

	/**
	 * Expects params[0] to be an AppInfo and params[1] an ImageView. If either is missing no
	 * download happens and null comes back, which onPostExecute ignores.
	 */
	class downUrlImage extends AsyncTask<Object, byte[], byte[]> {
		ImageView imageView;
		String imgUrl;
		AppInfo mapp;

		@Override
		protected byte[] doInBackground(Object... params) {
			byte[] getData = null;

			if (params[1] instanceof ImageView) {
				imageView = (ImageView) params[1];
			}
			if (params[0] instanceof AppInfo) {
				mapp = (AppInfo) params[0];
				imgUrl = mapp.getappimageurl();

			}

			if (imageView != null && imgUrl != null) {
				try {
					getData = getImage(imgUrl);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return getData;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result != null) {
				try {
					Bitmap placeBitmap = BitmapFactory.decodeByteArray(result,
							0, result.length);
					if (imageView != null) {
						imageView.setImageBitmap(placeBitmap);
						// On success the decoded bitmap is cached under the URL, replaces the
						// view's tag, and is stored on the AppInfo.
						mFirstLevelCache.put(imgUrl, placeBitmap);
						imageView.setTag(placeBitmap);
						mapp.setBitmap(placeBitmap);

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Expects params[0] to be the video path as a String and params[1] the target ImageView. The
	 * frame is kept in the bitmap field, and doInBackground always returns null.
	 */
	class downVideoThumbnail extends AsyncTask<Object, byte[], byte[]> {
		ImageView imageView;
		String imgUrl;
		Bitmap bitmap;

		@Override
		protected byte[] doInBackground(Object... params) {

			if (!signbackrun) {
				this.cancel(true);
			} else {
				if (params[0] instanceof String) {
					imgUrl = String.valueOf(params[0]);
				}
				if (params[1] instanceof ImageView) {
					imageView = (ImageView) params[1];
				}
				if (imageView != null && imgUrl != null) {
					try {
						bitmap = getVideoThumbnail(imgUrl);

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			try {
				// The tag check drops the frame if the view was re-tagged with another URL while
				// the task ran, so a recycled row does not show a stale thumbnail.
				if (bitmap != null
						&& imageView.getTag().equals(imgUrl)) {
					imageView.setImageBitmap(bitmap);
					mFirstLevelCache.put(imgUrl, bitmap);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row. getView fills only
	 * imgview, imgtitle, imgshare and layer.
	 */
	final class ViewHolder {
		ImageView imgview, imgtitle,imgshare;
		TextView tx, txSize;
		Button btnAnzhuang, btnShanchu;
		LinearLayout layer;
	}

}
