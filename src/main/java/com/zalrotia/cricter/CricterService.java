/*
 * Polls the upcoming and live match feeds in the background every five minutes and acts on matches
 * that involve the user's favorite team. When that team has a match less than two days ahead, it
 * posts a notice. When the team is playing live, it starts CricterLive for that match. onCreate
 * launches a BackgroundReloader task. Its background step fetches both lists, runs the upcoming
 * check first and the live lookup second, and its post-execute step schedules the next task on
 * _handler. Between polls, the fields remember which match was last notified, which match
 * CricterLive was started for, and the most recently found match id.
 */
package com.zalrotia.cricter;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class CricterService extends Service {
	
	/**
	 * Runnables posted on this handler start each next poll; onDestroy removes them all.
	 */
	private final Handler _handler = new Handler();
	/**
	 * The match id CricterLive was last started for; a live match with a different id causes
	 * CricterLive to restart.
	 */
	String runningLiveMatchId = "";
	/**
	 * The id of the match that last got an upcoming notice, so the same match is not announced
	 * again on every poll.
	 */
	String notificationMatchId = "";
	/**
	 * Delay between polls in milliseconds: 300000 ms is five minutes.
	 */
	long frequency = 300000;
	
	/**
	 * Set as a side effect of findFavoriteTeamMatch; the last call that finds a match wins.
	 */
	String matchId;
	/**
	 * Cleared when the service is destroyed, so that a poll still running schedules no further one.
	 */
	boolean isServiceRunning = true;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The chain starts in onCreate, which runs once per instance, so repeated startService
		// calls do not add more chains.
		new BackgroundReloader().execute();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent,startid);
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    
	    return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		// Ends this instance's polling chain, then starts the service again, which begins a new
		// one in onCreate.
		isServiceRunning = false;
		_handler.removeCallbacksAndMessages(null);
		Intent i = new Intent(this, CricterService.class);
        startService(i);
	}
	
	
	
	/**
	 * Turns each livematch element of upcoming.xml into an XMLItem. A null document gives a single
	 * "XML feed not found" item. An exception keeps the items parsed so far and appends one "Feed
	 * parsing error" item. Placeholder items have id 0.
	 */
	private ArrayList<XMLItem> getUpcomingMatches()
	{
		ArrayList<XMLItem> matchesArray = new ArrayList<XMLItem>();

		try
		{
			Document doc = XMLReader.parseURL("http://scores.example/xmlFiles/upcoming.xml");
			
			if (doc == null) {
				XMLItem currentItem = new XMLItem("", "XML feed not found", "", "", "", "", "No data found from matches feed.", "", "", "", 0);
				matchesArray.add(currentItem);
				return matchesArray;
			}
	
			NodeList nl = doc.getElementsByTagName("livematch");		 
			
			for (int i = 0; i < nl.getLength(); i++) {
				// Create a new item object
				
				//Declarations
				String tour, title, subTitle, type, city, date, status, result, hurl, aurl;
				int id;
	
				NamedNodeMap np = nl.item(i).getAttributes();
				tour = np.getNamedItem("tourname").getNodeValue();
				title = np.getNamedItem("hometeamname").getNodeValue();				
				subTitle = np.getNamedItem("awayteamname").getNodeValue();
				type = np.getNamedItem("mType").getNodeValue(); 
				city = np.getNamedItem("city").getNodeValue();
				date = np.getNamedItem("mDate").getNodeValue();
				status = np.getNamedItem("status").getNodeValue();				
				// The result slot holds mTime here; notifyFavoriteTeamUpcomingMatch parses it as a time.
				result = np.getNamedItem("mTime").getNodeValue();
				// A non-numeric id throws here and lands in the catch, so the rest of the feed is
				// dropped.
				id = Integer.parseInt(np.getNamedItem("id").getNodeValue()); 	
				
				// Flag image URLs are built from the team ids, for example hometeamid 5 gives
				// flag-5.png.
				hurl="http://scores.example/flags/flag-" + np.getNamedItem("hometeamid").getNodeValue() +".png";
				aurl="http://scores.example/flags/flag-" + np.getNamedItem("awayteamid").getNodeValue() +".png";
	
				
				XMLItem currentItem = new XMLItem(tour, title, subTitle, type, city, date, status, result, hurl, aurl,id);
	
				// Add the item to list
				matchesArray.add(currentItem);
			}
        }
		catch(Exception ex)
		{
			XMLItem currentItem = new XMLItem("", "Feed parsing error", "", "", "", "", "No data found from matches feed.", "", "", "", 0);
			matchesArray.add(currentItem);
		}
		return matchesArray;
	}
	/**
	 * Parses live.xml the same way, except the result slot holds mresult. A null document or an
	 * exception adds one "Feed parsing error" item, and in the exception case the items parsed
	 * before it are kept.
	 */
	private ArrayList<XMLItem> getLiveMatches()
	{
		ArrayList<XMLItem> liveArray = new ArrayList<XMLItem>();
		
		try
		{
			Document doc= XMLReader.parseURL("http://scores.example/xmlFiles/live.xml");

			if (doc != null) 
			{
				NodeList nl = doc.getElementsByTagName("livematch");		 
				
				for (int i = 0; i < nl.getLength(); i++) {
					
					//Declarations
					String tour, title, subTitle, type, city, date, status, result, hurl, aurl;
					int id;
					// Create a new item object
					
					NamedNodeMap np = nl.item(i).getAttributes();
					tour = np.getNamedItem("tourname").getNodeValue();
					title = np.getNamedItem("hometeamname").getNodeValue();
					subTitle = np.getNamedItem("awayteamname").getNodeValue();
					type = np.getNamedItem("mType").getNodeValue();
					city = np.getNamedItem("city").getNodeValue();
					date = np.getNamedItem("mDate").getNodeValue();
					status = np.getNamedItem("status").getNodeValue();
					result = np.getNamedItem("mresult").getNodeValue();
					
					hurl="http://scores.example/flags/flag-" + np.getNamedItem("hometeamid").getNodeValue() +".png";
					aurl="http://scores.example/flags/flag-" + np.getNamedItem("awayteamid").getNodeValue() +".png";
					id = Integer.parseInt(np.getNamedItem("id").getNodeValue());
					
					
					XMLItem currentItem = new XMLItem(tour, title, subTitle, type, city, date, status, result, hurl, aurl,id);
					
					// Add the item to list
					liveArray.add(currentItem);
				}
            }
			else
			{
				XMLItem currentItem = new XMLItem("", "Feed parsing error", "", "", "", "", "No data found from sport feed.", "", "", "", 0);
				liveArray.add(currentItem);
			}
		}
		catch(Exception ex)
		{
			XMLItem currentItem = new XMLItem("", "Feed parsing error", "", "", "", "", "No data found from finished matches feed.", "", "", "", 0);
			liveArray.add(currentItem);
		}
		
		return liveArray;
	}
	
	/**
	 * A date that isn't dd.MM.yyyy, or an mTime without ":" or with a non-numeric hour or minute,
	 * ends the check without a notice.
	 */
	private void notifyFavoriteTeamUpcomingMatch(ArrayList<XMLItem> favoriteTeamArray)
	{
		try
		{
			// The check runs only when the favoriteTeamOnOff switch is on; otherwise, and on any
			// exception, nothing happens.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        	boolean favoriteTeamNotification = prefs.getBoolean("favoriteTeamOnOff", false);
        	
        	if(favoriteTeamNotification)
        	{
        		String favoriteTeam = prefs.getString("favoriteTeamList", "No Team");
        		XMLItem currentItem = findFavoriteTeamMatch(favoriteTeamArray, favoriteTeam);
            	
            	if(currentItem != null) // Favorite team match exists
            	{
            		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            		Date matchDate = format.parse(currentItem.get_date());
            		
            		// Only the part of mTime before the first space is used, split at ":", so
            		// "14:30" sets the hour to 14 and the minute to 30.
            		matchDate.setHours(Integer.parseInt(currentItem.get_result().split(" ")[0].split(":")[0]));
            		matchDate.setMinutes(Integer.parseInt(currentItem.get_result().split(" ")[0].split(":")[1]));
            	    matchDate.setSeconds(0);

            		Date todayDate = Calendar.getInstance().getTime();
        			
            	    long diffInMillis = matchDate.getTime() - todayDate.getTime();
            	    long day = 1000 * 60 * 60 * 24;
            	    // Integer division truncates toward zero, so a match 47 hours away gives 1 and
            	    // is notified, 48 hours gives 2 and is not, and a start time already past
            	    // gives zero or less and is notified.
            	    long diffInDay = diffInMillis / day;
        			
        			if(diffInDay <= 1)
        			{
                    	// Falls back to "Nothing" when no selection is stored, and only an
                    	// "Upcoming" entry allows the notice.
                    	String matchNotificationPrefs = prefs.getString("multiSelect", "Nothing");
                    	String[] mActualSelection = MultiSelect.parseStoredValue(matchNotificationPrefs);
                    	
                    	for( String pref : mActualSelection)
                    	{
                    		if(pref.equals("Upcoming"))
                    		{
                    			// Because the last notified id lives only in this field, a new
                    			// service instance starts with "" and may announce the same match
                    			// again.
                    			if(!notificationMatchId.equals(String.valueOf(currentItem.get_id())))
                    			{
                    				notificationMatchId = String.valueOf(currentItem.get_id());
	                    			String notificationMessage = "Date: " + currentItem.get_date() + " Time: " + currentItem.get_result();
	                    			showNotification("Cricter - " + currentItem.get_title() + currentItem.get_subTitle(), notificationMessage, false);
                    			}
                    			// Leaves the loop after the first "Upcoming" entry, whether or not
                    			// a notice was posted.
                    			break;
                    		}
                    	}
        				
        			}
            	}
        	}
		}
		catch(Exception ex)
		{
		}
	}
	
	/**
	 * Returns "home vs away" for the favorite team's live match. It returns "" when the switch is
	 * off or no match is found. Through findFavoriteTeamMatch, it also sets matchId for the
	 * caller.
	 */
	private String favoriteTeamLiveMatchName(ArrayList<XMLItem> liveArray)
	{
		String liveMatchName = "";
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	boolean favoriteTeamNotification = prefs.getBoolean("favoriteTeamOnOff", false);
    	
    	if(favoriteTeamNotification)
    	{
    		String favoriteTeam = prefs.getString("favoriteTeamList", "No Team");
    		// The default "No Team" is compared like any team name, by its first word "No".
    		XMLItem currentItem = findFavoriteTeamMatch(liveArray, favoriteTeam);
        	
        	if(currentItem != null) // Favorite team match exists
        	{
    			liveMatchName = currentItem.get_title() + " vs " + currentItem.get_subTitle();
    		}
    	}
    	return liveMatchName;
    }
	
	/**
	 * Returns the first item, in list order, whose home or away name shares its first word with
	 * the favorite team. It returns null if no item does. On a hit it also stores the item's id in
	 * matchId.
	 */
	private XMLItem findFavoriteTeamMatch(ArrayList<XMLItem> matchesArray, String favoriteTeam)
	{
		XMLItem favoriteTeamCountryMatch = null;
		
		Iterator<XMLItem> iterator = matchesArray.iterator();

		while(iterator.hasNext()){
			XMLItem currentItem = iterator.next();
			
			// Compare only the first word of the team names
			if(currentItem.get_title().split(" ")[0].equals(favoriteTeam.split(" ")[0]) || currentItem.get_subTitle().split(" ")[0].equals(favoriteTeam.split(" ")[0]))
			{
				favoriteTeamCountryMatch = currentItem;
				matchId = String.valueOf(currentItem.get_id()); 
				break;
			}
		}
		return favoriteTeamCountryMatch;
	}
 
	/**
	 * With scoreboard true, a tap opens Scorecard for the current matchId; with false, a tap
	 * starts CricterService.
	 */
	private void showNotification(String title, String details, boolean scoreboard){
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
		
		Intent notificationIntent;
		
		if(scoreboard)
		{		
			notificationIntent = new Intent(Intent.ACTION_MAIN);
			notificationIntent.setClass(context, Scorecard.class);
			notificationIntent.putExtra("matchId", matchId);
		}
		else
		{
			notificationIntent = new Intent(this, CricterService.class);
		}
		
		
		// A tap on the upcoming notice starts the service it names. For a live one, the newest
		// notice's match replaces the one an earlier notice held.
		PendingIntent contentIntent = scoreboard
				? PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
				: PendingIntent.getService(this, 0, notificationIntent, 0);

		notification.setLatestEventInfo(context, title, details, contentIntent);

		// Shares id 1 with CricterLive, so the latest notice from either service replaces the
		// previous one.
		notificationManager.notify(1, notification);
	} 
	
	
	/**
	 * Scans every running service for CricterLive's full class name, so the literal must change if
	 * that class is renamed or moved.
	 */
	private boolean isCricterLiveRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if ("com.zalrotia.cricter.CricterLive".equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	private class BackgroundReloader extends AsyncTask<Void, Void, Void> {
		
		
		@Override
        protected void onPreExecute() {
			
        }
		
		@Override
		protected Void doInBackground(Void... arg0) {
			ArrayList<XMLItem> upcomingMatches = getUpcomingMatches();	         

	        ArrayList<XMLItem> liveMatches = getLiveMatches();	
	        
	        //Check if any of the matches are of your favorite team and then show users if you favorite team is playing on your notifications screen.	
	    	notifyFavoriteTeamUpcomingMatch(upcomingMatches);
	    	
	    	// Called after notifyFavoriteTeamUpcomingMatch so that matchId, set by both lookups, ends up
	    	// holding the live match id used below.
	    	String favoriteTeamMatchLiveMessage = favoriteTeamLiveMatchName(liveMatches);
	    	
	    	if(!favoriteTeamMatchLiveMessage.equals("")) // Non-empty when the favorite team is playing live
	    	{
	    		// When CricterLive is not running, this posts the live notice and starts
	    		// CricterLive with the favorite match's id.
	    		if(!isCricterLiveRunning()){
	            	showNotification("Cricter - Live", favoriteTeamMatchLiveMessage, true);	            	
	            	Intent i = new Intent(CricterService.this, CricterLive.class);
	            	i.putExtra("matchId", matchId);
	                startService(i);
	            }
	            else if(!runningLiveMatchId.equals(matchId))
	            {
	            	Intent i = new Intent(CricterService.this, CricterLive.class);
	            	stopService(i);
	            	i.putExtra("matchId", matchId);
	            	startService(i);
	            }
	            // Recorded on every live hit, including when CricterLive was already running for
	            // this match.
	            runningLiveMatchId = matchId;
			
	    	}
			return null;
		}
		
		private Runnable runner = new Runnable() {
			@Override
			public void run() {
				new BackgroundReloader().execute();
			}
		};
		
		
		@Override
        protected void onPostExecute(Void unused) {
			// The flag is checked in refreshTimer, so a poll that finishes after onDestroy
			// schedules nothing.
			refreshTimer();
        }
		
		private void refreshTimer()
		{
			 if(isServiceRunning)
				 _handler.postDelayed(runner, frequency);
		}
	};
}
