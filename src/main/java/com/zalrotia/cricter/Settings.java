package com.zalrotia.cricter;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings tab. The preferences land in the default shared preferences, where the screens and
 * services read them back.
 */
public class Settings extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
