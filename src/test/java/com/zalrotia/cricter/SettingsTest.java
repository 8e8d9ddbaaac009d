/*
 * Drives the Settings preference screen through its ListView and dialogs, as a user would tap it.
 * It checks that each choice is stored in shared preferences under the key and in the form the
 * services read. The tap helper finds rows by preference key, so a change in row order does not
 * break the tests.
 */
package com.zalrotia.cricter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends FeedTestBase {

	@Test
	public void choicesAreStoredUnderTheKeysTheAppReads() {
		Settings settings = open(Settings.class, null);
		ListView list = settings.getListView();

		tap(list, "autoRefreshLiveMatch");
		assertTrue(prefs.getBoolean("autoRefreshLiveMatch", false));
		tap(list, "autoRefreshLiveMatchList");
		// Item 2 is the third entry, which is stored as the string "5 Min".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		assertEquals("5 Min", prefs.getString("autoRefreshLiveMatchList", null));

		tap(list, "favoriteTeamOnOff");
		tap(list, "favoriteTeamList");
		// Item 4 is stored as "India". This only passes after the switch above has been turned on.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		idle();
		assertTrue(prefs.getBoolean("favoriteTeamOnOff", false));
		assertEquals("India", prefs.getString("favoriteTeamList", null));
	}

	@Test
	public void multiSelectStoresSeveralNotices() {
		ListView list = open(Settings.class, null).getListView();
		AlertDialog dialog = tap(list, "multiSelect");
		// Positions 1 and 3 are Boundaries and Result. The positive button commits them as one
		// stored value.
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getListView().performItemClick(null, 3, 3);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertArrayEquals(new String[] { "Boundaries", "Result" },
				MultiSelect.parseStoredValue(prefs.getString("multiSelect", null)));

		// The dialog opens on the stored choice; a cancelled change is not stored
		dialog = tap(list, "multiSelect");
		// Reopening shows the stored value, so item 3 is checked again.
		assertTrue(dialog.getListView().isItemChecked(3));
		dialog.getListView().performItemClick(null, 0, 0);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Checking item 0 and then cancelling leaves the stored string exactly as it was.
		assertEquals("Boundaries,Result", prefs.getString("multiSelect", null));
	}

	// A tap on the preference row with this key
	private static AlertDialog tap(ListView list, String key) {
		// Every row whose key matches is clicked, so a duplicate key would be tapped twice.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (key.equals(((android.preference.Preference) list.getAdapter().getItem(i)).getKey()))
				list.performItemClick(null, i, i);
		}
		idle();
		// This is the newest dialog shown so far. For a checkbox row, which opens no dialog, it is
		// an earlier dialog or null.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
