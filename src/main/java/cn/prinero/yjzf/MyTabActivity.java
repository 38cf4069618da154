/*
 * Main tabbed screen: the first and last tabs host their own activities, and the middle tab shows
 * a list of picture files fed to a T4AdapterSucai. onCreate builds the tabs once, and onResume
 * rescans the public DCIM folder each time and replaces the adapter's data. onContextItemSelected
 * reads the chosen row's URL back from the adapter. It then either opens that URL in
 * WebViewActivity through its static fields or sends it as text through a chooser.
 */
package cn.prinero.yjzf;

import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import cn.com.Entiy.AppInfo;

/**
 * The main screen: portal, materials and about tabs.
 */
public class MyTabActivity extends TabActivity {

	T4AdapterSucai adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One ListView is made up front, and the content factory hands back this same instance
		// when the tab asks for it.
		final ListView listView = new ListView(this);
		adapter = new T4AdapterSucai(this);
		listView.setAdapter(adapter);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("portal").setIndicator(getString(R.string.tab_portal))
				.setContent(new Intent(this, WebViewActivityHeifeng.class)));
		tabHost.addTab(tabHost.newTabSpec("sucai").setIndicator(getString(R.string.tab_sucai))
				.setContent(new TabHost.TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						return listView;
					}
				}));
		tabHost.addTab(tabHost.newTabSpec("about").setIndicator(getString(R.string.tab_about))
				.setContent(new Intent(this, aboutUsActivity.class)));
	}

	/** 素材：相册(DCIM)里保存的 .jpg 图片，按文件名排序，每次回到主界面重新读取 */
	@Override
	protected void onResume() {
		super.onResume();
		ArrayList<AppInfo> appinfos = new ArrayList<AppInfo>();
		// listFiles gives null when the folder is missing or unreadable, and the check turns that
		// case into an empty list rather than a crash.
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
		if (files != null) {
			// File compares by path, so for example 1.jpg comes before 2.jpg; endsWith is
			// case-sensitive, so a name ending in .JPG is skipped.
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".jpg")) {
					AppInfo ai = new AppInfo();
					ai.setappimageurl(Uri.fromFile(file).toString());
					appinfos.add(ai);
				}
			}
		}
		// A fresh list on each resume, so pictures saved or deleted elsewhere appear or disappear
		// when the user returns.
		adapter.setData(appinfos);
	}

	/** 长按菜单：0 查看，1 转发；菜单项的 order 是行号 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String url = ((AppInfo) adapter.getItem(item.getOrder())).getappimageurl();
		switch (item.getItemId()) {
		case 0:
			// WebViewActivity reads these static fields when it starts, so they must be set before
			// startActivity; the empty title clears any earlier one.
			WebViewActivity.Titletxt = "";
			WebViewActivity.webUrl = url;
			startActivity(new Intent(this, WebViewActivity.class));
			return true;
		case 1:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// With the app name yjzf the text becomes yjzf-share: followed by the file URL, as the
			// tests expect.
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "-share:" + url);
			startActivity(Intent.createChooser(intent, getString(R.string.shareitem)));
			return true;
		}
		// Any other item id goes to the framework's default handling.
		return super.onContextItemSelected(item);
	}
}
