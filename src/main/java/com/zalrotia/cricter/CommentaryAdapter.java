/*
 * Turns each XMLItemCommentary in the list the activity fills into a customcell_commentary row,
 * reusing a recycled view when one is passed in. The info text goes into one text view, and the
 * ball, runs and commentary are joined into the other.
 */
package com.zalrotia.cricter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CommentaryAdapter extends ArrayAdapter<XMLItemCommentary>{
	private ArrayList<XMLItemCommentary> items;
	private Context activityContext;

	/**
	 * Keeps the same list the base class was given, so getView reads whatever the activity has put
	 * in it.
	 */
	public CommentaryAdapter(Context context, int textViewResourceId, ArrayList<XMLItemCommentary> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		activityContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflator = (LayoutInflater)activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    v = inflator.inflate(R.layout.customcell_commentary, null);
		}
		XMLItemCommentary item = items.get(position);
		if(item != null){
			TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
			TextView tvCommentary = (TextView) v.findViewById(R.id.tvCommentary);
			
			if(tvInfo!=null){
				tvInfo.setText(item.get_info());
			}
			if(tvCommentary!=null){
				// An empty ball shows the commentary alone. Otherwise a ball of "12.3," with runs
				// "4" and commentary "text" gives "12.3, 4, text", where the first comma is part
				// of the ball string.
				if(item.get_ball().equals("")){
					tvCommentary.setText(item.get_commentary());
				} else {
					tvCommentary.setText(item.get_ball() + " " + item.get_runs() + ", " + item.get_commentary());
				}
				
			}
		}
		return v;
	}
}
