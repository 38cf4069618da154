/*
 * Shows an about screen with the installed package's version name appended to a localized label,
 * and a back button that closes the activity.
 */
package cn.prinero.yjzf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class aboutUsActivity extends Activity {

	/**
	 * Static reference to the latest instance, set in onCreate.
	 */
	public static Context m_contx;
	TextView txversion;
	private ImageButton backButton; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 把自己编辑的xml文件，设置成成当前主窗体
		this.setContentView(R.layout.aboutus);
		m_contx = this;

		txversion = this.findViewById(R.id.textView2);

		// If the package lookup fails, the exception is only printed and the label keeps its
		// layout text.
		try { 
			txversion.setText(getString(R.string.banben)
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		backButton = this.findViewById(R.id.imgbuttonback);
		backButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives press feedback by hand: down turns the button opaque dark grey, cancel and
				// up restore transparency, and only up closes the screen.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 改变背景
				backButton.setBackgroundColor(Color.argb(255, 88, 88, 88)); 
					break;
				case MotionEvent.ACTION_CANCEL:
					// 还原背景
					backButton.setBackgroundColor(Color.TRANSPARENT);
					break;
				case MotionEvent.ACTION_UP:
					backButton.setBackgroundColor(Color.TRANSPARENT);
					finish();
					break;
				}
				// Returning true consumes every touch event, so the button gets no click callbacks
				// and closing depends on ACTION_UP here.
				return true;
			}
		});

	}
}
