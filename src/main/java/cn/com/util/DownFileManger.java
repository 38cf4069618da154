/*
 * Saves a remote file to local storage. getInstance wraps a context, and showDownloadDialog shows
 * a progress dialog, then fetches and writes the bytes on a worker thread. It then returns to the
 * main looper to dismiss the dialog and toast either the saved path or a failure message.
 */
package cn.com.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import cn.prinero.yjzf.R;
import cn.prinero.yjzf.T4AdapterSucai;

public class DownFileManger {
	private Context mContext;

	private DownFileManger(Context context) {
		mContext = context;
	}

	public static DownFileManger getInstance(Context context) {
		// A new object on every call, holding only the context it was given, so nothing is shared
		// between calls.
		return new DownFileManger(context);
	}

	/** Downloads url to path on a background thread behind a progress dialog, then says how it went. */
	public void showDownloadDialog(final String url, final String path) {
		final ProgressDialog dialog = ProgressDialog.show(mContext, null,
				mContext.getString(R.string.downloading));
		// Bound to the main looper so that the dialog and the toast are touched from the UI
		// thread, never from the worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean saved = false;
				try {
					byte[] data = T4AdapterSucai.read(new URL(url).openStream());
					// Creates any missing parent folders so the output stream can open; a false
					// result from mkdirs for folders that already exist is ignored.
					new File(path).getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(path);
					out.write(data);
					out.close();
					// Set only after both the write and the close finish, so any exception leaves
					// it false and the failure message is chosen.
					saved = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String msg = saved ? mContext.getString(R.string.savedto) + path
						: mContext.getString(R.string.savefailed);
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}
}
