/*
 * Binds XMLItemPlayer rows to the customcell_player layout for a player ranking list, writing
 * number, name, country and rating into whichever of those four TextViews the row has. Rows passed
 * back as convertView are reused rather than inflated again.
 */
package com.zalrotia.cricter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class PlayerRankingAdapter extends ArrayAdapter<XMLItemPlayer> {
	private ArrayList<XMLItemPlayer> items;
	private Context activityContext;

	public PlayerRankingAdapter(Context context, int textViewResourceId, ArrayList<XMLItemPlayer> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.activityContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Only inflated when the ListView has no row to recycle; inflating with a null parent
		// means the layout params of the XML root are not applied.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.customcell_player, null);
		}
		XMLItemPlayer o = items.get(position);
		// Null rows are skipped, leaving a recycled view showing whatever it held before.
		if (o != null) {
			
			// No 
			TextView tvNo = (TextView) v.findViewById(R.id.tvNo); 

			// Name
			TextView tvName = (TextView) v.findViewById(R.id.tvName);
			// Country
			TextView tvCountry = (TextView) v.findViewById(R.id.tvCountry);
			
			// Rating
			TextView tvRating = (TextView) v.findViewById(R.id.tvRating);
			
			//Set data to Cell
			
			// No
			if (tvNo != null) {
				tvNo.setText(o.get_no());
			}
			
			// Name
			if (tvName != null) {
				tvName.setText(o.get_name());
			}			
			
			// Country
			if (tvCountry != null) {
				tvCountry.setText(o.get_country());
			}
			
			// Rating
			if (tvRating != null) {
				tvRating.setText(o.get_rating());
			}
			
		}
		return v;
	}
	
	//Download player image
    Bitmap downloadPlayerImage(String fileUrl)
    {
    	// Fetches the image over HTTP on the calling thread and decodes it. A malformed URL, or an
    	// IOException while connecting or reading, gives the bundled noflag image; a response
    	// BitmapFactory cannot decode gives null.
    	URL myFileUrl =null;    	
    	try {
    		myFileUrl = new URL(fileUrl);
    	    } catch (MalformedURLException e) { return BitmapFactory.decodeResource(activityContext.getResources(), R.drawable.noflag); }    	
    	    Bitmap bmImg = null;
    	    
    	    try {
    	    HttpURLConnection conn= 
    	    (HttpURLConnection)myFileUrl.openConnection();
    	    conn.setDoInput(true);
    	    conn.connect();
    	    InputStream is = conn.getInputStream();
    	    bmImg = BitmapFactory.decodeStream(is);
    	    } catch (IOException e) {bmImg = BitmapFactory.decodeResource(activityContext.getResources(), R.drawable.noflag);}
    	    
    	    return bmImg;
    }
}
