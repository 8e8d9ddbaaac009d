package com.zalrotia.cricter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Draws XMLItem rows in the customcell layout. Flag images are fetched over HTTP from the flag
 * value, which is treated as a URL.
 */
public class FinishedMatchesAdapter extends ArrayAdapter<XMLItem> {
	private ArrayList<XMLItem> items;
	private Context activityContext;

	public FinishedMatchesAdapter(Context context, int textViewResourceId, ArrayList<XMLItem> items) {
		super(context, textViewResourceId, items);
		// Same list object as the base adapter holds, so getView reads the current contents by
		// position.
		this.items = items;
		this.activityContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled view is reused and only new rows are inflated.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			
			//Set data to Cell
			//Tour
			if (tour != null) {
				tour.setText(o.get_tour());
			}
	
			//Home Team
			if (ht != null) {
				ht.setText(o.get_title());
			}

			//Away Team
			if (at != null) {
				at.setText(o.get_subTitle());
			}
			
			//Home Flag
			if(hf != null)
			{				
				// The flag is fetched again every time a row is bound. Nothing is cached between
				// binds.
				hf.setImageBitmap(downloadFlag(o.get_hometeamflagurl()));
			}
			
			//Away Flag			
			if(af != null)
			{
				af.setImageBitmap(downloadFlag(o.get_awayteamflagurl()));
			}
			
			//Match Type and Date
			if (type != null) {
				type.setText(o.get_type() + ", " + o.get_date());
			}

			//Venue and Status 
			if (ttv != null) {
				ttv.setText(o.get_city() + " - " + o.get_status());
			}

			//Result
			if (btr != null) {
				btr.setText(o.get_result());
			}

			//ID
			v.setTag(o.get_id());
		}
		return v;
	}
	
	//Download flag source
    Bitmap downloadFlag(String fileUrl)
    {
    	// A malformed URL or any failure of the download gives the bundled noflag image. A
    	// response that BitmapFactory cannot decode gives null, which clears the ImageView.
    	URL myFileUrl =null;    	
    	try {
    		myFileUrl = new URL(fileUrl);
    	    } catch (MalformedURLException e) { return BitmapFactory.decodeResource(activityContext.getResources(), R.drawable.noflag); }    	
    	    Bitmap bmImg = null;
    	    HttpURLConnection conn = null;
    	    
    	    try {
    	    conn= 
    	    (HttpURLConnection)myFileUrl.openConnection();
    	    conn.setDoInput(true);
    	    conn.connect();
    	    try (InputStream is = conn.getInputStream()) {
    	    bmImg = BitmapFactory.decodeStream(is);
    	    }
    	    } catch (Exception e) {bmImg = BitmapFactory.decodeResource(activityContext.getResources(), R.drawable.noflag);}
    	    finally { if (conn != null) conn.disconnect(); }
    	    
    	    return bmImg;
    }
}
