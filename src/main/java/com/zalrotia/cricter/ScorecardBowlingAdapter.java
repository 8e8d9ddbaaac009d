/*
 * Turns a list of bowling entries into ListView rows built from the customcell_bowling layout,
 * with the same recycle, highlight and fill steps as the batting adapter. When the active flag is
 * "1", the bowler, overs, runs, maidens and wickets texts turn orange and the ball icon shows. Any
 * other value makes those five white and hides the icon. The wides, no-balls and erate values are
 * written only when the cell has views for them, and they keep the layout's colour.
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

public class ScorecardBowlingAdapter extends ArrayAdapter<XMLItemBowling> {

    /**
     * The same list object that is given to super, so positions here match the row count
     * ArrayAdapter reports.
     */
    private ArrayList<XMLItemBowling> items;
    private Context activityContext;

    public ScorecardBowlingAdapter(Context context, int textViewResourceId,
            ArrayList<XMLItemBowling> items) {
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
            // A new row is inflated only when the ListView has none to recycle. A recycled row
            // keeps the colours, icon state and text of its previous entry until they are
            // overwritten below.
            v = vi.inflate(R.layout.customcell_bowling, null);
        }

        XMLItemBowling o = items.get(position);

        if (o != null) {

        	// Components from XML layout for changable data
            TextView tvBowler = (TextView) v.findViewById(R.id.tvBowler);
            TextView tvOvers = (TextView) v.findViewById(R.id.tvOvers);
            TextView tvMaidens = (TextView) v.findViewById(R.id.tvMaidens);
            TextView tvRuns = (TextView) v.findViewById(R.id.tvRuns);
            TextView tvWickets = (TextView) v.findViewById(R.id.tvWickets);
            TextView tvWides = (TextView) v.findViewById(R.id.tvWides);
            TextView tvNoBalls = (TextView) v.findViewById(R.id.tvNoBalls);
            TextView tvERate = (TextView) v.findViewById(R.id.tvERate);

            ImageView ball = (ImageView) v.findViewById(R.id.iBall);
            
            // Each branch sets all five colours and the icon, so a recycled row never keeps the
            // highlight of the entry it showed last. The comparison is exact: "1" highlights and
            // "01" does not.
            if (o.get_active().equals("1")) { 
            	tvBowler .setTextColor(Color.parseColor("#d15e05")); 
	            tvOvers .setTextColor(Color.parseColor("#d15e05")); 
	            tvRuns.setTextColor(Color.parseColor("#d15e05")); 
	            tvMaidens .setTextColor(Color.parseColor("#d15e05")); 
	            tvWickets .setTextColor(Color.parseColor("#d15e05")); 
	            ball.setVisibility(View.VISIBLE); 
            } else {
            	tvBowler .setTextColor(Color.parseColor("#ffffff")); 
                tvOvers .setTextColor(Color.parseColor("#ffffff")); 
                tvRuns.setTextColor(Color.parseColor("#ffffff")); 
                tvMaidens .setTextColor(Color.parseColor("#ffffff")); 
                tvWickets .setTextColor(Color.parseColor("#ffffff")); 
                ball.setVisibility(View.INVISIBLE);
            }
            	
            // Componnets filled with data from XML parser
            tvBowler.setText(o.get_bowler());
            tvOvers.setText(o.get_overs());
            tvMaidens.setText(o.get_maidens());
            tvRuns.setText(o.get_runs());
            tvWickets.setText(o.get_wickets());
            
            // findViewById returns null when the inflated cell has no view with that id, so these
            // three values are written only if the layout defines them.
            if(tvWides!=null)
                tvWides.setText(o.get_wides());
            if(tvNoBalls!=null)
                tvNoBalls.setText(o.get_nballs());
            if(tvERate!=null)
                tvERate.setText(o.get_erate());
        }

        // For a null entry the row is returned untouched.
        return v;
    }
}
