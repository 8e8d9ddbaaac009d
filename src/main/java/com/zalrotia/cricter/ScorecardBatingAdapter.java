/*
 * Turns a list of batting entries into ListView rows built from the customcell_bating layout. For
 * each position, getView reuses the row the ListView offers or inflates a new one, then copies six
 * strings of the entry into the text views unchanged. An entry whose active flag is "1" gets
 * orange text and a visible bat icon. Every other entry gets white text and a hidden icon.
 */
package com.zalrotia.cricter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ScorecardBatingAdapter extends ArrayAdapter<XMLItemBating> {

    /**
     * The same list object that is given to super, so items.get(position) covers exactly the
     * positions ArrayAdapter counts.
     */
    private ArrayList<XMLItemBating> items;
    private Context activityContext;

    public ScorecardBatingAdapter(Context context, int textViewResourceId,
            ArrayList<XMLItemBating> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        activityContext = context;
    }

    // Initializes that we're going to show in the ListView
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Inflating the custom cell for actual ListView
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated only when none is offered for recycling. A recycled row still
            // holds the colours, icon state and text of the entry it showed before.
            v = vi.inflate(R.layout.customcell_bating, null);
        }

        XMLItemBating o = items.get(position);

        if (o != null) {

        	// Components from XML layout for changable data
            TextView tvBatsman = (TextView) v.findViewById(R.id.tvBatsman);
            TextView tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            TextView tvRuns = (TextView) v.findViewById(R.id.tvRuns);
            TextView tvBalls = (TextView) v.findViewById(R.id.tvBalls);
            TextView tvFours = (TextView) v.findViewById(R.id.tvFours);
            TextView tvSixes = (TextView) v.findViewById(R.id.tvSixes);
            
            ImageView bat = (ImageView) v.findViewById(R.id.iBat);
            
            // Both branches set every colour and the icon's visibility because rows are recycled:
            // without the else, a reused row would stay orange. The match is exact, so only "1"
            // highlights, and values such as "0" or "1 " fall to white.
            if (o.get_active().equals("1")) { 
	            tvBatsman.setTextColor(Color.parseColor("#d15e05"));
	            tvStatus.setTextColor(Color.parseColor("#d15e05")); 
	            tvRuns.setTextColor(Color.parseColor("#d15e05")); 
	            tvBalls.setTextColor(Color.parseColor("#d15e05")); 
	            tvFours.setTextColor(Color.parseColor("#d15e05")); 
	            tvSixes.setTextColor(Color.parseColor("#d15e05")); 
	            bat.setVisibility(View.VISIBLE);	          	            
            } else {
	            tvBatsman.setTextColor(Color.parseColor("#ffffff"));
	            tvStatus.setTextColor(Color.parseColor("#ffffff")); 
	            tvRuns.setTextColor(Color.parseColor("#ffffff")); 
	            tvBalls.setTextColor(Color.parseColor("#ffffff")); 
	            tvFours.setTextColor(Color.parseColor("#ffffff")); 
	            tvSixes.setTextColor(Color.parseColor("#ffffff")); 
	            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
	            // shift between the two states.
	            bat.setVisibility(View.INVISIBLE);	            
            }           

            // Componnets filled with data from XML parser
            tvBatsman.setText(o.get_batsman());
            tvStatus.setText(o.get_status());
            tvRuns.setText(o.get_runs());
            tvBalls.setText(o.get_balls());
            tvFours.setText(o.get_fours());
            tvSixes.setText(o.get_sixes());

        }

        // For a null entry the row comes back as inflated or recycled, still showing any text it
        // held before.
        return v;
    }
}
