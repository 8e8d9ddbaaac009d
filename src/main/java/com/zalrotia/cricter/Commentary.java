/*
 * Shows ball-by-ball commentary for the match whose matchId comes in the intent. A match body XML
 * feed fills the heading, the flags and the inning buttons, and an XML feed for each inning fills
 * the list through CommentaryAdapter. UILoader fetches both feeds off the main thread and posts
 * the view work to it. It then reschedules itself through the shared handler, with a delay taken
 * from the auto-refresh preferences. UILoaderButtonClick loads a chosen inning the same way but
 * never reschedules. Both loaders share the item list, the isLive flag that fetchBody writes, and
 * the inning counters loadCommentary uses to decide whether a timed refresh may replace what is
 * shown.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Future;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class Commentary extends Activity {
	/**
	 * Backing list handed to CommentaryAdapter; loadCommentary refills it in place, and changes
	 * appear only after notifyDataSetChanged.
	 */
	ArrayList<XMLItemCommentary> itemsCommentary = new ArrayList<XMLItemCommentary>();
	CommentaryAdapter adapterCommentary;
	ListView lvCommentary;
	private ProgressDialog dialogProgress;
	ImageView homeFlag,awayFlag;
	Bitmap bmImg;
	TextView tour,homeTeamName,awayTeamName,homeTeamScore,awayTeamScore,bottomtextResult;
	Button btnCommentary1,btnCommentary2,btnCommentary3,btnCommentary4;
	/**
	 * Created with the activity on the main thread, so each delayed runner it posts starts the
	 * next UILoader from there.
	 */
	private final Handler handler = new Handler();
	String matchId = "";
	/**
	 * isFirstTime is cleared by the first UILoader's onPostExecute, and until then a load runs
	 * even for a finished match. isLive is rewritten from the body feed's status on each
	 * successful fetchBody and keeps its old value when the fetch fails.
	 */
	boolean isFirstTime = true, isLive;
	/**
	 * Cleared when the screen is destroyed, so that a loader still running schedules no further run.
	 */
	boolean isRunning = true;
	/**
	 * Both inning counters start at -1, so the equality test in loadCommentary passes on the first
	 * load; inningButton holds the inning, 1 to 4, of the last button pressed.
	 */
	int currentLoadedInning = -1, totalInnings = -1, inningButton = 0;
	/**
	 * Milliseconds before the next UILoader run. 30000 marks auto refresh as off: every
	 * refreshRate value is larger, and doInBackground fetches after the first run only when the
	 * delay exceeds 30000.
	 */
	long delay = 30000;
	SharedPreferences autoRefresh;
	boolean  doRefresh;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentary);
		setTitle("Cricter: Cricket Live Scores");
		
		// The launching intent must carry extras holding matchId, from which every feed URL is
		// built.
		matchId = getIntent().getExtras().getString("matchId");
		dialogProgress = new ProgressDialog(this);
		dialogProgress.setMessage("Loading. Please Wait...");
		dialogProgress.show();
		
		adapterCommentary = new CommentaryAdapter(Commentary.this, R.layout.customcell_commentary, itemsCommentary);
		lvCommentary = (ListView) findViewById(R.id.lvCommentary);
		lvCommentary.setAdapter(adapterCommentary);
		
		homeFlag = (ImageView) findViewById(R.id.homeFlag);
		awayFlag = (ImageView) findViewById(R.id.awayFlag);
		tour = (TextView) findViewById(R.id.tour);
		homeTeamName = (TextView) findViewById(R.id.hometeam);
		awayTeamName = (TextView) findViewById(R.id.awayteam);
		homeTeamScore = (TextView) findViewById(R.id.homeTeamScore);
		awayTeamScore = (TextView) findViewById(R.id.awayTeamScore);
		bottomtextResult = (TextView) findViewById(R.id.bottomtextResult);
		btnCommentary1 = (Button) findViewById(R.id.btnCommentary1);
		btnCommentary2 = (Button) findViewById(R.id.btnCommentary2);
		btnCommentary3 = (Button) findViewById(R.id.btnCommentary3);
		btnCommentary4 = (Button) findViewById(R.id.btnCommentary4);
		
		btnCommentary1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
		btnCommentary2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
		btnCommentary3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
		btnCommentary4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
		
		btnCommentary1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog shown here is dismissed by the task's onPostExecute once the chosen
				// inning has been loaded.
				dialogProgress.show();
				inningButton = 1;
				new UILoaderButtonClick().execute();
			}
		});
		
		btnCommentary2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogProgress.show();
				inningButton = 2;
				new UILoaderButtonClick().execute();
			}
		});
		
		btnCommentary3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogProgress.show();
				inningButton = 3;
				new UILoaderButtonClick().execute();
			}
		});
		
		btnCommentary4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogProgress.show();
				inningButton = 4;
				new UILoaderButtonClick().execute();
			}
		});
		
		autoRefresh = PreferenceManager.getDefaultSharedPreferences(this);
		
		if(doRefresh()){
			delay = refreshRate();
		}
		
		new UILoader().execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		// Drops any runner already posted; the cleared isRunning stops a UILoader still in flight
		// from posting a new one after this.
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		// Only the matches item acts, yet true is returned for every item, marking it handled.
		switch (item.getItemId()) {
	        case R.id.menuMatches:
	        	i = new Intent(Commentary.this, CricterActivity.class);
				startActivity(i);
	        break;
	    }
	    return true;
	}
	
	private boolean doRefresh(){
		return autoRefresh.getBoolean("autoRefreshLiveMatch", false);
	}
	
	/**
	 * Turns the list preference into milliseconds. A missing value counts as "1 Min" (60000), and
	 * any text not listed falls to 1800000; for example, "3 Min" gives 180000.
	 */
	private long refreshRate(){
		long refreshRate;
		String choice = autoRefresh.getString("autoRefreshLiveMatchList", "1 Min");
		if(choice.equals("1 Min")){
			refreshRate = 60000;
		} else if(choice.equals("3 Min")){
			refreshRate = 180000;
		} else if(choice.equals("5 Min")){
			refreshRate = 300000;
		} else if(choice.equals("10 Min")){
			refreshRate = 600000;
		} else if(choice.equals("15 Min")){
			refreshRate = 900000;
		} else {
			refreshRate = 1800000;
		}
		return refreshRate;
	}
	
	/**
	 * Parses the match body from its URL on the calling thread and sets isLive from the first
	 * livematch element: "finished" in any letter case makes it false, and any other status makes
	 * it true. It returns null on a failed parse or on any exception, such as a missing element or
	 * status attribute, and isLive then keeps its previous value.
	 */
	private Document fetchBody(){
		Document doc;
		try {
			String bodyUrl = "http://scores.example/xmlFiles/" + matchId + "/body.xml";
			doc = XMLReader.parseURL(bodyUrl);
			if (doc != null) {
				NodeList nlMatch = doc.getElementsByTagName("livematch");
				NamedNodeMap npMatch = nlMatch.item(0).getAttributes();
				String liveStatusBody = npMatch.getNamedItem("status").getNodeValue().toLowerCase();
				if(liveStatusBody.equals("finished")){
					isLive = false;
				} else {
					isLive = true;
				}
			} else {
				doc = null;
			}
		} catch (Exception e) {
			doc = null;
		}
		return doc;
	}
	
	/**
	 * Fetches the balls of an inning on the calling thread. -1 asks for the newest inning, whose
	 * file is numbered by the count of inning elements: with 3 innings it is latestballbyball-3.xml.
	 * Null when the body file couldn't be read.
	 */
	private Future<Document> fetchCommentary(Document docBodyFile, int inning){
		if(docBodyFile == null){
			return null;
		}
		if(inning == -1){
			inning = docBodyFile.getElementsByTagName("inning").getLength();
		}
		return XMLReader.fetchURL("http://scores.example/xmlFiles/" + matchId + "/latestballbyball-" + inning + ".xml");
	}
	
	/**
	 * Rebuilds the heading, the flags and the list on the main thread from a parsed body and the
	 * future holding the ball feed. It acts only when the newest inning is the one shown or when a
	 * button asked for the load. After a click on inning 2 of 3, currentLoadedInning is 2 and
	 * totalInnings is 3, so timed refreshes leave that inning alone until inning 3 is chosen
	 * again. A currentInning of -1 means the future holds the newest inning.
	 */
	private void loadCommentary(Document docBodyFile, Future<Document> docBalls, int currentInning, boolean buttonClicked){

        if(currentLoadedInning==totalInnings || buttonClicked){
            itemsCommentary.clear();

            try {
                if (docBodyFile != null) {
                    NodeList nlMatch = docBodyFile.getElementsByTagName("livematch");
                    NamedNodeMap npMatch = nlMatch.item(0).getAttributes();

                    NodeList nlInnings = docBodyFile.getElementsByTagName("inning");

                    // Heading
                    tour.setText(npMatch.getNamedItem("event").getNodeValue());
                    homeTeamName.setText(npMatch.getNamedItem("hometeamname").getNodeValue().toUpperCase());
                    awayTeamName.setText(npMatch.getNamedItem("awayteamname").getNodeValue().toUpperCase());
                    homeTeamScore.setText(npMatch.getNamedItem("ht_res").getNodeValue().toUpperCase());
                    awayTeamScore.setText(npMatch.getNamedItem("at_res").getNodeValue().toUpperCase());
                    bottomtextResult.setText(npMatch.getNamedItem("mNews").getNodeValue());

                    // Flags
                    int htFlag = getResources().getIdentifier("drawable/flag_" + npMatch.getNamedItem("hometeamid").getNodeValue(), null, getPackageName());
                    if (htFlag != 0) {
                        homeFlag.setImageDrawable(getResources().getDrawable(htFlag));
                    } else {
                        homeFlag.setImageDrawable(getResources().getDrawable(R.drawable.noflag));
                    }
                    int atFlag = getResources().getIdentifier("drawable/flag_" + npMatch.getNamedItem("awayteamid").getNodeValue(), null, getPackageName());
                    if (atFlag != 0) {
                        awayFlag.setImageDrawable(getResources().getDrawable(atFlag));
                    } else {
                        awayFlag.setImageDrawable(getResources().getDrawable(R.drawable.noflag));
                    }


                    Document doc;
                    try {
                        // Waits for the ball feed. A failed or null fetch becomes null here and
                        // leads to the scorecard-only row below.
                        doc = docBalls.get();
                    } catch (Exception e) {
                        doc = null;
                    }

                    // -1 means no inning chosen yet, and docBalls holds the newest inning.
                    if (currentInning == -1) {
                        // The newest inning is the count of inning elements, the same number
                        // fetchCommentary used for the file name. The buttons are rebuilt only on
                        // these loads, because the click path sets them itself.
                        totalInnings = nlInnings.getLength();
                        currentLoadedInning = nlInnings.getLength();

                        setCommentaryButtonsVisibility(nlInnings.getLength(), nlInnings);

                    } else {
                        // The total is refreshed on a click too, so a later timed run compares the
                        // shown inning against the current count.
                        totalInnings = nlInnings.getLength();
                        currentLoadedInning = currentInning;

                    }

                    // Commentary == null probably because there is a scorecard but no commentary for the match
                    if (doc != null) {
                        NodeList nl = doc.getElementsByTagName("b");

                        // A feed holding no b elements gets the same single scorecard-only row as
                        // a missing feed.
                        if(nl.getLength() == 0) {
                            XMLItemCommentary item = new XMLItemCommentary("", "Result Only Match", "",
                                    "Only scorecard is available for this match. Commentary is not available for this match.");
                            itemsCommentary.add(item);
                        } else {
                            for (int i = 0; i < nl.getLength(); i++) {

                                NamedNodeMap np = nl.item(i).getAttributes();

                                // Rows whose t is "1" are skipped. A t of "5" makes a row with an
                                // empty ball, which the adapter shows as the commentary alone,
                                // with "info" as its info text. Any other t needs the h and n
                                // attributes.
                                if (!np.getNamedItem("t").getNodeValue().equals("1")) {

                                    String ball = "";
                                    String info = "";

                                    if (np.getNamedItem("t").getNodeValue().equals("5")) {
                                        ball = "";
                                        info = "info";
                                    } else {
                                        ball = np.getNamedItem("h").getNodeValue() + ",";
                                        info = np.getNamedItem("n").getNodeValue();
                                    }

                                    // A missing t, h, n, s or d attribute makes getNamedItem
                                    // return null and throws, which the catch below handles.
                                    String runs = np.getNamedItem("s").getNodeValue();
                                    String commentary = np.getNamedItem("d").getNodeValue();

                                    XMLItemCommentary item = new XMLItemCommentary(info, ball, runs, commentary);
                                    itemsCommentary.add(item);
                                }


                            }
                        }
                    } else {
                        XMLItemCommentary item = new XMLItemCommentary("", "Result Only Match", "",
                                "Only scorecard is available for this match. Commentary is not available for this match.");
                        itemsCommentary.add(item);
                    }
                } else {
                    // The body file couldn't be read
                    itemsCommentary.add(new XMLItemCommentary("", "Parsing error", "", "Error loading commentary"));
                }
            } catch (Exception e) {
                // Rows added before the failure stay in the list, with this error row after them.
                XMLItemCommentary item = new XMLItemCommentary("", "Parsing error", "",
                        "Error loading commentary");
                itemsCommentary.add(item);
            }
        }
	}
	
	
	/**
	 * Shows one button per inning and marks the newest as current and unclickable, freeing the one
	 * before it. Counts outside 1 to 4 leave the buttons as they are.
	 */
	private void setCommentaryButtonsVisibility(int totalInnings, NodeList nlInnings){
		
		// The parameter hides the field of the same name, and callers pass the inning element
		// count. Only the newest button and the one before it get a clickable state here, so with
		// 3 innings button 1 keeps whatever state an earlier click left. A missing caption
		// attribute throws into loadCommentary's catch.
		if(totalInnings == 1){
			btnCommentary1.setVisibility(View.VISIBLE);
			btnCommentary2.setVisibility(View.INVISIBLE);
			btnCommentary3.setVisibility(View.INVISIBLE);
			btnCommentary4.setVisibility(View.INVISIBLE);
			
			btnCommentary1.setClickable(false);
			
			btnCommentary1.setText(nlInnings.item(0).getAttributes().getNamedItem("caption").getNodeValue());
			btnCommentary1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
			btnCommentary2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
			btnCommentary3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
			btnCommentary4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
		} else if(totalInnings == 2){
			btnCommentary1.setVisibility(View.VISIBLE);
			btnCommentary2.setVisibility(View.VISIBLE);
			btnCommentary3.setVisibility(View.INVISIBLE);
			btnCommentary4.setVisibility(View.INVISIBLE);
			
			btnCommentary1.setClickable(true);
			btnCommentary2.setClickable(false);
			
			btnCommentary1.setText(nlInnings.item(0).getAttributes().getNamedItem("caption").getNodeValue());
			btnCommentary2.setText(nlInnings.item(1).getAttributes().getNamedItem("caption").getNodeValue());
			btnCommentary1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
			btnCommentary2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
			btnCommentary3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
			btnCommentary4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
		} else if(totalInnings == 3){
			btnCommentary1.setVisibility(View.VISIBLE);
			btnCommentary2.setVisibility(View.VISIBLE);
			btnCommentary3.setVisibility(View.VISIBLE);
			btnCommentary4.setVisibility(View.INVISIBLE);
			
			btnCommentary2.setClickable(true);
			btnCommentary3.setClickable(false);
			
			btnCommentary1.setText(nlInnings.item(0).getAttributes().getNamedItem("caption").getNodeValue());
			btnCommentary2.setText(nlInnings.item(1).getAttributes().getNamedItem("caption").getNodeValue());
			btnCommentary3.setText(nlInnings.item(2).getAttributes().getNamedItem("caption").getNodeValue());
			
			btnCommentary1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
			btnCommentary2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
			btnCommentary3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
			btnCommentary4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
		} else if(totalInnings == 4){
			btnCommentary1.setVisibility(View.VISIBLE);
			btnCommentary2.setVisibility(View.VISIBLE);
			btnCommentary3.setVisibility(View.VISIBLE);
			btnCommentary4.setVisibility(View.VISIBLE);
			
			btnCommentary3.setClickable(true);
			btnCommentary4.setClickable(false);
			
			btnCommentary1.setText(nlInnings.item(0).getAttributes().getNamedItem("caption").getNodeValue());
			btnCommentary2.setText(nlInnings.item(1).getAttributes().getNamedItem("caption").getNodeValue());
			btnCommentary3.setText(nlInnings.item(2).getAttributes().getNamedItem("caption").getNodeValue());
			btnCommentary4.setText(nlInnings.item(3).getAttributes().getNamedItem("caption").getNodeValue());
			
			btnCommentary1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
			btnCommentary2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
			btnCommentary3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
			btnCommentary4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
		}
	}
	
	
	
	
	/**
	 * One timed load of the newest inning. Each run schedules a fresh instance through runner,
	 * since an AsyncTask can execute only once.
	 */
	private class UILoader extends AsyncTask<Void, Void, Void> {

		private Runnable runner = new Runnable() {
		    public void run() {
		        new UILoader().execute();
		    }
		};
		
		@Override
		protected void onPreExecute() {
			// Later runs refresh without showing the dialog.
			if(isFirstTime){
				dialogProgress.show();
			}
		}
		
		@Override
		protected Void doInBackground(Void... unused) {
			// With auto refresh off the delay stays 30000, so after the first run this fetches
			// nothing and the task only reschedules itself.
			if(delay > 30000 || isFirstTime){
				// The feeds are fetched here. loadCommentary sets views and the adapter list, so
				// it is posted to the main thread. -1 loads the newest inning, so that one that
				// starts meanwhile is shown.
				final Document docBodyFile = fetchBody();
				final Future<Document> docBalls = fetchCommentary(docBodyFile, -1);
				runOnUiThread(new Runnable(){
					public void run() {
						// A finished match is not redrawn after the first load. This runnable is
						// queued on the main thread before onPostExecute, so on the first run it
						// still sees isFirstTime as true.
						if(isLive || isFirstTime){
							loadCommentary(docBodyFile,docBalls,-1,false);
							adapterCommentary.notifyDataSetChanged();
						}
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if(isLive || isFirstTime){
				isFirstTime = false;
				adapterCommentary.notifyDataSetChanged();
			}
			
			// The preferences are read again on every run, so a changed setting takes effect from
			// the next scheduled run.
			if(doRefresh()){
				delay = refreshRate();
			} else {
				delay = 30000;
			}
			// Every run schedules the next one while the screen lives.
			refreshTimer();
			if(dialogProgress.isShowing()){
				dialogProgress.dismiss();
			}
		}
		
		private void refreshTimer(){
			if(isRunning){
				handler.postDelayed(runner, delay);
			}
		}
	}
	
	
	
	
	
	/**
	 * Loads the inning held in inningButton once, fetching on a background thread, and schedules
	 * no refresh of its own.
	 */
	private class UILoaderButtonClick extends AsyncTask<Void, Void, Void> {

		
		
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected Void doInBackground(Void... unused) {
			// The feeds are fetched here, and the rest is posted to the main thread.
			final Document docBodyFile = fetchBody();
			final Future<Document> docBalls = fetchCommentary(docBodyFile, inningButton);
			runOnUiThread(new Runnable(){
				public void run() {
					// The chosen button is highlighted and made unclickable, and the other buttons
					// become clickable again. Values outside 1 to 4 leave all the buttons
					// unchanged.
					if(inningButton == 4){
						btnCommentary1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
						btnCommentary1.setClickable(true);
						btnCommentary2.setClickable(true);
						btnCommentary3.setClickable(true);
						btnCommentary4.setClickable(false);
					} else if(inningButton == 3){
						btnCommentary1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
						btnCommentary4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary1.setClickable(true);
						btnCommentary2.setClickable(true);
						btnCommentary3.setClickable(false);
						btnCommentary4.setClickable(true);
					} else if(inningButton == 2){
						btnCommentary1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
						btnCommentary3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary1.setClickable(true);
						btnCommentary2.setClickable(false);
						btnCommentary3.setClickable(true);
						btnCommentary4.setClickable(true);
					} else if(inningButton == 1){
						btnCommentary1.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning_hover));
						btnCommentary2.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary3.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary4.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_inning));
						btnCommentary1.setClickable(false);
						btnCommentary2.setClickable(true);
						btnCommentary3.setClickable(true);
						btnCommentary4.setClickable(true);
					} 
					// Empties the shared list through the adapter before loadCommentary refills
					// it. Passing true skips its newest-inning test.
					adapterCommentary.clear();
					loadCommentary(docBodyFile, docBalls, inningButton,true);
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Runs on the main thread after the load posted above, then refreshes the list and
			// closes the dialog that the click opened.
			runOnUiThread(new Runnable(){
				public void run() {
					adapterCommentary.notifyDataSetChanged();
				  if(dialogProgress.isShowing()){
						dialogProgress.dismiss();
					 }
				}
			});
			
		}
		
	}

}
