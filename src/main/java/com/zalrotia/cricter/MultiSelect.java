package com.zalrotia.cricter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/**
 * A list preference where several entries can be chosen at once. The chosen values are stored as
 * one string, joined by SEPARATOR, e.g. "Boundaries,Result".
 */
public class MultiSelect extends ListPreference {
	private static final String SEPARATOR = ",";
	private boolean[] checked;

	public MultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		CharSequence[] values = getEntryValues();
		List<String> chosen = Arrays.asList(parseStoredValue(getValue()));
		checked = new boolean[values.length];
		for (int i = 0; i < values.length; i++) {
			checked[i] = chosen.contains(values[i].toString());
		}

		// The dialog keeps its OK button: the choice is stored only when that is pressed
		builder.setMultiChoiceItems(getEntries(), checked,
				new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			CharSequence[] values = getEntryValues();
			StringBuilder value = new StringBuilder();
			for (int i = 0; i < values.length; i++) {
				if (checked[i]) {
					if (value.length() > 0)
						value.append(SEPARATOR);
					value.append(values[i]);
				}
			}
			if (callChangeListener(value.toString()))
				setValue(value.toString());
		}
	}

	/**
	 * The chosen values of a stored string; none for null or "".
	 */
	public static String[] parseStoredValue(String value) {
		if (value == null || value.equals(""))
			return new String[0];
		return value.split(SEPARATOR);
	}
}
