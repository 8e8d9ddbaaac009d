/*
 * Turns each XMLItem of the list it is given into one customcell row for the live matches
 * ListView. getView reuses a recycled row when there is one, looks up its text and image views,
 * and fills each that exists from the item. Team flags come from drawables bundled with the app,
 * found by name, so drawing a row needs no network. The row's tag is set to the match id, which is
 * 0 for the feed error rows CurrentMatches adds.
 */
package com.zalrotia.cricter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LiveMatchesAdapter extends ArrayAdapter<XMLItem> {
	private ArrayList<XMLItem> items;
	private Context activityContext;

	public LiveMatchesAdapter(Context context, int textViewResourceId,
			ArrayList<XMLItem> items) {
		super(context, textViewResourceId, items);
		// Same list object the ArrayAdapter reads; CurrentMatches passes shownItems and refills it
		// before notifyDataSetChanged, so getView reads the current rows by position.
		this.items = items;
		this.activityContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activityContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.customcell, null);
		}
		XMLItem o = items.get(position);
		if (o != null) {

			// Tour Name
			TextView tour = (TextView) v.findViewById(R.id.tour);

			// Home Team Name
			TextView ht = (TextView) v.findViewById(R.id.hometeam);
			// Away Team Name
			TextView at = (TextView) v.findViewById(R.id.awayteam);

			// Home Team Flag
			ImageView hf = (ImageView) v.findViewById(R.id.homeFlag);
			// Away Team Flag
			ImageView af = (ImageView) v.findViewById(R.id.awayFlag);

			// Match Type and Date
			TextView type = (TextView) v.findViewById(R.id.type);
			// Venue and Status
			TextView ttv = (TextView) v.findViewById(R.id.toptextVenue);
			// Result
			TextView btr = (TextView) v.findViewById(R.id.bottomtextResult);

			// Set data to Cell
			// Tour
			if (tour != null) {
				tour.setText(o.get_tour());
			}

			// Home Team
			if (ht != null) {
				ht.setText(o.get_title());
			}

			// Away Team
			if (at != null) {
				at.setText(o.get_subTitle());
			}

			// Home Flag
			if (hf != null) {
				// The flag name is "flag_" plus the team id from the feed, so home team id 12
				// looks up "drawable/flag_12" in this package; getIdentifier gives 0 when no such
				// drawable exists, and then noflag is shown instead, which also replaces any flag
				// left on a recycled row.
				int hIR = activityContext
						.getResources()
						.getIdentifier("drawable/" + o.get_hometeamflagurl(),
								null, activityContext.getPackageName());

				if (hIR != 0) {
					Drawable hImg = activityContext.getResources().getDrawable(
							hIR);
					hf.setImageDrawable(hImg);
				} else {
					hf.setImageDrawable(activityContext.getResources()
							.getDrawable(R.drawable.noflag));
				}
			}

			// Away Flag
			if (af != null) {
				int aIR = activityContext
						.getResources()
						.getIdentifier("drawable/" + o.get_awayteamflagurl(),
								null, activityContext.getPackageName());

				if (aIR != 0) {
					Drawable aImg = activityContext.getResources().getDrawable(
							aIR);
					af.setImageDrawable(aImg);
				} else {
					af.setImageDrawable(activityContext.getResources()
							.getDrawable(R.drawable.noflag));
				}
			}

			// Match Type and Date
			if (type != null) {
				type.setText(o.get_type() + ", " + o.get_date());
			}

			// Venue
			if (ttv != null) {
				ttv.setText(o.get_city() + " - " + o.get_status());
			}

			// Results
			if (btr != null) {
				btr.setText(o.get_result());
			}

			// ID
			v.setTag(o.get_id());
		}
		return v;
	}
}
