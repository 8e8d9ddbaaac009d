/*
 * Shows the scorecard of one cricket match, whose id comes from the launching intent's "matchId"
 * extra. onCreate binds the views and starts UILoader, which fetches the match body feed and the
 * newest inning's scoreboard in the background. It then posts loadInning to the main thread;
 * loadInning fills the header views and calls loadBating and loadBowling, which wait on the
 * scoreboard future stored in scoreboards. onPostExecute refreshes the adapters, sizes the lists
 * and schedules the next UILoader through handler until the screen is destroyed. The inning
 * buttons run UILoaderButtonClick the same way for a chosen inning, and both loaders share isLive,
 * isFirstTime, the inning counters and delay.
 */
package com.zalrotia.cricter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class Scorecard extends Activity {	
	TextView tvTotal;
	TextView tour;
	TextView homeTeamName;
	TextView awayTeamName;
	TextView homeTeamScore;
	TextView awayTeamScore;
	TextView bottomtextResult;
	
	ImageView homeFlag;
	ImageView awayFlag;
	Bitmap bmImg;
	
	Bundle extras;
	ScrollView svScorecard;
	
	ListView lvBating;
	ScorecardBatingAdapter adapterBating;
	ArrayList<XMLItemBating> itemsBating = new ArrayList<XMLItemBating>();
	
	ListView lvBowling;
	ScorecardBowlingAdapter adapterBowling;
	ArrayList<XMLItemBowling> itemsBowling = new ArrayList<XMLItemBowling>();
	
	Button btnInning1;
	Button btnInning2;
	Button btnInning3;
	Button btnInning4;

	/**
	 * Set by fetchBody from the livematch "status" attribute: any value other than "finished",
	 * compared in lower case, counts as live. After the first load, refreshes reload the inning
	 * only while this is true, and it stays unchanged when the body can't be read.
	 */
	boolean isLive;
	
	// Update UI
	private ProgressDialog dialogProgress;
	private final Handler	handler	= new Handler();
	/**
	 * True until the first UILoader finishes. It forces that first load whatever isLive and delay
	 * are, and it is the only time onPreExecute shows the progress dialog.
	 */
	boolean isFirstTime = true;
	
	SharedPreferences autoRefresh;
	boolean doRefresh;
	/**
	 * Milliseconds between UILoader runs. It stays 30000 when auto refresh is off, and then later
	 * runs fetch nothing because doInBackground needs delay > 30000. Every refreshRate result is
	 * at least 60000, so any enabled setting makes each run fetch.
	 */
	long delay = 30000;
	
	/**
	 * Both start at -1, so they are equal and the first refresh passes the gate in loadInning.
	 * After the user picks inning 2 of 4, they are 2 and 4, so refreshes skip reloading until the
	 * newest inning is chosen again.
	 */
	int currentLoadedInning = -1;
	int totalInnings = -1;
	/**
	 * Set to 1..4 by the inning buttons before UILoaderButtonClick starts; both its background
	 * step and its posted runnable read it.
	 */
	int inningButton = 0;
	/**
	 * Scoreboards fetched off the main thread, by their address, for loadBating and loadBowling.
	 */
	final Map<String, Future<Document>> scoreboards = new ConcurrentHashMap<String, Future<Document>>();
	/**
	 * Cleared when the screen is destroyed, so that a loader still running schedules no further run.
	 */
	boolean isRunning = true;
	
  	@Override
  	public void onCreate(Bundle savedInstanceState) 
  	{
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.scorecard);

  		dialogProgress = new ProgressDialog(this);
  		dialogProgress.setMessage("Loading. Please Wait...");
  		dialogProgress.show();
  		
  		// Must come before UILoader starts, because the loader reads extras, the views and the
  		// adapters bound here.
  		loadAtCreate();
  		
  		// Assigned before doRefresh() is called, since doRefresh and refreshRate read these
  		// preferences.
  		autoRefresh = PreferenceManager.getDefaultSharedPreferences(this);
		if (doRefresh()) 
			delay = refreshRate();
  		new UILoader().execute();

  		try { 
  			Thread.sleep(100); 
		}
		catch (InterruptedException e) { }  
  		// Posted so the scroll to the top runs after the view has been laid out.
  		svScorecard.post(new Runnable() {
  	        public void run() { 
  	        	svScorecard.fullScroll(View.FOCUS_UP);
      		} 
  		});
  	}
  	
  	@Override
  	protected void onDestroy()
  	{
  		super.onDestroy();
  		// Stops refreshTimer from scheduling again if a UILoader already running reaches
  		// onPostExecute; the next line drops a runner that is already queued.
  		isRunning = false;
  		handler.removeCallbacksAndMessages(null);
  	}
  	
  	@Override
  	public boolean onCreateOptionsMenu(Menu menu) 
  	{
  		MenuInflater inflater = getMenuInflater();
  		inflater.inflate(R.menu.menu, menu);
  		
  		return true;
  	}
  	
  	@Override
  	public boolean onOptionsItemSelected(MenuItem item)
  	{
  		// Only the matches item opens another screen; any item still reports the selection as
  		// handled.
  		switch (item.getItemId())
  		{
  			case R.id.menuMatches:
  			{
  				Intent i = new Intent(this, CricterActivity.class);
  				startActivity(i);

  				break;
  			}
  		}
  		
  		return true;
  	}

  	private void loadAtCreate()
  	{
  		extras = getIntent().getExtras();
  		
  		// Get UI elements layout
  		svScorecard = (ScrollView) findViewById(R.id.svScorecard);
  		homeFlag = (ImageView) findViewById(R.id.homeFlag);
  		awayFlag = (ImageView) findViewById(R.id.awayFlag);
  		tvTotal = (TextView) findViewById(R.id.tvTotal);
  		tour = (TextView) findViewById(R.id.tour);
  		homeTeamName = (TextView) findViewById(R.id.hometeam);
  		awayTeamName = (TextView) findViewById(R.id.awayteam);
  		homeTeamScore = (TextView) findViewById(R.id.homeTeamScore);
  		awayTeamScore = (TextView) findViewById(R.id.awayTeamScore);
  		bottomtextResult = (TextView) findViewById(R.id.bottomtextResult);
  		
  		btnInning1 = (Button) findViewById(R.id.btnInning1);
  		btnInning2 = (Button) findViewById(R.id.btnInning2);
  		btnInning3 = (Button) findViewById(R.id.btnInning3);
  		btnInning4 = (Button) findViewById(R.id.btnInning4);
  		
  		ImageButton commentary = (ImageButton) findViewById(R.id.ibtncommentary);
  		
  		lvBating = (ListView) findViewById(R.id.lvBating);
  		lvBowling = (ListView) findViewById(R.id.lvBowling);
  		
  		// Current match id
  		final String matchId = extras.getString("matchId");
  		
  		// Update UI
  		btnInning1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
		btnInning2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
		btnInning3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
		btnInning4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
		
		// Invoke batting and bowling list adapters 
  		adapterBating = new ScorecardBatingAdapter(this, R.layout.customcell_bating, itemsBating);
  		lvBating.setAdapter(adapterBating);
  		
  		adapterBowling = new ScorecardBowlingAdapter(this, R.layout.customcell_bowling, itemsBowling);
  		lvBowling.setAdapter(adapterBowling);
  		
  		commentary.setOnClickListener(new View.OnClickListener() 
  		{
  			@Override
  			public void onClick(View v) 
  			{
  				Intent i = new Intent(Scorecard.this, Commentary.class);
  				i.putExtra("matchId", ""+matchId);
  				
  				startActivity(i);
  			}
  		});

  		btnInning1.setOnClickListener(new View.OnClickListener() 
  		{	
  			public void onClick(View v) 
  			{
  				// inningButton is set before execute() because the task's background step reads it
  				// to choose the scoreboard.
  				dialogProgress.show();
  				
  				inningButton = 1;
  				
  				new UILoaderButtonClick().execute();
  			}
  		});

  		btnInning2.setOnClickListener(new View.OnClickListener() 
  		{	
  			public void onClick(View v) 
  			{
  				dialogProgress.show();
  				
  				inningButton = 2;
  				
  				new UILoaderButtonClick().execute();
  			}
  		});

  		btnInning3.setOnClickListener(new View.OnClickListener() 
  		{	
  			public void onClick(View v) 
  			{
  				dialogProgress.show();
  				
  				inningButton = 3;
  				
  				new UILoaderButtonClick().execute();
  			}
  		});

  		btnInning4.setOnClickListener(new View.OnClickListener() 
  		{	
  			public void onClick(View v) 
  			{
  				dialogProgress.show();
  				
  				inningButton = 4;
  				
  				new UILoaderButtonClick().execute();
  			}
  		});
    }
  	
  	private boolean doRefresh() 
	{
		return autoRefresh.getBoolean("autoRefreshLiveMatch", false);
	}
  	
  	private long refreshRate() 
  	{
		// Maps the preference label to milliseconds, e.g. "3 Min" gives 3*60*1000 = 180000. A
		// missing preference counts as "1 Min", and any label not listed gives 30 minutes,
		// 1800000.
		String refreshRate = autoRefresh.getString("autoRefreshLiveMatchList", "1 Min");

		if (refreshRate.equals("1 Min"))  
			return 1*60*1000;
		else if (refreshRate.equals("3 Min")) 
			return 3*60*1000;
		else if (refreshRate.equals("5 Min")) 
			return 5*60*1000;
  		else if (refreshRate.equals("10 Min")) 
  			return 10*60*1000;	
  		else if (refreshRate.equals("15 Min")) 
  			return 15*60*1000;	
		else 
			return 30*60*1000;
	}
  	
  	private Document fetchBody()
	{
	// Runs on the calling thread, which is a loader's background thread here. Any failure,
	// including a body without a livematch element or status attribute, returns null, and
	// loadInning then shows the parsing error.
	final String matchId = extras.getString("matchId");
	Document doc = null;
	
	// Is match live?
 	try 
		{
		 	doc = XMLReader.parseURL("http://feeds.example/xmlFiles/" + matchId + "/body.xml");
		 	
	 		if (doc != null) 
	 		{
		 		NodeList nl = doc.getElementsByTagName("livematch");
				final String matchStatus = nl.item(0).getAttributes().getNamedItem("status").getNodeValue().toLowerCase();
				
				if (matchStatus.equals("finished")) 
					isLive = false;	
				else
					isLive = true;	
	 		}
		}
		catch (Exception e) 
		{
			doc = null;
		}
	
	return doc;
	}
  	
  	/**
  	 * Fetches, on the calling thread, the scoreboard that loadInning then shows for this inning of
  	 * the body, or for the newest with -1. A body that doesn't name it fetches nothing, and
  	 * loadInning shows the parsing error.
  	 */
  	private void fetchScoreboard(Document doc, int inning)
  	{
  		try
  		{
  			NodeList nlInnings = doc.getElementsByTagName("inning");
  			// -1 picks the last inning element and any other value picks position inning-1, e.g.
  			// inning 3 gives item(2). The scoreboard address is built from the element's "number"
  			// attribute, not from its position.
  			NamedNodeMap npInnings = nlInnings.item(inning == -1 ? nlInnings.getLength() - 1 : inning - 1).getAttributes();
  			String url = "http://feeds.example/xmlFiles/" + extras.getString("matchId") + "/scoreboard-" + npInnings.getNamedItem("number").getNodeValue() + ".xml";
  			// Stored under its full address; loadBating and loadBowling rebuild the same key from
  			// matchId and the "number" attribute to find this future.
  			scoreboards.put(url, XMLReader.fetchURL(url));
  		}
  		catch (Exception e) { }
  	}
  	
  	/**
  	 * Runs on the main thread, posted by either loader. A refresh (isButtonClick false) passes the
  	 * gate only while the newest inning is shown, so it doesn't replace an earlier inning the user
  	 * chose; a button click always passes.
  	 */
  	void loadInning(Document doc, int inning, boolean isButtonClick)
	{
  		if ((currentLoadedInning == totalInnings) || isButtonClick) 
  		{
  			final String matchId = extras.getString("matchId");
  			
		 	try 
			{
				if (doc != null) 
				{
					NodeList nl = doc.getElementsByTagName("livematch");
					NodeList nlInnings = doc.getElementsByTagName("inning");
		
					//The single body livematch items
					NamedNodeMap np = nl.item(0).getAttributes();
					// Preset to the newest inning, then set again by whichever branch below
					// applies.
					NamedNodeMap npInnings = nlInnings.item(nlInnings.getLength()-1).getAttributes();

					// Available scoreboards
					if (inning == -1) 
					{
						npInnings = nlInnings.item(nlInnings.getLength()-1).getAttributes();
						totalInnings = nlInnings.getLength();
						currentLoadedInning = nlInnings.getLength();
	
						// Only loads of the newest inning rebuild the buttons, because only then
						// can a new inning have appeared in the body.
						setInningsButtonsVisibility(nlInnings.getLength(), nlInnings);
					}

					else 
					{
						// A chosen inning indexes from 1, so button 2 reads item(1); totalInnings
						// still follows the body, so picking the last inning makes refreshes
						// reload again.
						npInnings = nlInnings.item(inning-1).getAttributes();
						totalInnings = nlInnings.getLength();
						currentLoadedInning = inning;
					}
		
					// Update UI
					tour.setText(np.getNamedItem("event").getNodeValue());
					homeTeamName.setText(np.getNamedItem("hometeamname").getNodeValue().toUpperCase());
					awayTeamName.setText(np.getNamedItem("awayteamname").getNodeValue().toUpperCase());
					homeTeamScore.setText(np.getNamedItem("ht_res").getNodeValue().toUpperCase());
					awayTeamScore.setText(np.getNamedItem("at_res").getNodeValue().toUpperCase());
					// This replaces the mNews text; the catch below overwrites it with the parsing
					// error when a later step fails.
					bottomtextResult.setText(np.getNamedItem("mNews").getNodeValue());
		
					// getIdentifier returns 0 when there is no drawable named flag_ plus the team
					// id, and then the noflag image is shown.
					int htFlag = getResources().getIdentifier("drawable/flag_" +np.getNamedItem("hometeamid").getNodeValue(), null, this.getPackageName());
					if (htFlag != 0) 
					{
						homeFlag.setImageDrawable(getResources().getDrawable(htFlag));
					}
					else 
					{
						homeFlag.setImageDrawable(getResources().getDrawable(R.drawable.noflag));
					}
		
					int atFlag = getResources().getIdentifier("drawable/flag_" +np.getNamedItem("awayteamid").getNodeValue(), null, this.getPackageName());
					if (atFlag != 0) 
					{
						awayFlag.setImageDrawable(getResources().getDrawable(atFlag));
					}
					else 
					{
						awayFlag.setImageDrawable(getResources().getDrawable(R.drawable.noflag));
					}
	
					// Load batting & bowling stats
					loadBating(matchId, npInnings.getNamedItem("number").getNodeValue());
					loadBowling(matchId, npInnings.getNamedItem("number").getNodeValue());
				}
				else 
				{
					// A null body comes from fetchBody after a failed fetch or parse.
					bottomtextResult.setText("Feed parsing error.");
				}
			}
		 	catch (Exception e) { bottomtextResult.setText("Feed parsing error."); }
		 	
  		}
	}  
  	
  	/*****************************************/
	// Auto Load New Data
    private class UILoader extends AsyncTask<Void, Void, Void>
	{	
        /**
         * Each run starts a new UILoader, whose onPostExecute schedules this runner again. This
         * forms a refresh chain spaced by delay, which ends when the screen is destroyed.
         */
        private Runnable runner = new Runnable() 
	    {
	    	@Override
	        public void run() 
	        {
	    		new UILoader().execute();
	        }
	    };

		protected void onPreExecute() 
		{	
			// Shown only on the first run, so scheduled refreshes update the screen without a
			// dialog.
			if (isFirstTime) 
				dialogProgress.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
		    if ((delay > 30000) || isFirstTime) 
		    {
		    	// The feeds are fetched here, and the parse is posted to the main thread. That
		    	// runnable is queued before onPostExecute, so the adapters are notified after the
		    	// lists have been refilled. -1 loads the newest inning, so that one that starts
		    	// meanwhile is shown.
		    	final Document doc = fetchBody();
		    	fetchScoreboard(doc, -1);
		    	runOnUiThread(new Runnable() 
		    	{
		    		@Override
		    		public void run() 
		    		{
		    		 	// isLive is read here, on the main thread, after fetchBody has set it
		    		 	// during this run.
		    		 	if (isLive || isFirstTime) 
		    		 		loadInning(doc, -1, false);
		    		}
		    	});
		    }	
			
			return null;
		}
		  
        protected void onPostExecute(Void res) 
        {
        	// isFirstTime is cleared only here, after the posted loadInning has run, so that first
        	// load and this notification see it as true.
        	if (isLive || isFirstTime) 
        	{
                if (isFirstTime) 
        			isFirstTime = false;

        		adapterBating.notifyDataSetChanged();
        		adapterBowling.notifyDataSetChanged();
        		
        		setListsHeights();
        	}
        	
        	// The preference is read again on every run, so a changed setting takes effect at the
        	// next scheduling.
        	if (doRefresh()) 
    			delay = refreshRate();
        	else
        		delay = 30000;
        	
       		refreshTimer();        		
        	
        	// Stop progress dialog
			if (dialogProgress.isShowing()) 
        		dialogProgress.dismiss();
        }

        private void refreshTimer()
  	    {
  	    	// Checked right before posting, so a run that finishes after onDestroy schedules
  	    	// nothing more.
  	    	if (isRunning)
  	    		handler.postDelayed(runner, delay);
  	 	}
	};
	
	private class UILoaderButtonClick extends AsyncTask<Void, Void, Void>
	{	
		protected void onPreExecute() { }
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			// The feeds are fetched here, and the rest is posted to the main thread.
			final Document doc = fetchBody();
			// Uses the button's inning, so fetchScoreboard fetches that inning rather than the
			// newest one.
			fetchScoreboard(doc, inningButton);
			runOnUiThread(new Runnable() 
	    	{
	    		@Override
	    		public void run() 
	    		{
	    			// The chosen button gets the hover background and becomes unclickable, and the
	    			// other three become clickable again.
	    			if (inningButton == 4) 
				{
					// Update UI
					btnInning1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
					btnInning2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
					btnInning3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
					btnInning4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
					
					btnInning1.setClickable(true);
					btnInning2.setClickable(true);
					btnInning3.setClickable(true);
					btnInning4.setClickable(false);
				}
				
				else if (inningButton == 3) 
				{
					// Update UI
					btnInning1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
					btnInning2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
					btnInning3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
					btnInning4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
					
					btnInning1.setClickable(true);
					btnInning2.setClickable(true);
					btnInning3.setClickable(false);
					btnInning4.setClickable(true);
				}
				
				else if (inningButton == 2) 
				{
					// Update UI
					btnInning1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
					btnInning2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
					btnInning3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
					btnInning4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));		
					
					btnInning1.setClickable(true);
					btnInning2.setClickable(false);
					btnInning3.setClickable(true);
					btnInning4.setClickable(true);
				}
				
				else if (inningButton == 1) 
				{
					// Update UI
					btnInning1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
					btnInning2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
					btnInning3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
					btnInning4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
					
					btnInning1.setClickable(false);
					btnInning2.setClickable(true);
					btnInning3.setClickable(true);
					btnInning4.setClickable(true);
				}
				
				// Both adapters are emptied before loadInning refills the backing lists from the
				// chosen scoreboard.
				adapterBating.clear();
	    		adapterBowling.clear();
	    				
	    		loadInning(doc, inningButton, true);
	    		}
	    		});
			
			return null;
		}
		
		protected void onPostExecute(Void res) 
		{	
			// onPostExecute already runs on the main thread, so this runnable runs at once. The
			// scroll to the top is posted so that it runs after the new list heights have been
			// laid out.
			runOnUiThread(new Runnable() 
	    	{
	    		@Override
	    		public void run() 
	    		{
	    			adapterBating.notifyDataSetChanged();
			    	adapterBowling.notifyDataSetChanged();
			    	
			    	setListsHeights();
			    	
			    	svScorecard.post(new Runnable() 
			    	{
			            public void run() 
			            { 
			            	svScorecard.fullScroll(View.FOCUS_UP);
			            }
			    	});
			    	
			    	if (dialogProgress.isShowing()) 
			    		dialogProgress.dismiss();  
				}
		    });
		}
	};
	
  	/*****************************************/
  	// Parse batting and bowling XML feeds
	private void loadBating(String matchId, String inning)
	{
		// Cleared first, so after a failure the list holds the rows read before the error plus one
		// error row.
		itemsBating.clear();
		
		try 
		{			
			// If no future is stored under this address, get() returns null and the call on it
			// throws, so the list shows "Feed parsing error". Future.get blocks until the fetch is
			// complete.
			Document batDoc = scoreboards.get("http://feeds.example/xmlFiles/" + matchId + "/scoreboard-" + inning + ".xml").get();
		
			if (batDoc != null) 
			{
				NodeList player = batDoc.getElementsByTagName("bat");
		  		// Reads only the first bat element and the first all element inside it; player
		  		// rows and the total come from there.
		  		Element eBat = (Element) player.item(0);
		  			    		
		  		NodeList all = eBat.getElementsByTagName("all");
		  		Element eAll = (Element) all.item(0);
		  			    		
		  		NodeList nlPlayer = eAll.getElementsByTagName("player");

		  		for(int i = 0; i < nlPlayer.getLength(); i++)
		  		{
		  			XMLItemBating item;
		  			  
		  			NamedNodeMap np = nlPlayer.item(i).getAttributes();		  			  
		  			String batsman;
		  			String status;
		  			String runs;
		  			String balls;
		  			String fours;
		  			String sixes;
		  			String active;

		  			// Names longer than 18 characters are cut to their first 17, so a 20-character
		  			// name keeps 17 and an 18-character name stays whole. Status is cut the same
		  			// way.
		  			if (np.getNamedItem("Name").getNodeValue().length() > 18)
		  				batsman = np.getNamedItem("Name").getNodeValue().substring(0, 17);
		  			else
		  				batsman = np.getNamedItem("Name").getNodeValue();	  			  	

		  			if (np.getNamedItem("Status").getNodeValue().length() > 18)
		  				status = np.getNamedItem("Status").getNodeValue().substring(0, 17);  			  	
		  			else
		  				status = np.getNamedItem("Status").getNodeValue();

		  			runs = np.getNamedItem("R").getNodeValue();
		  			balls = np.getNamedItem("B").getNodeValue();
		  			fours = np.getNamedItem("R4").getNodeValue();
		  			sixes = np.getNamedItem("R6").getNodeValue();	  			  	
		  			active = np.getNamedItem("act").getNodeValue();	  			  	

		  			// Rows keep the scoreboard's order; "act" is passed on unchanged for the
		  			// adapter.
		  			item = new XMLItemBating(batsman, status, runs, balls, fours, sixes, active);	  			  		
			  		itemsBating.add(item);
		  		}	
		  		
		  		NodeList total = eAll.getElementsByTagName("total");
		  		NamedNodeMap np = total.item(0).getAttributes();	
		  		
		  		// e.g. Score 245, Wickets 6, over 42.3, extra 12 and RR 5.76 give "Total: 245/6
		  		// (42.3)   Extras: 12   RR: 5.76". Only the batting load sets this line.
		  		tvTotal.setText("Total: " + np.getNamedItem("Score").getNodeValue() + "/" + np.getNamedItem("Wickets").getNodeValue() + " (" + np.getNamedItem("over").getNodeValue() + ")" + "   Extras: " + np.getNamedItem("extra").getNodeValue() + "   RR: " + np.getNamedItem("RR").getNodeValue());
			}
			else 
			{
				// A null scoreboard document leaves one notice row in place of players.
				XMLItemBating item = new XMLItemBating("XML Feed not found.", "", "", "", "", "", "");
				itemsBating.add(item);
			}
		}
		catch (Exception e) 
		{
			XMLItemBating item = new XMLItemBating("Feed parsing error", "", "", "", "", "", "");
			itemsBating.add(item);
		}
	}  
	
  	private void loadBowling(String matchId, String inning)
	{
		// Mirrors loadBating on the first bowl element, with no name truncation and no total line.
		itemsBowling.clear();
		
		try 
		{			
			Document bowlDoc = scoreboards.get("http://feeds.example/xmlFiles/" + matchId + "/scoreboard-" + inning + ".xml").get();
		
			if (bowlDoc != null) 
			{
				// A missing bowl or all element throws on the cast item, and the catch adds the
				// error row.
				NodeList player = bowlDoc.getElementsByTagName("bowl");
		  		Element eBowl = (Element) player.item(0);
		  			    		
		  		NodeList all = eBowl.getElementsByTagName("all");
		  		Element eAll = (Element) all.item(0);
		  			    		 
		  		NodeList nlPlayer = eAll.getElementsByTagName("player");
		  			    		
		  		for(int i = 0; i < nlPlayer.getLength(); i++)
		  		{
		  			XMLItemBowling item;
		  			
		  			NamedNodeMap np = nlPlayer.item(i).getAttributes();
		  			
		  			String bowler = np.getNamedItem("Name").getNodeValue();
		  			String overs = np.getNamedItem("overs").getNodeValue();
		  			String maidens = np.getNamedItem("M").getNodeValue();
		  			String runs = np.getNamedItem("R").getNodeValue();
		  			String wickets = np.getNamedItem("W").getNodeValue();
		  			String wides = np.getNamedItem("WD").getNodeValue();
		  			String nballs = np.getNamedItem("NB").getNodeValue();
		  			String erate = np.getNamedItem("ER").getNodeValue();
		  			String active = np.getNamedItem("act").getNodeValue();  			  
		  			
		  			item = new XMLItemBowling(bowler, overs, maidens, runs, wickets, wides, nballs, erate, active);
		  			itemsBowling.add(item);
		  		}
			}
			else 
			{
				// One placeholder row, so the list still shows a line after setListsHeights sizes
				// it by row count.
				XMLItemBowling item = new XMLItemBowling("XML Feed not found.", "", "", "", "", "", "", "", "");
				itemsBowling.add(item);
			}
		}
		catch (Exception e) 
		{
			XMLItemBowling item = new XMLItemBowling("Feed parsing error", "", "", "", "", "", "", "", "");
			itemsBowling.add(item);
		}
	}
	
	/*****************************************/
	private void setInningsButtonsVisibility(int inningCount, NodeList innings)
	{
		// Shows one button per inning, up to four, captioned with each inning's "caption"
		// attribute. The newest inning gets the hover background and is made unclickable because
		// loadInning has just loaded it. A count above four changes no button but still updates
		// totalInnings.
		if (inningCount == 1) 
	  		{
	  			btnInning1.setVisibility(View.VISIBLE);
	  			btnInning2.setVisibility(View.INVISIBLE);
	  			btnInning3.setVisibility(View.INVISIBLE);
	  			btnInning4.setVisibility(View.INVISIBLE);
	  			
	  			btnInning1.setClickable(false);
	  			btnInning1.setText(innings.item(0).getAttributes().getNamedItem("caption").getNodeValue());
	  			
	  			btnInning1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
	  			btnInning2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
	  			btnInning3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
				btnInning4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
	  		}
	  		else if (inningCount == 2) 
	  		{
	  			btnInning1.setVisibility(View.VISIBLE);
	  			btnInning2.setVisibility(View.VISIBLE);
	  			btnInning3.setVisibility(View.INVISIBLE);
	  			btnInning4.setVisibility(View.INVISIBLE);
	  			
	  			btnInning1.setClickable(true);
	  			btnInning2.setClickable(false);
	  			btnInning1.setText(innings.item(0).getAttributes().getNamedItem("caption").getNodeValue());
	  			btnInning2.setText(innings.item(1).getAttributes().getNamedItem("caption").getNodeValue());
	  			
	  			btnInning1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
	  			btnInning2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
	  			btnInning3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
				btnInning4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
	  		}
	  		else if (inningCount == 3) 
	  		{
	  			btnInning1.setVisibility(View.VISIBLE);
	  			btnInning2.setVisibility(View.VISIBLE);
	  			btnInning3.setVisibility(View.VISIBLE);
	  			btnInning4.setVisibility(View.INVISIBLE);
	  			
	  			// Only the previous newest button and the new newest one have their clickability
	  			// set here; the others keep theirs.
	  			btnInning2.setClickable(true);
	  			btnInning3.setClickable(false);
	  			btnInning1.setText(innings.item(0).getAttributes().getNamedItem("caption").getNodeValue());
	  			btnInning2.setText(innings.item(1).getAttributes().getNamedItem("caption").getNodeValue());
	  			btnInning3.setText(innings.item(2).getAttributes().getNamedItem("caption").getNodeValue());
	  			
	  			btnInning1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
	  			btnInning2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
	  			btnInning3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
				btnInning4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
	  		}
	  		else if (inningCount == 4) 
	  		{
	  			btnInning1.setVisibility(View.VISIBLE);
	  			btnInning2.setVisibility(View.VISIBLE);
	  			btnInning3.setVisibility(View.VISIBLE);
	  			btnInning4.setVisibility(View.VISIBLE);
	  			
	  			btnInning3.setClickable(true);
	  			btnInning4.setClickable(false);
	  			btnInning1.setText(innings.item(0).getAttributes().getNamedItem("caption").getNodeValue());
	  			btnInning2.setText(innings.item(1).getAttributes().getNamedItem("caption").getNodeValue());
	  			btnInning3.setText(innings.item(2).getAttributes().getNamedItem("caption").getNodeValue());
	  			btnInning4.setText(innings.item(3).getAttributes().getNamedItem("caption").getNodeValue());
	  			
	  			btnInning1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
	  			btnInning2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
	  			btnInning3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
				btnInning4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
	  		}
		
		// Also set by loadInning; keeping both equal to the body's inning count is what the
		// refresh gate compares against.
		totalInnings = inningCount;
	}
	
	/**
	 * Sets each list's height: 24dp per row times the row count. At density
	 * 2.0 with 11 rows, that is 24*2 = 48px per row and 528px in total. Sizing each list to its
	 * full content lets the outer ScrollView do all the scrolling.
	 */
	private void setListsHeights()
	{
		 float scale = getResources().getDisplayMetrics().density;
		 // The cast truncates, e.g. density 1.5 gives 36px per row and density 0.75 gives 18px.
		 int dpAsPixels = (int) (24*scale);
		
		 // The height comes from the adapter's row count, so it must run after
		 // notifyDataSetChanged has reflected the refilled list.
		 lvBating.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, adapterBating.getCount() * dpAsPixels));
		 lvBowling.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, adapterBowling.getCount() * dpAsPixels));
	}
}
