/*
 * Shows cricket ranking tables in two ListViews inside a ScrollView and switches among four modes:
 * team championships, ODI players, Test players and all-rounders. On start, UILoader fetches the
 * two team feeds and fills the team lists. Each mode button then restyles the four buttons, clears
 * the adapters it will reuse, fetches two feeds on a new thread and hands the results to the UI
 * thread. There the matching header rows are shown, the right adapters are attached, the load
 * methods parse each Document into the item lists, and list heights are set from the row counts so
 * that the outer ScrollView does all the scrolling. listViewODI and tvODITitle always carry the
 * first feed of a pair, and listViewTest and tvTestTitle the second.
 */
package com.zalrotia.cricter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Future;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Keeps all screen state in fields shared by the four click handlers, their worker threads and
 * UILoader; every call that touches views or item lists runs inside a UI-thread runnable or a UI
 * callback.
 */
public class Rankings extends Activity {
	
	/**
	 * Despite the names, these ListViews are reused for players: in the ODI, Test and all-rounder
	 * modes, listViewODI shows adapterBatsmen and listViewTest shows adapterBowlers.
	 */
	ListView listViewODI, listViewTest;
	
	/**
	 * Column header rows; the team pair is visible only in Country mode and the player pair in the
	 * other three, and each handler sets all four.
	 */
	LinearLayout llODITeamTitles, llTestTeamTitles, llBatsmenTitles, llBowlersTitles;
	
	Button btnCountry, btnODI, btnTest, btnAllRounders;
	
	/**
	 * Reassigned on every button press and read later by that press's UI runnable, which dismisses
	 * whichever dialog the field holds at that moment.
	 */
	private ProgressDialog progressDialogButton;
	ScrollView svRankings;
	TextView tvODITitle, tvTestTitle;

	/**
	 * Built once in onCreate and shared by all three player modes, so each player mode clears them
	 * before refilling.
	 */
	PlayerRankingAdapter adapterBatsmen;
	PlayerRankingAdapter adapterBowlers;

	TeamRankingAdapter adapterODITeam;
	TeamRankingAdapter adapterTestTeam;
	
	/**
	 * Lists that the load methods append to; each one is handed to one adapter in onCreate, and
	 * new rows appear only after that adapter's notifyDataSetChanged.
	 */
	ArrayList<XMLItemTeam> itemsODI = new ArrayList<XMLItemTeam>();
	ArrayList<XMLItemTeam> itemsTest = new ArrayList<XMLItemTeam>();
	ArrayList<XMLItemPlayer> itemsBatsmen = new ArrayList<XMLItemPlayer>();
	ArrayList<XMLItemPlayer> itemsBowlers = new ArrayList<XMLItemPlayer>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_list);
		setTitle("Cricter: Cricket Live Scores");
		
		tvODITitle = (TextView) findViewById(R.id.tvODITitle);
		tvTestTitle = (TextView) findViewById(R.id.tvTestTitle);
		llODITeamTitles = (LinearLayout) findViewById(R.id.llODITeamTitles);
		llTestTeamTitles = (LinearLayout) findViewById(R.id.llTestTeamTitles);
		llBatsmenTitles = (LinearLayout) findViewById(R.id.llBatsmenTitles);
		llBowlersTitles = (LinearLayout) findViewById(R.id.llBowlersTitles);
		svRankings = (ScrollView) findViewById(R.id.svRankings);

		adapterBatsmen = new PlayerRankingAdapter(this,
				R.layout.customcell_player, itemsBatsmen);
		adapterBowlers = new PlayerRankingAdapter(this,
				R.layout.customcell_player, itemsBowlers);
		adapterODITeam = new TeamRankingAdapter(this,
				R.layout.customcell_team, itemsODI);
		adapterTestTeam = new TeamRankingAdapter(this,
				R.layout.customcell_team, itemsTest);
		
		listViewODI = (ListView)findViewById(R.id.lvODIRanking);
		listViewTest = (ListView)findViewById(R.id.lvTestRanking);
		
			// Team adapters are attached first because the screen opens in Country mode; the lists
			// stay empty until UILoader's posted loads run.
			listViewODI.setAdapter(adapterODITeam);
			listViewTest.setAdapter(adapterTestTeam);

		// Player headers are hidden to match Country mode; UILoader's onPostExecute later shows
		// the team headers.
		llBatsmenTitles.setVisibility(View.GONE);
		llBowlersTitles.setVisibility(View.GONE);
		
		btnCountry = (Button)findViewById(R.id.btnCountry);
		btnODI = (Button)findViewById(R.id.btnODI);
		btnTest = (Button)findViewById(R.id.btnTest);
		btnAllRounders = (Button)findViewById(R.id.btnAllRounders);
		
		// Starts with the Country button in its selected look, matching the mode UILoader loads.
		btnCountry.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_country_hover));
		
		btnCountry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shown before the work starts and dismissed at the end of the UI runnable below.
				progressDialogButton = ProgressDialog.show(Rankings.this,"", "Loading. Please Wait...");
				
				btnCountry.setTextColor(Color.parseColor("#ffffff"));
				btnODI.setTextColor(Color.parseColor("#000000"));
				btnTest.setTextColor(Color.parseColor("#000000"));
				btnAllRounders.setTextColor(Color.parseColor("#000000"));
				
				// The active mode's button is unclickable and the other three are clickable, so
				// pressing the shown mode again does nothing.
				btnCountry.setClickable(false);
				btnODI.setClickable(true);
				btnTest.setClickable(true);
				btnAllRounders.setClickable(true);
				
				btnCountry.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_country_hover));
				btnODI.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_odi));
				btnTest.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_test));
				btnAllRounders.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_all_rounders));
				
				// Only the team adapters are cleared, because this mode refills only itemsODI and
				// itemsTest, and the load methods only append to the lists these adapters were
				// built over.
				adapterODITeam.clear();
				adapterTestTeam.clear();
				
				// The feeds are fetched on this thread; the rest, with the loads that fill the lists,
				// is handed to the UI thread, so the views can be touched directly. Any exception
				// thrown while posting is swallowed.
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							// The first Future feeds the ODI team list and the second feeds the
							// Test team list.
							final Future<Document> first = XMLReader.fetchURL("http://scores.example/xmlFiles/iccranks/3.xml");
							final Future<Document> second = XMLReader.fetchURL("http://scores.example/xmlFiles/iccranks/6.xml");
							Rankings.this.runOnUiThread(new Runnable() {
								public void run() {
									llODITeamTitles.setVisibility(View.VISIBLE);
									llTestTeamTitles.setVisibility(View.VISIBLE);
									llBatsmenTitles.setVisibility(View.GONE);
									llBowlersTitles.setVisibility(View.GONE);
									
									// Reattached because the player modes put the player adapters
									// on these same ListViews.
									listViewODI.setAdapter(adapterODITeam);
									listViewTest.setAdapter(adapterTestTeam);
									
									// Each load waits on its Future's get, sets the heading and
									// appends the parsed rows; a null or failed feed still yields
									// one message row.
									loadODITeamRanking(first, "Country Championship - ODI");
									loadTestTeamRanking(second, "Country Championship - Test");
									
									adapterODITeam.notifyDataSetChanged();
									adapterTestTeam.notifyDataSetChanged();
									
									// Runs after the loads so the counts include the new rows; at
									// density 1 with 10 teams, each list becomes 25 × 10 = 250 px
									// tall.
									setTeamListsHeights();
									
									// Posted rather than called directly, so the scroll to the top
									// runs after this runnable has finished resizing the lists.
									svRankings.post(new Runnable() { 
									        public void run() { 
									        	svRankings.fullScroll(View.FOCUS_UP); 
									        } 
									    });
									
									// Dismissed only if it is still showing, since the user may
									// have cancelled it.
									if(progressDialogButton.isShowing()) { 
										progressDialogButton.dismiss(); 
									}
								}});
						} catch (Exception e) {}
					}};
				thread.start();
			}
			
		});
		// Made unclickable after its listener is set, since setting one makes it clickable
		btnCountry.setClickable(false);
		
		// ODI mode: a batsmen feed and a bowlers feed fill the two player lists under ODI
		// headings.
		btnODI.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialogButton = ProgressDialog.show(Rankings.this,"", "Loading. Please Wait...");
				
				btnCountry.setTextColor(Color.parseColor("#000000"));
				btnODI.setTextColor(Color.parseColor("#ffffff"));
				btnTest.setTextColor(Color.parseColor("#000000"));
				btnAllRounders.setTextColor(Color.parseColor("#000000"));
				
				btnCountry.setClickable(true);
				btnODI.setClickable(false);
				btnTest.setClickable(true);
				btnAllRounders.setClickable(true);
				
				btnCountry.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_country));
				btnODI.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_odi_hover));
				btnTest.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_test));
				btnAllRounders.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_all_rounders));
				
				// Only the player adapters are cleared; the team lists keep their rows but are
				// detached below.
				adapterBatsmen.clear();
				adapterBowlers.clear();
				
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							// The first Future is the batsmen feed and the second is the bowlers
							// feed.
							final Future<Document> first = XMLReader.fetchURL("http://scores.example/xmlFiles/iccranks/1.xml");
							final Future<Document> second = XMLReader.fetchURL("http://scores.example/xmlFiles/iccranks/2.xml");
							Rankings.this.runOnUiThread(new Runnable() {
								public void run() {
									llODITeamTitles.setVisibility(View.GONE);
									llTestTeamTitles.setVisibility(View.GONE);
									llBatsmenTitles.setVisibility(View.VISIBLE);
									llBowlersTitles.setVisibility(View.VISIBLE);
									
									// Batsmen go in listViewODI and bowlers in listViewTest,
									// matching the title views that loadBatsmenRanking and
									// loadBowlersRanking write.
									listViewODI.setAdapter(adapterBatsmen);
									listViewTest.setAdapter(adapterBowlers);
									
									loadBatsmenRanking(first, "ODI Batsmen Ranking");
									loadBowlersRanking(second, "ODI Bowlers Ranking");

									adapterBatsmen.notifyDataSetChanged();
									adapterBowlers.notifyDataSetChanged();
									
									// Uses 24dp rows; at density 2 with 20 players, each list
									// becomes 48 × 20 = 960 px tall.
									setPlayerListsHeights();
									
									svRankings.post(new Runnable() { 
									        public void run() { 
									        	svRankings.fullScroll(View.FOCUS_UP); 
									        } 
									    });
									
									if(progressDialogButton.isShowing()) { 
										progressDialogButton.dismiss(); 
									}
								}});
						} catch (Exception e) {}
					}};
				thread.start();
			}
			
		});
		
		// Test mode follows the same flow as ODI mode, with other feeds and Test headings.
		btnTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialogButton = ProgressDialog.show(Rankings.this,"", "Loading. Please Wait...");
				
				btnCountry.setTextColor(Color.parseColor("#000000"));
				btnODI.setTextColor(Color.parseColor("#000000"));
				btnTest.setTextColor(Color.parseColor("#ffffff"));
				btnAllRounders.setTextColor(Color.parseColor("#000000"));
				
				btnCountry.setClickable(true);
				btnODI.setClickable(true);
				btnTest.setClickable(false);
				btnAllRounders.setClickable(true);
				
				btnCountry.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_country));
				btnODI.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_odi));
				btnTest.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_test_hover));
				btnAllRounders.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_all_rounders));
				
				adapterBatsmen.clear();
				adapterBowlers.clear();
				
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							final Future<Document> first = XMLReader.fetchURL("http://scores.example/xmlFiles/iccranks/4.xml");
							final Future<Document> second = XMLReader.fetchURL("http://scores.example/xmlFiles/iccranks/5.xml");
							Rankings.this.runOnUiThread(new Runnable() {
								public void run() {
									llODITeamTitles.setVisibility(View.GONE);
									llTestTeamTitles.setVisibility(View.GONE);
									llBatsmenTitles.setVisibility(View.VISIBLE);
									llBowlersTitles.setVisibility(View.VISIBLE);
									
									listViewODI.setAdapter(adapterBatsmen);
									listViewTest.setAdapter(adapterBowlers);
									
									loadBatsmenRanking(first, "Test Batsmen Ranking");
									loadBowlersRanking(second, "Test Bowlers Ranking");

									adapterBatsmen.notifyDataSetChanged();
									adapterBowlers.notifyDataSetChanged();
									
									setPlayerListsHeights();
									
									svRankings.post(new Runnable() { 
									        public void run() { 
									        	svRankings.fullScroll(View.FOCUS_UP); 
									        } 
									    });
									
									if(progressDialogButton.isShowing()) { 
										progressDialogButton.dismiss(); 
									}
								}});
						} catch (Exception e) {}
					}};
				thread.start();
			}
			
		});
		
		// All-rounder mode reuses the batsmen and bowlers loaders, so ODI all-rounders go in
		// listViewODI and Test all-rounders go in listViewTest.
		btnAllRounders.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialogButton = ProgressDialog.show(Rankings.this,"", "Loading. Please Wait...");
				
				btnCountry.setTextColor(Color.parseColor("#000000"));
				btnODI.setTextColor(Color.parseColor("#000000"));
				btnTest.setTextColor(Color.parseColor("#000000"));
				btnAllRounders.setTextColor(Color.parseColor("#ffffff"));
				
				btnCountry.setClickable(true);
				btnODI.setClickable(true);
				btnTest.setClickable(true);
				btnAllRounders.setClickable(false);
				
				btnCountry.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_country));
				btnODI.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_odi));
				btnTest.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_test));
				btnAllRounders.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_all_rounders_hover));
				
				adapterBatsmen.clear();
				adapterBowlers.clear();
				
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							final Future<Document> first = XMLReader.fetchURL("http://scores.example/xmlFiles/iccranks/9.xml");
							final Future<Document> second = XMLReader.fetchURL("http://scores.example/xmlFiles/iccranks/11.xml");
							Rankings.this.runOnUiThread(new Runnable() {
								public void run() {
									llODITeamTitles.setVisibility(View.GONE);
									llTestTeamTitles.setVisibility(View.GONE);
									llBatsmenTitles.setVisibility(View.VISIBLE);
									llBowlersTitles.setVisibility(View.VISIBLE);
									
									listViewODI.setAdapter(adapterBatsmen);
									listViewTest.setAdapter(adapterBowlers);
									
									// The two player loaders differ only in target list and title
									// view, so they read any feed whose player elements carry no,
									// name, country, rating and id.
									loadBatsmenRanking(first, "ODI All Rounders Ranking");
									loadBowlersRanking(second, "Test All Rounders Ranking");

									adapterBatsmen.notifyDataSetChanged();
									adapterBowlers.notifyDataSetChanged();
									
									setPlayerListsHeights();
									
									svRankings.post(new Runnable() { 
									        public void run() { 
									        	svRankings.fullScroll(View.FOCUS_UP); 
									        } 
									    });
									
									if(progressDialogButton.isShowing()) { 
										progressDialogButton.dismiss(); 
									}
								}});
						} catch (Exception e) {}
					}};
				thread.start();
			}
			
		});
		
		// Runs the first Country load; the buttons reload a mode only when pressed later.
		new UILoader().execute();
	}
	
	/**
	 * Runs the first Country load: it shows its own dialog, fetches both team feeds in the
	 * background, posts the loads to the UI thread, and then notifies, sizes and reveals the team
	 * lists in onPostExecute.
	 */
	private class UILoader extends AsyncTask<Void, Void, Void> {
		/**
		 * Built when UILoader is constructed in onCreate, and kept apart from
		 * progressDialogButton, which the button handlers use instead.
		 */
		private final ProgressDialog dialogProgress = new ProgressDialog(Rankings.this);

		protected void onPreExecute() {
			// onPreExecute already runs on the UI thread, so this runnable runs at once, before
			// doInBackground starts.
			runOnUiThread(new Runnable() { 
		         public void run() { 
		        	 dialogProgress.setMessage("Loading. Please Wait...");
		     		dialogProgress.show();
		         } 
			});
		}

		@Override
		protected Void doInBackground(final Void... args) {
			// The feeds are fetched here, and the loads that fill the lists are posted to the UI
			// thread. They are queued on the main looper before onPostExecute, so both lists are
			// filled by the time onPostExecute notifies the adapters.
			final Future<Document> first = XMLReader.fetchURL("http://scores.example/xmlFiles/iccranks/3.xml");
			final Future<Document> second = XMLReader.fetchURL("http://scores.example/xmlFiles/iccranks/6.xml");
			runOnUiThread(new Runnable() { 
		         public void run() { 
		        	 loadODITeamRanking(first, "Country Championship - ODI");
		        	 loadTestTeamRanking(second, "Country Championship - Test");
		         } 
			});
			
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused)
        {
			// The adapters are notified, and the titles and headers shown, also when the user has
			// cancelled the dialog. onPostExecute already runs on the UI thread, so this runnable
			// runs at once, before the dismiss below.
			runOnUiThread(new Runnable() { 
		         public void run() { 
		        	adapterODITeam.notifyDataSetChanged();
					adapterTestTeam.notifyDataSetChanged();
					
					// Only this code makes the two title views visible; the mode handlers change
					// their text but not their visibility.
					tvODITitle.setVisibility(View.VISIBLE);
					tvTestTitle.setVisibility(View.VISIBLE);
					llODITeamTitles.setVisibility(View.VISIBLE);
					llTestTeamTitles.setVisibility(View.VISIBLE);
					
					// Called after the adapters are notified, using counts that include the rows
					// appended by the loads posted from doInBackground.
					setTeamListsHeights();
					
					svRankings.post(new Runnable() { 
				        public void run() { 
				        	// not FOCUS_DOWN, so this scrolls to the top
				        	svRankings.fullScroll(ScrollView.FOCUS_AFTER_DESCENDANTS); 
				        } 
				    });
		         } 
			});
			
			// Dismissed only if still showing, since the user may have cancelled it while the
			// feeds loaded.
			if(dialogProgress.isShowing()) {
				dialogProgress.dismiss();
			}
        }
	}
	
	/**
	 * Sets the heading, then appends one row per <team> element of the fetched feed to itemsODI. A
	 * null document adds a single "XML feed not found" row. Any exception, including the fetch's,
	 * adds a single "Feed parsing error" row after the rows already appended.
	 */
	private void loadODITeamRanking(Future<Document> teamRanking, String title) {
		tvODITitle.setText(title);
		
		try {
			// get waits for the fetch; an ExecutionException or InterruptedException goes to the
			// catch and becomes the error row.
			final Document doc = teamRanking.get();

			if (doc != null) {
				// Every team element in the document is read, at any depth, in document order.
				NodeList nl = doc.getElementsByTagName("team");

				for (int i = 0; i < nl.getLength(); i++) {
					NamedNodeMap np = nl.item(i).getAttributes();

					// If an attribute is missing, getNamedItem returns null and this call throws,
					// which ends the loop.
					final String no = np.getNamedItem("no").getNodeValue();
					final String team = np.getNamedItem("name").getNodeValue();
					final String matches = np.getNamedItem("matches").getNodeValue();
					final String points = np.getNamedItem("points").getNodeValue();
					final String rating = np.getNamedItem("rating").getNodeValue();
					// The drawable name "flag_" plus the team id; for example, id "7" gives
					// "flag_7".
					final String flag = "flag_" + np.getNamedItem("id").getNodeValue();
					
					XMLItemTeam item = new XMLItemTeam(no, team, matches, points, rating, flag);
					itemsODI.add(item);
				}
			} else {
				XMLItemTeam item = new XMLItemTeam("", "XML feed not found", "", "", "", "");
				itemsODI.add(item);
			}
		} catch (Exception e) {
			XMLItemTeam item = new XMLItemTeam("", "Feed parsing error", "", "", "", "");
			itemsODI.add(item);
		}
	}
	
	/**
	 * Same parsing as loadODITeamRanking, except that it writes tvTestTitle and appends to
	 * itemsTest.
	 */
	private void loadTestTeamRanking(Future<Document> teamRanking, String title) {
		tvTestTitle.setText(title);
		
		try {
			final Document doc = teamRanking.get();

			if (doc != null) {
				NodeList nl = doc.getElementsByTagName("team");

				for (int i = 0; i < nl.getLength(); i++) {
					NamedNodeMap np = nl.item(i).getAttributes();

					final String no = np.getNamedItem("no").getNodeValue();
					final String team = np.getNamedItem("name").getNodeValue();
					final String matches = np.getNamedItem("matches").getNodeValue();
					final String points = np.getNamedItem("points").getNodeValue();
					final String rating = np.getNamedItem("rating").getNodeValue();
					final String flag = "flag_" + np.getNamedItem("id").getNodeValue();
					
					XMLItemTeam item = new XMLItemTeam(no, team, matches, points, rating, flag);
					itemsTest.add(item);
				}
			} else {
				XMLItemTeam item = new XMLItemTeam("", "XML feed not found", "", "", "", "");
				itemsTest.add(item);
			}
		} catch (Exception e) {
			XMLItemTeam item = new XMLItemTeam("", "Feed parsing error", "", "", "", "");
			itemsTest.add(item);
		}
	}
	
	/**
	 * Player version of loadODITeamRanking: it writes tvODITitle and appends one XMLItemPlayer per
	 * player element to itemsBatsmen, with the same not-found and parsing-error rows.
	 */
	private void loadBatsmenRanking(Future<Document> playerRanking, String title) {
		tvODITitle.setText(title);
		
		try {
			final Document doc = playerRanking.get();

			if (doc != null) {
				NodeList nl = doc.getElementsByTagName("player");

				for (int i = 0; i < nl.getLength(); i++) {
					final NamedNodeMap np = nl.item(i).getAttributes();

					final String no = np.getNamedItem("no").getNodeValue();
					final String name = np.getNamedItem("name").getNodeValue();
					final String country = np.getNamedItem("country").getNodeValue();
					final String rating = np.getNamedItem("rating").getNodeValue();
					// Built from the player id plus ".png"; id "42" gives a path ending in
					// "/players/42.png".
					final String imgURL = "http://scores.example/players/" + np.getNamedItem("id").getNodeValue() + ".png";
					
					XMLItemPlayer item = new XMLItemPlayer(no, name, country, rating, imgURL);
					itemsBatsmen.add(item);
				}
			} else {
				XMLItemPlayer item = new XMLItemPlayer("", "XML feed not found", "", "", "");
				itemsBatsmen.add(item);
			}
		} catch (Exception e) {
			XMLItemPlayer item = new XMLItemPlayer("", "Feed parsing error", "", "", "");
			itemsBatsmen.add(item);
		}
	}
	
	/**
	 * Same as loadBatsmenRanking, except that it writes tvTestTitle and appends to itemsBowlers.
	 */
	private void loadBowlersRanking(Future<Document> playerRanking, String title) {
		tvTestTitle.setText(title);
		
		try {
			final Document doc = playerRanking.get();

			if (doc != null) {
				NodeList nl = doc.getElementsByTagName("player");

				for (int i = 0; i < nl.getLength(); i++) {
					final NamedNodeMap np = nl.item(i).getAttributes();

					final String no = np.getNamedItem("no").getNodeValue();
					final String name = np.getNamedItem("name").getNodeValue();
					final String country = np.getNamedItem("country").getNodeValue();
					final String rating = np.getNamedItem("rating").getNodeValue();
					final String imgURL = "http://scores.example/players/" + np.getNamedItem("id").getNodeValue() + ".png";
					
					XMLItemPlayer item = new XMLItemPlayer(no, name, country, rating, imgURL);
					itemsBowlers.add(item);
				}
			} else {
				XMLItemPlayer item = new XMLItemPlayer("", "XML feed not found", "", "", "");
				itemsBowlers.add(item);
			}
		} catch (Exception e) {
			XMLItemPlayer item = new XMLItemPlayer("", "Feed parsing error", "", "", "");
			itemsBowlers.add(item);
		}
	}
	
	/**
	 * Sets each list's height to row count times 24dp. Each
	 * list then shows all its rows and the outer ScrollView does the scrolling. For example,
	 * density 1.5 and 10 rows give (int)36 × 10 = 360 px. An empty list gets height 0.
	 */
	private void setPlayerListsHeights() {
		final float density = getResources().getDisplayMetrics().density;
		// The cast truncates, so density 1.33 gives 31 px rows rather than 31.92.
		final int rowHeight = (int)(24 * density);

		// Width fills the parent, and height comes from the adapter's count at call time, so this
		// must run after the rows are appended.
		listViewODI.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, rowHeight * adapterBatsmen.getCount()));
		listViewTest.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, rowHeight * adapterBowlers.getCount()));
	}
	
	/**
	 * Same as setPlayerListsHeights, but with 25dp rows. For example, density 2 and 12 teams
	 * give 50 × 12 = 600 px.
	 */
	private void setTeamListsHeights() {
		final float density = getResources().getDisplayMetrics().density;
		// The cast truncates here too; density 1.33 gives 33 px rows rather than 33.25.
		final int rowHeight = (int)(25 * density);

		listViewODI.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, rowHeight * adapterODITeam.getCount()));
		listViewTest.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, rowHeight * adapterTestTeam.getCount()));
	}
}
