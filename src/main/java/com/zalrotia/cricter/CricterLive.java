/*
 * Watches one match's score feed for the user's selected events and posts a notice for each new
 * four or six, each new wicket and the final result. onStart reads the match id and launches a
 * UIReloader task. Its background step runs controlUserPreferences, which calls the feed checks.
 * Its post-execute step posts a Runnable on the shared handler, and that Runnable launches the
 * next task 30 seconds later. The checks keep the last shown ball numbers, the score line and the
 * result text in fields between runs, and showNotification reads them. The chain ends once
 * isServiceRunning is cleared by the finished match or by onDestroy.
 */
package com.zalrotia.cricter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CricterLive extends Service {

	/**
	 * Created with the service, so its Runnables run on the main thread, where AsyncTask.execute
	 * must be called; onDestroy drops every pending one.
	 */
	private final android.os.Handler handler = new android.os.Handler();
	Intent serviceIntent;
	Bundle extras;
	String matchId;
	/**
	 * Holds the s value of the newest boundary found, "4" or "6", which picks the FOUR or SIX
	 * title.
	 */
	String boundary = "1";
	/**
	 * The n attribute of the last boundary ball notified; a boundary ball whose n equals this
	 * value counts as already shown and ends the check with false.
	 */
	String lastBoundaryDisplayed = "1";
	
	/**
	 * Filled from the ball's h attribute and shown as the notice detail.
	 */
	String bowlerToBatsmanBoundary = "";
	String bowlerToBatsmanWicket = "";
	String lastWicketDisplayed = "1";
	
	/**
	 * Rebuilt by both isBoundary and isWicket on every call, so titles show the score from the
	 * latest fetch.
	 */
	String currentScore = "";
	String news = "";
	String result = "";
	
	/**
	 * Cleared when the service stops itself or is stopped: after the result notice the final check
	 * below does not fetch the feed a second time, and the reload chain schedules no further run.
	 */
	boolean isServiceRunning = true;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		 // The service is being created
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// The start intent must carry extras with "matchId"; a null intent or null extras throws a
		// NullPointerException here.
		serviceIntent = intent;
		extras = serviceIntent.getExtras();
		matchId = extras.getString("matchId");

		// Each onStart call launches its own task chain, and every chain shares this instance's
		// fields.
		new UIReloader().execute();
	}
	
	@Override
	public void onDestroy() {
		// Cleared before the callbacks are removed, so a task still in doInBackground skips
		// refreshTimer in onPostExecute and posts nothing after the removal.
		isServiceRunning = false;
		handler.removeCallbacksAndMessages(null);
	}
	
	
	private void controlUserPreferences()
	{

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// Falls back to "Notice" when nothing is stored; only the entries "Boundaries", "Wickets"
    	// and "Result" trigger a check, and every other entry is ignored.
    	String matchNotificationPrefs = prefs.getString("multiSelect", "Notice");
    	String[] mActualSelection = MultiSelect.parseStoredValue(matchNotificationPrefs);
    	
    	for( String pref : mActualSelection)
    	{
    		if(pref.equals("Boundaries"))
    		{
    			// Each check fetches the feed again, so selecting both Boundaries and Wickets
    			// downloads body.xml and the ball file twice per run.
    			if(isBoundary())
    			{
    				if(boundary.equals("4"))
    				{
    					showNotification("FOUR - " + currentScore, bowlerToBatsmanBoundary);
    				}
    				else if(boundary.equals("6"))
    				{
    					showNotification("SIX - " + currentScore, bowlerToBatsmanBoundary);
    				}
    			}
    		}
    		else if(pref.equals("Wickets"))
    		{
    			if(isWicket())
    			{
    				showNotification("Wicket - " + currentScore, bowlerToBatsmanWicket);
    			}
    		}
    		else if(pref.equals("Result"))
    		{
    			if(liveMatchFinished())
    			{
    				showNotification(news, result);
    				isServiceRunning = false;
    				stopSelf();
    			}
    		}
    	}
    	
    	// Stop once the match is over, even when no result notice was selected
    	if(isServiceRunning)
    	{
    		if(liveMatchFinished())
			{
				isServiceRunning = false;
				stopSelf();
			}
    	}
	}
	
	/**
	 * Reads the current innings' ball file and reports whether the first boundary ball it meets,
	 * in feed order, is one that has not yet been notified. Any exception, such as an unreachable
	 * feed or a missing attribute, gives false. Fields assigned before the exception, such as
	 * currentScore, keep their new values.
	 */
	private boolean isBoundary() {
		boolean isBoundary = false;
		
		try
		{		 	 
			Document docBody = XMLReader.parseURL("http://scores.example/xmlFiles/" + matchId + "/body.xml");
	        NodeList nlInnings = docBody.getElementsByTagName("inning"); 
	        Node matchDetails = docBody.getElementsByTagName("livematch").item(0);
	        NamedNodeMap np = matchDetails.getAttributes();
	        // The score line has the form ptname mScore/mWicket (mOvers), for example "IND 245/3
	        // (40.2)".
	        currentScore = np.getNamedItem("ptname").getNodeValue() + " " + np.getNamedItem("mScore").getNodeValue() + "/" + np.getNamedItem("mWicket").getNodeValue() + " (" + np.getNamedItem("mOvers").getNodeValue() + ")";
	        // The innings count picks the ball file, so two inning elements lead to
	        // latestballbyball-2.xml.
	        Document doc = XMLReader.parseURL("http://scores.example/xmlFiles/" + matchId + "/latestballbyball-" + nlInnings.getLength() +".xml");
	        
			if (doc != null) {
				NodeList nl = doc.getElementsByTagName("b");
				for (int i = 0; i < nl.getLength(); i++) {
					NamedNodeMap np2 = nl.item(i).getAttributes();
					
					// Balls whose t is "1" are skipped and never count as a boundary or a wicket.
					if(!np2.getNamedItem("t").getNodeValue().equals("1"))
					{						
						if(np2.getNamedItem("s").getNodeValue().equals("4") || np2.getNamedItem("s").getNodeValue().equals("6")) {
							if(np2.getNamedItem("n").getNodeValue().equals(lastBoundaryDisplayed))
							{								
								// Stops at the first boundary even if it was already shown, so an
								// older boundary listed after it is never reported.
								break;
							}
							boundary = np2.getNamedItem("s").getNodeValue();
							lastBoundaryDisplayed = np2.getNamedItem("n").getNodeValue();
							bowlerToBatsmanBoundary = np2.getNamedItem("h").getNodeValue();
							
							isBoundary = true;
							break;
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			isBoundary = false;
		}
		return isBoundary;
    }
	
	/**
	 * Follows the same fetch and scan as isBoundary, but matches balls whose s is "W" in either
	 * case and records them in lastWicketDisplayed.
	 */
	private boolean isWicket() {
		boolean isWicket = false;
		
		try
		{		 	 
			Document docBody = XMLReader.parseURL("http://scores.example/xmlFiles/" + matchId + "/body.xml");
	        NodeList nlInnings = docBody.getElementsByTagName("inning"); 
	        Node matchDetails = docBody.getElementsByTagName("livematch").item(0);
	        NamedNodeMap np = matchDetails.getAttributes();
	        currentScore = np.getNamedItem("ptname").getNodeValue() + " " + np.getNamedItem("mScore").getNodeValue() + "/" + np.getNamedItem("mWicket").getNodeValue() + " (" + np.getNamedItem("mOvers").getNodeValue() + ")";
	        Document doc = XMLReader.parseURL("http://scores.example/xmlFiles/" + matchId + "/latestballbyball-" + nlInnings.getLength() +".xml");
	        
			if (doc != null) {
				NodeList nl = doc.getElementsByTagName("b");
				for (int i = 0; i < nl.getLength(); i++) {
					NamedNodeMap np2 = nl.item(i).getAttributes();
					
					if(!np2.getNamedItem("t").getNodeValue().equals("1"))
					{						
						if(np2.getNamedItem("s").getNodeValue().toUpperCase().equals("W")) {
							if(np2.getNamedItem("n").getNodeValue().equals(lastWicketDisplayed))
							{								
								break;
							}
							lastWicketDisplayed = np2.getNamedItem("n").getNodeValue();
							bowlerToBatsmanWicket = np2.getNamedItem("h").getNodeValue();
							
							isWicket = true;
							break;
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			isWicket = false;
		}
		return isWicket;
    }
	
	private boolean liveMatchFinished() {
		boolean matchFinished = false;
        // Reads the id from the start intent again into a local variable that shadows the field.
        String matchId = serviceIntent.getExtras().getString("matchId");
        	
		try
		{
	        Document doc = XMLReader.parseURL("http://scores.example/xmlFiles/" + matchId + "/body.xml");
	        
	        NodeList nl = doc.getElementsByTagName("livematch"); 
	        NamedNodeMap np = nl.item(0).getAttributes();
	        	        
            // The status is compared without regard to case, so "Finished" and "FINISHED" both end
            // the match.
            if(np.getNamedItem("status").getNodeValue().toLowerCase().equals("finished")) 
            {
    			// mNews and mresult are stored only for a finished match, and the Result branch
    			// uses them as title and detail.
    			news = np.getNamedItem("mNews").getNodeValue();
    			result = np.getNamedItem("mresult").getNodeValue();
    			matchFinished = true;
            }
        }
		catch(Exception ex)
		{
			matchFinished = false;
		}
		return matchFinished;
    }
	
	private void showNotification(String title, String detail){
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Set Notification Icon
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, title, when);

		// Vibrate and flash the lights
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				
		Context context = getApplicationContext();
		
		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		// Tapping the notice opens Scorecard for this service's match.
		notificationIntent.setClass(context, Scorecard.class);
		notificationIntent.putExtra("matchId", matchId);
		
		
		// The newest notice's match replaces the one an earlier notice held
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, title, detail, contentIntent);

		// Id 1 is also used by CricterService, so each new notice from either service replaces the
		// one shown before it.
		notificationManager.notify(1, notification);
	}

	/**
	 * The checks, with their feed fetches, run in doInBackground, off the main thread. Each run
	 * schedules the next one while the service runs.
	 */
	private class UIReloader extends AsyncTask<Void, Void, Void> {
		
		
		@Override
        protected void onPreExecute() {
			
        }
		
		@Override
		protected Void doInBackground(Void... arg0) {
			
			controlUserPreferences();
			    
			return null;
		}
		
		/**
		 * Each task owns its own Runnable, and running it starts a new task rather than re-running
		 * this one, because an AsyncTask can execute only once.
		 */
		private Runnable runner = new Runnable() {
			@Override
			public void run() {
				new UIReloader().execute();
			}
		};
		
		
		@Override
        protected void onPostExecute(Void unused) {
			if(isServiceRunning)
			{
				refreshTimer();
			}
        }
		
		private void refreshTimer()
		{
			 // The 30 second delay starts after the previous run ends, so the actual gap between
			 // checks is the fetch time plus 30 seconds.
			 handler.postDelayed(runner, 30000);
		}
	};

}
