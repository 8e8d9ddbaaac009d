package com.zalrotia.cricter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fills team ranking rows from XMLItemTeam. Flags come from drawables packaged with the app, not
 * from the network.
 */
public class TeamRankingAdapter extends ArrayAdapter<XMLItemTeam> {

    private ArrayList<XMLItemTeam> items;
    private Context activityContext;

    public TeamRankingAdapter(Context context, int textViewResourceId,
            ArrayList<XMLItemTeam> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        activityContext = context;
    }

    // Initializes that we're going to show in the ListView
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView may hand back a recycled row, so the flag and every text must be set again
        // on each call.
        View v = convertView;

        // Inflating the custom cell for actual ListView
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.customcell_team, null);
        }

        XMLItemTeam o = items.get(position);
        if (o != null) {

            // Components from XML layout for changable data
            ImageView ivFlag = (ImageView) v.findViewById(R.id.ivFlag);
            TextView tvTeam = (TextView) v.findViewById(R.id.tvTeam);
            TextView tvNo = (TextView) v.findViewById(R.id.tvNo);
            TextView tvMatches = (TextView) v.findViewById(R.id.tvMatches);
            TextView tvPoints = (TextView) v.findViewById(R.id.tvPoints);
            TextView tvRating = (TextView) v.findViewById(R.id.tvRating);

            // Team flag
            if(ivFlag!=null) {
                // get_flag() is a drawable resource name in this package. getIdentifier
                // returns 0 when no drawable has that name, and the row then shows noflag, so an
                // unknown team still gets an image.
                int flagId = activityContext.getResources().getIdentifier("drawable/" + o.get_flag(), null, activityContext.getPackageName());
                if(flagId!=0) {
                    Drawable flagImg = activityContext.getResources().getDrawable(flagId);
                    ivFlag.setImageDrawable(flagImg);
                } else
                    ivFlag.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.noflag));
            }
            // Componnets filled with data from XML parser
            if(tvNo!=null)
                tvNo.setText(o.get_no());
            if(tvTeam!=null)
                tvTeam.setText(o.get_team());
            if(tvMatches!=null)
                tvMatches.setText(o.get_matches());
            if(tvPoints!=null)
                tvPoints.setText(o.get_points());
            if(tvRating!=null)
                tvRating.setText(o.get_rating());
        }

        return v;
    }
    
    // Downloads a flag image, falling back to the default flag on failure
    Bitmap downloadFlag(String fileUrl){
        URL myFileUrl =null;          
        try {
        	myFileUrl= new URL(fileUrl);
        } catch (MalformedURLException e) {
        	return BitmapFactory.decodeResource(activityContext.getResources(), R.drawable.noflag);
        }
        Bitmap bmImg;
        try {
             HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
             conn.setDoInput(true);
             conn.connect();
             InputStream is = conn.getInputStream();
             bmImg = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
        	bmImg = BitmapFactory.decodeResource(activityContext.getResources(), R.drawable.noflag);
        }  
        return bmImg;  
   }
}
