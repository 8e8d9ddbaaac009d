/*
 * Shows the splash layout without a title bar, then finishes and starts the activity with the
 * action com.zalrotia.cricter.CricterActivity. A background thread waits in 100 ms steps until
 * 2500 ms have passed, which takes 25 steps. A touch down clears _active and ends the wait within
 * one step.
 */
package com.zalrotia.cricter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

public class Splash extends Activity {
	protected boolean _active = true;
	protected int _splashTime = 2500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		// thread for displaying the SplashScreen
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// The finally block runs after a timeout, a touch or an interruption, so the
					// next screen opens in every case.
					finish();
					startActivity(new Intent("com.zalrotia.cricter.CricterActivity"));

					interrupt();
				}
			}
		};
		splashThread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}
}
