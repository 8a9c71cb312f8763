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
import b.e.a.a.a.A;
import b.e.a.a.a.D;
import b.e.a.a.a.d_2;
import b.e.a.a.a.b.j;
import b.e.a.a.a.c.a_2;
import b.e.a.a.a.p;
import b.e.a.a.a.r;
import b.e.a.a.a.s;
import b.e.a.a.a.v;
import b.e.a.a.a.z;
import b.e.a.a.c.J;
import b.e.a.a.c.L;
import b.e.a.a.c.o;

import com.sylaro.salamanca.util.twitterwrappers.TweetWrapper;
import com.sylaro.salamanca.view.MainActivity;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TwitterManager {
	private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
	private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
	private static final String SHARED_TWEET_TIME = "SHARED_TWEET_TIME";
	private static final String SHARED_LAST_TWEET = "SHARED_LAST_TWEET";
	
	private boolean TWITTER_DEBUG = false;
	
	private final Activity activity;
	private final int idLayout;
	/**
	 * Starts true, so failed() reports true until a tweet request has succeeded.
	 */
	private boolean twitterFailed = true;
	public static v authConfig;

	private int tryLoadingTwitter = 0;

	public TwitterManager(Activity activity, int idLayout) {
		this.activity = activity;
		this.idLayout = idLayout;

	}

	
	private void customSession() {
		try {
			Log.i("Salamanca", "TwitterManager.customSession() before fabricwith ");
			Log.i("Salamanca", "TwitterManager.customSession() before TwitterCore.getInstance() ");
			z.t().a(activity, new d_2<D>() {
		    	
		    	@Override
		    	public void failure(A exception) {
		    		Log.e("Salamanca",  "TwitterManager.customSession() failure ");
		    		Log.w("Salamanca",  "TwitterManager.customSession() failure ");
					
				}

		    	@Override
				public void success(final p result) {
					try {
						Log.i("Salamanca", "TwitterManager.customSession() success ");
						s api =  z.t().q();
						a_2 statusesService = api.a();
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
	
	private void tryLoginTwitterAgain() {
		
		Log.i("Salamanca", "tryLoginTwitterAgain() tryLoadingTwitter " + tryLoadingTwitter);
		
		// Post-increment compares the old value: after the reset in loadTweet, retries run at
		// counts 0 and 1, so there are at most two retries after the first failed attempt.
		if (tryLoadingTwitter++ < 2) {
			loadTweetFromInternet();
		}
	}

	public void loadTweet() {
		if (!loadingTwitter) {
			// A stored tweet is shown even when it is stale; the network load runs only when
			// nothing usable is stored or it is ten minutes old or more.
			if (!loadTweetFromMemory()) {
				Log.i("Salamanca", "loadTweet from memory fue false. Pedimos de internet");
				
				// The counter is reset here so every fresh load gets its own two retries.
				tryLoadingTwitter = 0;
				loadTweetFromInternet();
			}
		} else {
			Log.w("Salamanca", "TwitterManager.loadTweet() Ya estábamos cargando twitter por otro lado. Descartamos.");
		}
		
	}
	
	// Requests up to 100 tweets for "SaTraBus"; the first one that is no reply and carries
	// the #SaTraBus tag gets stored and shown.
	private void addFirstValidTweet(a_2 statusesService) {
		Log.i("Salamanca", "MainActivity.addFirstValidTweet() ");

		statusesService.a(null, "SaTraBus", 100, null, null, null, null, null, false, new d_2<List<j>>() {

			@Override
			public void failure(A exception) {
				twitterFailed = true;

				Log.w("Salamanca", "TwitterManager.addFirstValidTweet().failure " + exception + ": " + exception.getMessage());
			}

			@Override
			public void success(final p<List<j>> result) {
				Log.i("Salamanca", "TwitterManager.addFirstValidTweet().success ");
				
				// Set to false even when the reply holds no tweets.
				twitterFailed = false;
                
                if (result == null || result.a == null || result.a.isEmpty()) {
                	Log.w("Salamanca", "loadTweets.success NO tweets recibidos");
                	return;
                }


                j validTweet = null;
                
                    for (j tweet: result.a) {
                    	if (TWITTER_DEBUG) {
                    		Log.i("Salamanca", "loadTweets " + tweet.j + " - " + tweet.k);	
                    	}
                    	
                        // Only the first tweet that passes both field checks and contains
                        // "#SaTraBus" is stored and shown; the rest are ignored. contains is
                        // case-sensitive, so "#satrabus" does not match.
                        if (tweet.j == null && tweet.k == 0) {
                        	if (tweet.w.contains("#SaTraBus")){
                        		validTweet = tweet;
                            	storeTweet(validTweet);
                            	TwitterManager.this.addTweet(validTweet);
                        		break;
                        	} else {
                        		if (TWITTER_DEBUG) {
	                        		Log.i("Salamanca", "loadTweets no contiene etiqueta #SaTraBus. Ignoramos:" + tweet.w);
                        		}
                        	}
                        }
                    }
			}
    		
	    });
		
}

	private boolean loadingTwitter = false;
	public void loadTweetFromInternet() {
		
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if (loadingTwitter) {
					Log.w("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable. Ya estábamos cargando twitter por otro lado. Descartamos.");
					return;
				}
				
				// After the 100 ms pause the flag is checked again, so a load that claimed it
				// meanwhile makes this one stop.
				try {
					Thread.sleep(100);
				} catch(Exception e) {}
				
				try {
					if (!loadingTwitter) {
						loadingTwitter = true;
						Log.i("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable before new auth. authConfig was null " + (authConfig == null));
						firstAuth();
						
					    r<D> sessionManager = b.e.a.a.a_2.r();
					    D session = null;
					    
					    if (sessionManager != null) {
					    	session = b.e.a.a.a_2.r().a();
					    }
					    
					    Log.w("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable getActiveSession " + (sessionManager == null ? "getSessionManager nulo" : session));
					    
						Log.i("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable before getapi ");
					    
					    s api;
					    
						api =  z.t().q();
						
			    		Log.i("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable after getapi and before getstatus");
						
						a_2 statusesService = api.a();
						Log.i("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable after getapi and getstatus statusesService: " + statusesService);
			    		
						addFirstValidTweet(statusesService);
					} else {
						Log.w("Salamanca", "TwitterManager.loadTweetFromInternet() Runnable. Ya estábamos cargando twitter por otro lado. Descartamos.");
					}
				} catch(Exception e) {
					Log.e("Salamanca", "TwitterManager.loadTweetFromInternet() Error " + e + ": " + e.getMessage());
					e.printStackTrace();
					twitterFailed = true;
					// The flag must be cleared before the retry, or the retry thread's own check
					// would discard it.
					loadingTwitter = false;
					tryLoginTwitterAgain();
				} finally {
					// Cleared when run returns, whether or not the request's callbacks have run
					// yet.
					loadingTwitter = false;
				}
			}
		};
		
		Thread t = new Thread(runnable);
		t.start();
		
	}
	
	public boolean loadTweetFromMemory() {
		return loadTweetFromMemory(SHARED_TWEET_TIME,SHARED_LAST_TWEET);

	}

	// Shows the stored tweet, if any; true only when it was stored less than ten minutes ago.
	public boolean loadTweetFromMemory(String sharedTweetTime, String sharedLastTweet) {
		long intervalSinceLastTweet = 0;
		long sharedTweetTimeLong = 0;
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);

		if (sharedPref.contains(sharedTweetTime)) {
			sharedTweetTimeLong = sharedPref.getLong(sharedTweetTime, 0);
			intervalSinceLastTweet = 0;
		}
			
		String sharedLastTweetString = "";
		if (sharedPref.contains(sharedLastTweet))
			sharedLastTweetString = sharedPref.getString(sharedLastTweet, "");

		// With no stored time or no stored text, nothing is shown and the caller goes to the
		// network.
		if (sharedTweetTimeLong <= 0 ||sharedLastTweetString == null ||  sharedLastTweetString.isEmpty())
			return false;
		
		 
		Date date = new Date();
		intervalSinceLastTweet = date.getTime() - sharedTweetTimeLong;
		
		Log.i("Salamanca", "loadTweetFromMemory Tweet encontrado en memoria. Cargamos. Diff-Time: " + intervalSinceLastTweet);

		try {
			JSONObject jso = new JSONObject(sharedLastTweetString);
			TweetWrapper tw = JsonParser.populateObject(TweetWrapper.class, jso);
			j t = tw.createTweet();
			addTweet(t);
			// The tweet has been shown already; the result only reports freshness: 10 * 60 * 1000
			// = 600000 ms.
			return (intervalSinceLastTweet < (10 * 60 * 1000));
			
		} catch(Exception e) {
			// Unreadable stored JSON removes both keys, so the next call loads from the network.
			Log.e("Salamanca", "loadTweets json exception error" + e + ". Eliminamos shared preferences");
				deleteData();
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * The activity must be a MainActivity, otherwise the cast throws ClassCastException, and
	 * nothing here catches it.
	 */
	public void deleteData() {
		Log.i("Salamanca", "TwitterManager.deleteData() borrando keys ");
		
		((MainActivity)activity).deleteKey(SHARED_TWEET_TIME);
		((MainActivity)activity).deleteKey(SHARED_LAST_TWEET);
	}
	
	
	/**
	 * Text and time are stored together, so loadTweetFromMemory finds both or neither.
	 */
	public void storeTweet(j tw) {
		try {
			JSONObject jso = JsonParser.objectToJSON(new TweetWrapper(tw));
			
			//Guardamos el Tweet en memoria
			((MainActivity)activity).storeDataWithKey(jso.toString(), SHARED_LAST_TWEET, new Date().getTime(), SHARED_TWEET_TIME);
				
			
		} catch(Exception e) {
			Log.i("Salamanca", "loadTweets json exception error" + e);
			e.printStackTrace();
		}
	}
	
	public void addTweetById(long id) {
		L.a(id, new o<j>() {

			@Override
			public void failure(A exception) {
				Log.e("Salamanca", "loadTweet.failure " + exception + ": "+ exception.getMessage());
				Toast.makeText(activity, "Error " + exception.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void success(final j tw) {
				addTweet(tw);
			}
		
		});


	}
	
	/**
	 * The activity must hold a ViewGroup with idLayout; otherwise findViewById returns null and
	 * run throws.
	 */
	public void addTweet(j tw2) {
		final j tw = tw2;
		// The Thread is only used as a Runnable: runOnUiThread calls its run on the UI thread, and
		// no new thread is started.
		activity.runOnUiThread(new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	ViewGroup layout = (ViewGroup) activity.findViewById(idLayout);
		    	// Clearing first keeps a single tweet view in the layout.
		    	layout.removeAllViews();
		    	layout.addView(new b.e.a.a.c.j(activity, tw));
		    }
		}));
	}
	
	public boolean failed() {
		return twitterFailed;
	}

	public void getSession() {
		z.t().a(activity, new d_2<D>() {
	    	
	    	@Override
	    	public void failure(A exception) {
	    		
			}

	    	@Override
			public void success(p result) {
	    		b.e.a.a.a.a.a.a_2 authToken=(b.e.a.a.a.a.a.a_2)result.a;
			}
	    });
	}
	
	public void firstAuth() {
		Log.i("Salamanca", "TwitterManager.firstAuth()");
		
        Log.i("Salamanca", "TwitterManager.firstAuth() authConfig was null = " + (authConfig == null));
        
		// authConfig is static, so it is built once per process and shared by every
		// TwitterManager.
		if (authConfig == null)
			authConfig = new v(TWITTER_KEY, TWITTER_SECRET);
		
		Log.i("Salamanca", "TwitterManager.firstAuth() after new TwitterAuthConfig. authConfig: " + (authConfig == null));

        Log.i("Salamanca", "TwitterManager.firstAuth() before Fabric.with()");
        c.a.a.a.d_2 fabric = c.a.a.a.d_2.a(activity, new b.e.a.a.a_2(authConfig), new J());
        
        // permitAll lifts StrictMode checks only for the thread that calls firstAuth, which is the
        // background thread when called from loadTweetFromInternet.
        if (Build.VERSION.SDK_INT > 9) {
			   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			   StrictMode.setThreadPolicy(policy);
		}
        
        D session = (D) b.e.a.a.a_2.r().a();
        
        Log.i("Salamanca", "TwitterManager.firstAuth() after Fabric.with() . Fabric.isInitialized() = " +  c.a.a.a.d_2.h() + " - fabric id: " + fabric.b());
	}

		
}
