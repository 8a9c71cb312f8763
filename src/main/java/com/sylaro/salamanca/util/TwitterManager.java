/*
 * Shows one tweet from the "SaTraBus" timeline in a layout of the host activity, preferring a copy
 * cached in the default shared preferences. loadTweet first calls loadTweetFromMemory, which shows
 * any stored tweet and reports whether it is under ten minutes old. If it is not,
 * loadTweetFromInternet starts a worker thread that sets up Fabric through firstAuth, gets the
 * statuses service and hands it to addFirstValidTweet. That method's callback stores the chosen
 * tweet through MainActivity and shows it with addTweet, which replaces the layout's children on
 * the UI thread. The flags loadingTwitter and twitterFailed are shared between callers, the worker
 * thread and the network callbacks.
 */
package com.sylaro.salamanca.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import app.json.parse.JsonParser;

import com.sylaro.salamanca.util.twitterwrappers.TweetWrapper;
import com.sylaro.salamanca.view.MainActivity;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.internal.oauth.OAuth2Token;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;
import com.twitter.sdk.android.tweetui.LoadCallback;
import com.twitter.sdk.android.tweetui.TweetUi;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TwitterManager {
	/**
	 * Credentials for the TwitterAuthConfig built in firstAuth.
	 */
	private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
	private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
	/**
	 * Preference keys: the time entry holds the store time in epoch milliseconds and the tweet
	 * entry holds the tweet as JSON text; storeTweet writes both and deleteData removes both.
	 */
	private static final String SHARED_TWEET_TIME = "SHARED_TWEET_TIME";
	private static final String SHARED_LAST_TWEET = "SHARED_LAST_TWEET";
	
	/**
	 * When true, addFirstValidTweet also logs reply fields and skipped tweets.
	 */
	private boolean TWITTER_DEBUG = false;
	
	private final Activity activity;
	private final int idLayout;
	/**
	 * Starts true, so failed() reports failure until a timeline request succeeds; any successful
	 * response clears it, even an empty one.
	 */
	private boolean twitterFailed = true;
	/**
	 * Static, so the config that firstAuth builds once is reused by every instance.
	 */
	public static TwitterAuthConfig authConfig;

	/**
	 * Counts retries made by tryLoginTwitterAgain; loadTweet resets it to 0 before each network
	 * load.
	 */
	private int tryLoadingTwitter = 0;

	/**
	 * idLayout names the ViewGroup inside activity whose children addTweet replaces.
	 */
	public TwitterManager(Activity activity, int idLayout) {
		this.activity = activity;
		this.idLayout = idLayout;

	}

	
	/**
	 * Logs in with a user session through TwitterCore and, on success, requests the timeline the
	 * same way the worker thread does; failures are only logged.
	 */
	private void customSession() {
		try {
			Log.i("Salamanca", "TwitterManager.customSession() before fabricwith ");
			Log.i("Salamanca", "TwitterManager.customSession() before TwitterCore.getInstance() ");
			TwitterCore.getInstance().logIn(activity, new Callback<TwitterSession>() {
		    	
		    	@Override
		    	public void failure(TwitterException exception) {
		    		Log.e("Salamanca",  "TwitterManager.customSession() failure ");
		    		Log.w("Salamanca",  "TwitterManager.customSession() failure ");
					
				}

		    	@Override
				public void success(final Result result) {
					try {
						Log.i("Salamanca", "TwitterManager.customSession() success ");
						TwitterApiClient api =  TwitterCore.getInstance().getApiClient();
						StatusesService statusesService = api.getStatusesService();
						Log.i("Salamanca", "TwitterManager.customSession() success after getapi and getstatus ");
						
						addFirstValidTweet(statusesService);
					} catch(Exception e) {
						Log.e("Salamanca",  "TwitterManager.customSession() success Error " + e + ": " + e.getMessage() );
			    		Log.w("Salamanca",  "TwitterManager.customSession() success Error " + e + ": " + e.getMessage() );
						e.printStackTrace();
					}
			    		
				}
		    });
		} catch(Exception e) {
			Log.e("Salamanca",  "TwitterManager.customSession() Error " + e + ": " + e.getMessage() );
    		Log.w("Salamanca",  "TwitterManager.customSession() Error " + e + ": " + e.getMessage() );
			e.printStackTrace();
		}
	}
	
	/**
	 * The post-increment allows two retries per loadTweet call: the counter values 0 and 1 pass
	 * the test, and 2 stops.
	 */
	private void tryLoginTwitterAgain() {
		
		Log.i("Salamanca", "tryLoginTwitterAgain() tryLoadingTwitter " + tryLoadingTwitter);
		
		if (tryLoadingTwitter++ < 2) {
			loadTweetFromInternet();
		}
	}

	/**
	 * A cached tweet under ten minutes old ends the call. An older cached tweet is still shown
	 * while a new one is fetched. The whole call is dropped while loadingTwitter is set.
	 */
	public void loadTweet() {
		if (!loadingTwitter) {
			if (!loadTweetFromMemory()) {
				Log.i("Salamanca", "loadTweet from memory fue false. Pedimos de internet");
				
				tryLoadingTwitter = 0;
				loadTweetFromInternet();
			}
		} else {
			Log.w("Salamanca", "TwitterManager.loadTweet() Ya estábamos cargando twitter por otro lado. Descartamos.");
		}
		
	}
	
	// Requests up to 100 tweets for "SaTraBus"; the first one that is no reply and carries
	// the #SaTraBus tag gets stored and shown.
	private void addFirstValidTweet(StatusesService statusesService) {
		Log.i("Salamanca", "MainActivity.addFirstValidTweet() ");

		statusesService.userTimeline(null, "SaTraBus", 100, null, null, null, null, null, false, new Callback<List<Tweet>>() {

			@Override
			public void failure(TwitterException exception) {
				twitterFailed = true;

				Log.w("Salamanca", "TwitterManager.addFirstValidTweet().failure " + exception + ": " + exception.getMessage());
			}

			@Override
			public void success(final Result<List<Tweet>> result) {
				Log.i("Salamanca", "TwitterManager.addFirstValidTweet().success ");
				
				// Set before the empty check, so an empty timeline still counts as success for
				// failed().
				twitterFailed = false;
                
                if (result == null || result.data == null || result.data.isEmpty()) {
                	Log.w("Salamanca", "loadTweets.success NO tweets recibidos");
                	return;
                }


                Tweet validTweet = null;
                
                    for (Tweet tweet: result.data) {
                    	if (TWITTER_DEBUG) {
                    		Log.i("Salamanca", "loadTweets " + tweet.inReplyToScreenName + " - " + tweet.inReplyToStatusId);	
                    	}
                    	
                        // A non-reply has no reply screen name and a reply status id of 0, so
                        // replies are skipped even when tagged. If no tweet matches, nothing is
                        // stored or shown.
                        if (tweet.inReplyToScreenName == null && tweet.inReplyToStatusId == 0) {
                        	if (tweet.text.contains("#SaTraBus")){
                        		validTweet = tweet;
                            	storeTweet(validTweet);
                            	TwitterManager.this.addTweet(validTweet);
                        		break;
                        	} else {
                        		if (TWITTER_DEBUG) {
	                        		Log.i("Salamanca", "loadTweets no contiene etiqueta #SaTraBus. Ignoramos:" + tweet.text);
                        		}
                        	}
                        }
                    }
			}
    		
	    });
		
}

	/**
	 * Drops new requests while a fetch is running. It is cleared in the finally block once the
	 * thread has issued the asynchronous request, not when the timeline callback arrives.
	 */
	private boolean loadingTwitter = false;
	/**
	 * Authentication and client setup run on a new thread. The timeline result comes back later
	 * through the callback in addFirstValidTweet.
	 */
	public void loadTweetFromInternet() {
		
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if (loadingTwitter) {
					Log.w("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable. Ya estábamos cargando twitter por otro lado. Descartamos.");
					return;
				}
				
				try {
					Thread.sleep(100);
				} catch(Exception e) {}
				
				try {
					if (!loadingTwitter) {
						loadingTwitter = true;
						Log.i("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable before new auth. authConfig was null " + (authConfig == null));
						// Initialises Fabric with the Twitter and TweetUi kits. The session lookup
						// below only feeds the log.
						firstAuth();
						
					    SessionManager<TwitterSession> sessionManager = Twitter.getSessionManager();
					    TwitterSession session = null;
					    
					    if (sessionManager != null) {
					    	session = Twitter.getSessionManager().getActiveSession();
					    }
					    
					    Log.w("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable getActiveSession " + (sessionManager == null ? "getSessionManager nulo" : session));
					    
						Log.i("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable before getapi ");
					    
					    TwitterApiClient api;
					    
						api =  TwitterCore.getInstance().getApiClient();
						
			    		Log.i("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable after getapi and before getstatus");
						
						StatusesService statusesService = api.getStatusesService();
						Log.i("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable after getapi and getstatus statusesService: " + statusesService);
			    		
						addFirstValidTweet(statusesService);
					} else {
						Log.w("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable. Ya estábamos cargando twitter por otro lado. Descartamos.");
					}
				} catch(Exception e) {
					Log.e("Salamanca", "TwitterManager.loadTweetFromInternet() Error " + e + ": " + e.getMessage());
					e.printStackTrace();
					// The flag is cleared before retrying so that the retry's own thread is not
					// discarded by the guard at its start.
					twitterFailed = true;
					loadingTwitter = false;
					tryLoginTwitterAgain();
				} finally {
					loadingTwitter = false;
				}
			}
		};
		
		Thread t = new Thread(runnable);
		t.start();
		
	}
	
	/**
	 * Uses this class's own preference keys.
	 */
	public boolean loadTweetFromMemory() {
		return loadTweetFromMemory(SHARED_TWEET_TIME,SHARED_LAST_TWEET);

	}

	// Shows the stored tweet, if any; true only when it was stored less than ten minutes ago.
	public boolean loadTweetFromMemory(String sharedTweetTime, String sharedLastTweet) {
		long intervalSinceLastTweet = 0;
		long sharedTweetTimeLong = 0;
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);

		// Missing keys leave a time of 0 or an empty string, and the check below then returns
		// false without showing anything.
		if (sharedPref.contains(sharedTweetTime)) {
			sharedTweetTimeLong = sharedPref.getLong(sharedTweetTime, 0);
			intervalSinceLastTweet = 0;
		}
			
		String sharedLastTweetString = "";
		if (sharedPref.contains(sharedLastTweet))
			sharedLastTweetString = sharedPref.getString(sharedLastTweet, "");

		if (sharedTweetTimeLong <= 0 ||sharedLastTweetString == null ||  sharedLastTweetString.isEmpty())
			return false;
		
		 
		Date date = new Date();
		// Example: a tweet stored 5 minutes ago gives 300000 ms, which is below 600000, so the
		// method returns true; at 15 minutes it gives 900000, the tweet is still shown, and the
		// method returns false.
		intervalSinceLastTweet = date.getTime() - sharedTweetTimeLong;
		
		Log.i("Salamanca", "loadTweetFromMemory Tweet encontrado en memoria. Cargamos. Diff-Time: " + intervalSinceLastTweet);

		try {
			JSONObject jso = new JSONObject(sharedLastTweetString);
			// Rebuilds the tweet from the same TweetWrapper JSON form that storeTweet writes.
			TweetWrapper tw = JsonParser.populateObject(TweetWrapper.class, jso);
			Tweet t = tw.createTweet();
			addTweet(t);
			return (intervalSinceLastTweet < (10 * 60 * 1000));
			
		} catch(Exception e) {
			// A stored value that cannot be parsed is removed, so the next load goes to the
			// network.
			Log.e("Salamanca", "loadTweets json exception error" + e + ". Eliminamos shared preferences");
				deleteData();
			e.printStackTrace();
		}
		
		return false;
	}
	
	public void deleteData() {
		Log.i("Salamanca", "TwitterManager.deleteData() borrando keys ");
		
		((MainActivity)activity).deleteKey(SHARED_TWEET_TIME);
		((MainActivity)activity).deleteKey(SHARED_LAST_TWEET);
	}
	
	
	public void storeTweet(Tweet tw) {
		try {
			JSONObject jso = JsonParser.objectToJSON(new TweetWrapper(tw));
			
			//Guardamos el Tweet en memoria
			((MainActivity)activity).storeDataWithKey(jso.toString(), SHARED_LAST_TWEET, new Date().getTime(), SHARED_TWEET_TIME);
				
			
		} catch(Exception e) {
			Log.i("Salamanca", "loadTweets json exception error" + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches a single tweet by id and shows it; on failure a toast shows the error message.
	 */
	public void addTweetById(long id) {
		TweetUtils.loadTweet(id, new LoadCallback<Tweet>() {

			@Override
			public void failure(TwitterException exception) {
				Log.e("Salamanca", "loadTweet.failure " + exception + ": "+ exception.getMessage());
				Toast.makeText(activity, "Error " + exception.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void success(final Tweet tw) {
				addTweet(tw);
			}
		
		});


	}
	
	public void addTweet(Tweet tw2) {
		final Tweet tw = tw2;
		// The Runnable is wrapped in a Thread object that is never started; runOnUiThread just
		// calls its run on the UI thread. Removing all views first keeps only one tweet in the
		// layout.
		activity.runOnUiThread(new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	ViewGroup layout = (ViewGroup) activity.findViewById(idLayout);
		    	layout.removeAllViews();
		    	layout.addView(new TweetView(activity, tw));
		    }
		}));
	}
	
	public boolean failed() {
		return twitterFailed;
	}

	public void getSession() {
		TwitterCore.getInstance().logIn(activity, new Callback<TwitterSession>() {
	    	
	    	@Override
	    	public void failure(TwitterException exception) {
	    		
			}

	    	@Override
			public void success(Result result) {
	    		// The cast result is not kept anywhere, and failures are ignored.
	    		OAuth2Token authToken=(OAuth2Token)result.data;
			}
	    });
	}
	
	/**
	 * Builds authConfig only once, but calls Fabric.with on every call with the Twitter and
	 * TweetUi kits.
	 */
	public void firstAuth() {
		Log.i("Salamanca", "TwitterManager.firstAuth()");
		
        Log.i("Salamanca", "TwitterManager.firstAuth() authConfig was null = " + (authConfig == null));
        
		if (authConfig == null)
			authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
		
		Log.i("Salamanca", "TwitterManager.firstAuth() after new TwitterAuthConfig. authConfig: " + (authConfig == null));

        Log.i("Salamanca", "TwitterManager.firstAuth() before Fabric.with()");
        Fabric fabric = Fabric.with(activity, new Twitter(authConfig), new TweetUi());
        
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			   // permitAll applies only to the thread running firstAuth, which is the worker
			   // thread when called from loadTweetFromInternet.
			   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			   StrictMode.setThreadPolicy(policy);
		}
        
        TwitterSession session = Twitter.getSessionManager().getActiveSession();
        
        Log.i("Salamanca", "TwitterManager.firstAuth() after Fabric.with() . Fabric.isInitialized() = " +  Fabric.isInitialized() + " - fabric id: " + fabric.getIdentifier());
	}

		
}
