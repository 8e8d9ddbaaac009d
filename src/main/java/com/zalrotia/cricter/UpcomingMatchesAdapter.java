/*
 * Turns upcoming-match items into ListView rows built from the customcell_upcoming layout. Each
 * row shows the tournament, both team names, a flag for each side, the type and date, the time and
 * city, and the status. It also tags the row view with the match id. Flag images come from
 * drawables in this package, found by the name stored in the item. When no drawable has that name,
 * the noflag image is used instead.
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

public class UpcomingMatchesAdapter extends ArrayAdapter<XMLItem> {

    /**
     * The same list object that is given to super. UpcomingMatches fills it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<XMLItem> items;
    private Context activityContext;

    public UpcomingMatchesAdapter(Context context, int textViewResourceId,
                          ArrayList<XMLItem> items) {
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
            // A new row is inflated only when none is offered for recycling. Each view found below
            // is null-checked, so a layout without one of these ids still works.
            v = vi.inflate(R.layout.customcell_upcoming, null);
        }

        XMLItem o = items.get(position);
        if (o != null) {

            // Components from XML layout for changable data
            TextView tour =(TextView)v.findViewById(R.id.tour);
            TextView ht = (TextView) v.findViewById(R.id.hometeam);
            TextView at = (TextView) v.findViewById(R.id.awayteam);
            ImageView hf = (ImageView) v.findViewById(R.id.homeFlag);
            ImageView af = (ImageView) v.findViewById(R.id.awayFlag);
            TextView type = (TextView) v.findViewById(R.id.type);
            TextView ttv = (TextView) v.findViewById(R.id.toptextVenue);
            TextView btr = (TextView) v.findViewById(R.id.bottomtextResult);

            // Tournament
            if(tour != null)
                tour.setText(o.get_tour());

            // Home Team
            if(ht != null)
                ht.setText(o.get_title());

            // Away Team
            if(at != null)
                at.setText(o.get_subTitle());

            // Home flag
            if(hf!=null) {
                // getIdentifier returns 0 when no drawable has the name. For example, "flag_12"
                // resolves only if drawable/flag_12 exists, and otherwise the row shows noflag.
                // Setting an image in both cases also replaces the flag a recycled row showed
                // before.
                int hIR = activityContext.getResources().getIdentifier("drawable/" + o.get_hometeamflagurl(), null, activityContext.getPackageName());
                if(hIR!=0) {
                    Drawable hImg = activityContext.getResources().getDrawable(hIR);
                    hf.setImageDrawable(hImg);
                } else
                    hf.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.noflag));
            }

            // Away flag
            if(af!=null) {
                // The away flag follows the same lookup and fallback as the home flag.
                int aIR = activityContext.getResources().getIdentifier("drawable/" + o.get_awayteamflagurl(), null, activityContext.getPackageName());
                if(aIR!=0) {
                    Drawable aImg = activityContext.getResources().getDrawable(aIR);
                    af.setImageDrawable(aImg);
                } else
                    af.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.noflag));
            }

            // Match type
            if(type != null)
                type.setText(o.get_type()+", "+o.get_date());

            // Time and city
            if(ttv != null)
                ttv.setText(o.get_result()+", "+o.get_city());

            // Status
            if(btr != null)
                btr.setText(o.get_status());

            // The match id is stored as an Integer on the row view, so it can be read back later
            // with getTag.
            v.setTag(o.get_id());
        }
        // For a null entry the row is returned as inflated or recycled, without any new text or
        // flags.
        return v;
    }
}
