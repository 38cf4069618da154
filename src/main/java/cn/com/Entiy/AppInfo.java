package cn.com.Entiy;

import android.graphics.Bitmap;

/**
 * One material: the picture's URL and, once downloaded, its bitmap.
 */
public class AppInfo {
	private String appimageurl;
	private Bitmap bitmap;

	public String getappimageurl() {
		return appimageurl;
	}

	public void setappimageurl(String appimageurl) {
		this.appimageurl = appimageurl;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
