/*
 * Shows the welcome layout for about two seconds, then opens MyTabActivity and finishes itself.
 */
package cn.prinero.yjzf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

public class WelcomActivity extends Activity {
	public static boolean iswelcom = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcom);

		new backSleep().execute();
	}

	class backSleep extends AsyncTask<Object, String, String> {
		@Override
		protected String doInBackground(Object... params) {
			try { 
				// The sleep runs on the AsyncTask's background thread so the splash keeps drawing.
				// onPostExecute then runs on the main thread, where starting an activity is
				// allowed.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
		

			startMain();
			super.onPostExecute(result);
		}
	}

	void startMain() {
		 
		Intent intent = new Intent();
		intent.setClass(WelcomActivity.this, MyTabActivity.class);
		startActivity(intent);
		// Finishing takes the splash off the back stack, so pressing back from the tabs does not
		// return here.
		this.finish(); 
	}

}
