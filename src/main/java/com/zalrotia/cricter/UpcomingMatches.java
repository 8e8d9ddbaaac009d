/*
 * Fetches the upcoming-matches XML feed with an AsyncTask and shows each livematch element as a
 * row through UpcomingMatchesAdapter. onCreate binds the adapter to the still-empty shownItems and
 * starts the task. The task shows a progress dialog, runs loadUpcomingMatches in doInBackground,
 * and then, back on the UI thread, hands the results to the adapter and closes the dialog. A feed
 * that cannot be fetched or parsed ends with a placeholder row rather than an error.
 */
package com.zalrotia.cricter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Lists upcoming matches from an XML feed. items is filled in the background; rows appear once
 * onPostExecute has copied them into shownItems, the list the adapter reads, and notified it.
 */
public class UpcomingMatches extends Activity {
    /**
     * Filled on the background thread by loadUpcomingMatches. The UI thread reads it only in
     * onPostExecute, after doInBackground has returned.
     */
    ArrayList<XMLItem> items = new ArrayList<XMLItem>();
    /**
     * The list the adapter reads. It changes only on the UI thread, so the ListView never sees it
     * change mid-draw.
     */
    ArrayList<XMLItem> shownItems = new ArrayList<XMLItem>();
    UpcomingMatchesAdapter adapterUpcoming;
	ListView listView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matches_list_upcoming);
        setTitle("Cricter: Cricket Live Scores");

        adapterUpcoming = new UpcomingMatchesAdapter(this,
                R.layout.customcell_upcoming, shownItems);
        listView = (ListView) findViewById(R.id.lvUpcomingMatches);
        listView.setAdapter(adapterUpcoming);

        new UILoader().execute();
    }
    
    // Loading the data from the xml feed and filling the ListView
    private void loadUpcomingMatches() {
    	try {
            Document doc = XMLReader.parseURL("http://feeds.example/xmlFiles/upcoming.xml");

            // A null document is handled like a failed load: one placeholder item whose title and
            // status carry the message, and no matches.
            if (doc == null) {
            	XMLItem item = new XMLItem("","XML feed not found", "", "", "","", "No data found from matches feed.", "", "", "", 0);
                items.add(item);              
                return;
            }
            
            NodeList nl = doc.getElementsByTagName("livematch");
            
            for (int i = 0; i < nl.getLength(); i++) {
                // getNamedItem returns null for a missing attribute, so one absent attribute
                // throws a NullPointerException, and a non-numeric id throws a
                // NumberFormatException. The catch below then appends the placeholder after any
                // matches already added.
                NamedNodeMap np = nl.item(i).getAttributes();
                String tour = np.getNamedItem("tourname").getNodeValue();
                String title = np.getNamedItem("hometeamname").getNodeValue();
                String subTitle = np.getNamedItem("awayteamname").getNodeValue();
                String type = np.getNamedItem("mType").getNodeValue();
                String city = np.getNamedItem("city").getNodeValue();
                String date = np.getNamedItem("mDate").getNodeValue();
                String status = np.getNamedItem("status").getNodeValue();
                // The mTime attribute is stored in the result field. The adapter shows it in front
                // of the city.
                String result = np.getNamedItem("mTime").getNodeValue();
                // The flag fields hold drawable names, not URLs: a hometeamid of 12 gives
                // "flag_12", which the adapter looks up as drawable/flag_12.
                String hurl = "flag_" + np.getNamedItem("hometeamid").getNodeValue();
                String aurl = "flag_" + np.getNamedItem("awayteamid").getNodeValue();
                int id = Integer.parseInt(np.getNamedItem("id").getNodeValue());

                XMLItem item = new XMLItem(tour, title, subTitle, type, city, date, status, result, hurl, aurl, id);
                items.add(item);
            }
            
        } catch (Exception e) {
        	XMLItem item = new XMLItem("","XML feed not found", "", "", "", "", "No data found from matches feed.", "", "", "", 0);
            items.add(item);              
            return;
        }
    }
    
    // Class for show loading screen and doing loadUpcomingMatches()
    // in the background
    private class UILoader extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task object is created in onCreate, on the UI thread, with the activity
         * as its context.
         */
        private final ProgressDialog dialogProgress = new ProgressDialog(UpcomingMatches.this);

        @Override
        protected void onPreExecute() {
            // showing your loading dialog
            dialogProgress.setMessage("Loading. Please Wait...");
            dialogProgress.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
        	UpcomingMatches.this.loadUpcomingMatches();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Notifying adapter to update UI, also when the user has cancelled the dialog
            shownItems.addAll(items);
            UpcomingMatches.this.adapterUpcoming.notifyDataSetChanged();
            if (dialogProgress.isShowing()) {
                dialogProgress.dismiss();
            }
        }
    }
}
