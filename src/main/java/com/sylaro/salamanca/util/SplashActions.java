/*
 * Drives a splash screen for a host activity: it loads the lines and stop point data, either from
 * JSON cached in the default shared preferences or from the SIRI server, and then puts whichever
 * models exist into the activity's result. onCreate builds a waiting thread and onResume starts it
 * along with a loader thread, so onCreate must run first. The loader compares the stored version
 * number with the one it is given. It then either replays the cached JSON through the two SIRI
 * handlers or requests stop points, then lines, from the server. Handler results pass through
 * setResponse, which builds the models, caches fresh JSON and wakes the waiting thread once both
 * exist; that thread then finishes the activity, first waiting for any server error dialog to be
 * dismissed.
 */
package com.sylaro.salamanca.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import app.http.handler.ReplyHandler;
import app.json.parse.JsonParser;

import com.sylaro.salamanca.model.DevuelveParadasResponse;
import com.sylaro.salamanca.model.PuntosLineasResponse;
import com.sylaro.salamanca.model.VersionResponse;
import com.sylaro.salamanca.siri.server.KSoapSiri;
import com.sylaro.salamanca.siri.server.SiriHandler;
import com.sylaro.salamanca.siri.server.SiriWebService;
import com.sylaro.salamanca.siri.server.responses.BasicSiriResult;
import com.sylaro.salamanca.siri.server.responses.LinesDiscoveryResult;
import com.sylaro.salamanca.siri.server.responses.StopPointsDiscoveryResult;
import com.sylaro.salamanca.view.MainActivity;

/**
 * Holds the state shared by the splash thread, the loader threads and the handler callbacks: the
 * two models, the per-kind retry counters, and the one-shot flags for the error dialog and the
 * final result.
 */
public class SplashActions {
	public static final String MSG_FIRST_TAB = null;
	/**
	 * Each ask method increments its counter before testing it against this, so a value of 3
	 * allows two server requests per kind (counters 1 and 2), and the third call is refused or,
	 * for the version, shows the error.
	 */
	private static final int MAX_PETITIONS = 3;
	protected boolean active = true;
	/**
	 * Upper bound for the splash thread's wait; setResponse cuts it short with a notify once both
	 * models are built, and the thread moves on either way.
	 */
	protected int splashTime = 15000; // time to display the splash screen in ms
	private SiriWebService siriServer;	
	private final Activity parentActivity;
	private PuntosLineasResponse lineas;
	private DevuelveParadasResponse paradas;
	private Thread splashTread;
	public static final String SHARED_PUNTOSLINEAS_JSON = "SHARED_PUNTOSLINEAS_JSON";
	public static final String SHARED_DEVUELVEPARADAS_JSON = "SHARED_DEVUELVEPARADAS_JSON";
	public static final String SHARED_VERSION_NUMBER = "SHARED_VERSION_NUMBER";
	/**
	 * One-shot guard so the result is set and the activity finished only once, whichever path
	 * reaches goToNextActivityReal first.
	 */
	private boolean firstCall = true;
	/**
	 * Stays at -1 until a version reply is seen, and storeDataWithKey writes nothing while it is
	 * not positive.
	 */
	private int versionServer = -1;
	/**
	 * The log post-increments lineasAsked, and the server is asked only while the counter is below
	 * MAX_PETITIONS and no lines model exists; calls 1 and 2 see counters 1 and 2 and send
	 * requests, while call 3 sees 3 and only logs.
	 */
	protected void askLineas() {
		Log.i("Salamanca", "Splash" + " Pidiendo puntoslineas al servidor: "
				+ lineasAsked++);
		if (lineasAsked < MAX_PETITIONS && lineas == null)
			siriServer.getLinesDiscovery(handlerSiriLines);
		else
			Log.i("Salamanca", "No se pidieron lineas: " + lineasAsked + " - "
					+ lineas);
	}

	/**
	 * Same retry rule as askLineas, applied to the stop points request and paradasAsked.
	 */
	protected void askParadas() {
		Log.i("Salamanca", "Splash Pidiendo paradas al servidor: "
				+ paradasAsked++);
		if (paradasAsked < MAX_PETITIONS && paradas == null)
			siriServer.getStopPoints(handlerSiriStop);
		else
			Log.i("Salamanca", "No se pidieron paradas: " + paradasAsked + " - "
					+ paradas);
	}
	/**
	 * Counts version attempts without sending a request itself; the call that brings versionAsked
	 * to 3 or more shows the error dialog, which showServerError limits to one showing.
	 */
	protected void askVersion() {
		Log.i("Salamanca", "Splash Pidiendo version al servidor: "
				+ versionAsked++);
		if (versionAsked >= MAX_PETITIONS) {
			showServerError();
		}
	}

	/**
	 * Per-kind attempt counters read by the ask methods; nothing resets them, so the limit covers
	 * the whole life of this object.
	 */
	private int lineasAsked = 0;
	private int paradasAsked = 0;
	private int versionAsked = 0;
	/**
	 * Cleared the first time the error dialog is built, so the dialog appears at most once.
	 */
	private boolean mostrarError = true;

	/**
	 * Creates the KSoapSiri client used by the ask methods and sets the parser's log tag; no
	 * loading starts until onResume.
	 */
	public SplashActions(Activity activity) {
		super();
		this.parentActivity = activity;
		Log.i("Salamanca", SplashActions.class.getSimpleName()
				+ " constructor splash");
		JsonParser.logTag = "Salamanca";
		this.siriServer = new KSoapSiri();
	}
	/**
	 * Kept so goToNextActivity can tell whether the dialog is still on screen and wait for its
	 * dismissal.
	 */
	private AlertDialog alertServerError=null;
	private void showServerError() {
		// Skipped once the error has been shown, or while the activity is finishing.
		if (mostrarError&&!parentActivity.isFinishing()){
			mostrarError=false;
			AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
			builder.setMessage(
					"Error de comunicaci\u00f3n con el servidor,"
				    + " es posible que la informaci\u00f3n est\u00e9 desactualizada.")
			       .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                // Cancelling dismisses the dialog, which fires any dismiss listener
			                // that goToNextActivity attached.
			                dialog.cancel();
			           }
			       });
			alertServerError=builder.create();
			alertServerError.show();
		}
	}
	/**
	 * Decides between cached JSON and a server request. A null versionResponse skips the version comparison,
	 * so any stored data is used as is.
	 */
	private void getDataFromSharedMemory(final VersionResponse versionResponse) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(parentActivity);
		// Zero means no version was ever stored; storeDataWithKey writes only positive versions.
		int version = 0;
		if (prefs.contains(SHARED_VERSION_NUMBER)) {
			version = prefs.getInt(SHARED_VERSION_NUMBER, 0);
		}
		Log.i("Salamanca", "getDataFromSharedMemory --> storedVersion: "
						+ version+" VersionResponse.version "+ (versionResponse!=null?versionResponse.version:"NULO") );
		// comprobamos versiones
		if (versionResponse!=null)this.versionServer =versionResponse.version;
		// A newer server version discards the cache: a stored 0 or 1 against the version 2 passed
		// from onResume takes this branch and reloads from the server, starting with stop points,
		// whose handler then asks for lines.
		if ((versionResponse != null) && (version < versionResponse.version)) {
			Log.i("Salamanca",
					"getDataFromSharedMemory: (versionResponse != null) && (version < versionResponse.version)");
			// A toast must be shown on the UI thread, and this method runs on a worker thread when
			// called from onResume.
			parentActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(parentActivity, "Actualizando informaci"+'\u00f3'+"n de l"+'\u00ed'+"neas", Toast.LENGTH_SHORT).show();					
				}
			});
			askParadas();			
		} else {
			// Reached when the stored version is at least as new as the server's, or when there is
			// no version reply; a non-zero stored version means cached JSON may exist.
			if (version != 0) {
				long t=System.currentTimeMillis();
				// hay que leer las cadenas
				String lineasLoaded =  "null";
				// The string "null" marks a missing key, and the loaders treat it the same as a
				// null or empty value.
				String paradasLoaded = "null";
				if (prefs.contains(SHARED_PUNTOSLINEAS_JSON)) {
					lineasLoaded = prefs.getString(SHARED_PUNTOSLINEAS_JSON,
							"null");
				}
				if (prefs.contains(SHARED_DEVUELVEPARADAS_JSON)) {
					paradasLoaded = prefs.getString(
							SHARED_DEVUELVEPARADAS_JSON, "null");
				}
				Log.i("Salamanca", "getDataFromSharedMemory: version != 0  --> lineas.length "+lineasLoaded.length());
				Log.i("Salamanca", "getDataFromSharedMemory: version != 0  --> paradas.length "+paradasLoaded.length());
				Log.i("Salamanca","Tiempo getDataFromSharedMemory.getData() Lineas y paradas Loaded ("+(System.currentTimeMillis()-t)+" ms)");
				// Ya tenemos los strings, procederemos
				final String lineasL = lineasLoaded;
				// Replays the cached lines through handlerSiriLines as if they were a server
				// reply, flagged as loaded from memory so that doAction neither stores the JSON
				// again nor chains a server request; without usable cache it falls back to
				// askLineas.
				Runnable lineasLoader=new Runnable() {
					public void run() {
						Log.i("Salamanca","getLineas Thread started");
						if (lineasL != null && lineasL.length() > 0
								&& !lineasL.equalsIgnoreCase("null")) {
							long tt=System.currentTimeMillis();
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("receivedString", lineasL);
							msg.setData(b);		
							handlerSiriLines.setLoadingFromMemory(true);
							handlerSiriLines.sendMessage(msg);
							Log.i("Salamanca","Tiempo handlerSiriLines.sendMessage(msg) "+(System.currentTimeMillis()-tt));
						} else {
							if (versionResponse != null)
								versionServer = versionResponse.version;
							askLineas();
						}
					}
				};
				final String paradasL = paradasLoaded;
				// Mirror of lineasLoader for stop points, using handlerSiriStop and askParadas.
				Runnable paradasLoader=new Runnable() {
					public void run() {
						Log.i("Salamanca","getParadas Thread started");
						if (paradasL != null && paradasL.length() > 0
								&& !paradasL.equalsIgnoreCase("null")) {
							long tt=System.currentTimeMillis();
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("receivedString", paradasL);
							msg.setData(b);		
							handlerSiriStop.setLoadingFromMemory(true);
							handlerSiriStop.sendMessage(msg);
							Log.i("Salamanca","Tiempo handlerSiriStop.sendMessage(msg) "+(System.currentTimeMillis()-tt));
						} else {
							if (versionResponse != null) versionServer = versionResponse.version;
							askParadas();
						}
					}
				};
				
				try{
					Log.i("Salamanca", "getDataFromSharedMemory lanzando threads");
					// Each loader runs on its own thread, so the two cached payloads are handed
					// over independently and in no fixed order.
					Thread threadParadas = new Thread(paradasLoader);
					threadParadas.start();
					Thread threadLineas = new Thread(lineasLoader);
					threadLineas.start();
									
				}catch(Exception e){	Log.e("Salamanca", "getDataFromSharedMemory lanzando threads");
					e.printStackTrace();   }
				Log.i("Salamanca", "getDataFromSharedMemory threads lanzados");
			} else {
				// No stored version and no newer server version leave nothing to load, so this
				// only counts a version attempt.
				Log.w("Salamanca","getDataFromSharedMemory version recibida null y leida null");
				askVersion();
			}
		}
	}

	/**
	 * Called from the splash thread's finally block; if the error dialog is still on screen,
	 * moving on waits until the user dismisses it.
	 */
	private synchronized void goToNextActivity() {
		Log.i("Salamanca","goToNextActivity: Mostrando alert?"+(alertServerError != null ));
		if (alertServerError != null && alertServerError.isShowing()){
			alertServerError.setOnDismissListener(new DialogInterface.OnDismissListener() {				
				@Override
				public void onDismiss(DialogInterface dialog) {
					goToNextActivityReal();
				}
			});
		}else{
			goToNextActivityReal();
		}
	}
	/**
	 * Passes whichever models exist as extras and leaves out a missing one, so the receiver must
	 * handle absent lines or stops.
	 */
	private synchronized void goToNextActivityReal() {
		Log.i("Salamanca", "SplashActions"+" --> goToNextActivityReal");
		if (firstCall) {
			firstCall = false;			
			Intent mainIntent = new Intent();
			if (paradas != null) {
				mainIntent.putExtra(
								MainActivity.Messages.MSG_PARADAS.toString(),paradas);
			}
			if (lineas != null) {
				mainIntent.putExtra(MainActivity.Messages.MSG_PUNTOSLINEAS
						.toString(), lineas);
			}
			// The data goes back to the activity that started the splash for a result
			parentActivity.setResult(Activity.RESULT_OK, mainIntent);
			parentActivity.finish();
		}
	}
	/**
	 * getActionBar exists only from Honeycomb on, hence the version check; any failure here is
	 * only logged.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void hideActionBar() {
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){

		    try {

		        if ( parentActivity.getActionBar() != null) {
		        	 parentActivity.getActionBar().setDisplayShowTitleEnabled(false);
		        }

		    } catch (Exception e) {
		        Log.e("Salamanca","No existe action bar");
		    }

		}
	}
	/**
	 * requestWindowFeature only takes effect before the activity's content view is set, so the
	 * host must call this first; the splash thread is built here but started in onResume.
	 */
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Salamanca", "SplashActions.onCreate()");
		parentActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);

		hideActionBar();


		// implement the splashTread
		splashTread = new Thread(new Runnable() {
			public void run() {
				int waited = 0;
				long initialTime=System.currentTimeMillis();
				try {
					Log.i("Salamanca", "Iniciar hilo.");
					Log.i("Salamanca", "Before wait ");
					// waits until both lineas and paradas have been loaded
					// Not when both have arrived already, and at most splashTime, so a notify
					// that came first or one that never comes does not keep the splash.
					synchronized (splashTread) {
						if (lineas == null || paradas == null) {
							// The wait has no loop, so a single notify, the timeout or an
							// interrupt ends the splash.
							splashTread.wait(splashTime);
						}
					}
					Log.i("Salamanca", "After wait");
				} catch (InterruptedException e) {
					Log.e("Salamanca","Error durmiendo hilo splash "+e.getMessage());
				} finally {
					Log.i("Salamanca", "Din del hilo. waited: " + waited
							+ " - active: " + active + " - RealTime waiting: "
							+ (System.currentTimeMillis() - initialTime));
					Log.w("Salamanca", "Din del hilo. waited: " + waited
						+ " - active: " + active);
					// Runs in finally, so an interrupted wait still clears active and leaves the
					// splash.
					active = false;
					goToNextActivity();
				}
			}
		});
		Log.i("Salamanca", "SplashActions.onCreate() END");
	}

	public void onResume() {
		Log.i("Salamanca", "SplashActions" + ".onResume()");		

		// onResume can run more than once and a thread can be started only once, so only the first
		// call starts it.
		if (splashTread.getState() == Thread.State.NEW) {
			splashTread.start();
		}
		// A new loader thread is started on every resume, so the cache check runs again each time.
		Thread lanzador = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("Salamanca", "SplashActions" + ".onResume() get version from runnable");
				VersionResponse r=new VersionResponse();
				// Fixed version fed to the cache check: stored versions below 2 trigger a server
				// reload, 2 or higher use the cache, and any fresh JSON is then stored as version
				// 2.
				r.version=2;
				getDataFromSharedMemory(r);
			}
		});
		lanzador.start();
		Log.i("Salamanca", "SplashActions" + ".onResume() END");
	}

	private void storeDataWithKey(String data, String KEY) {
		// Only JSON fetched after a positive version has been recorded is cached.
		if (versionServer > 0) {
			long t=System.currentTimeMillis();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(parentActivity);
			SharedPreferences.Editor edit = prefs.edit();
			// Almacenar datos
			edit.putString(KEY, data);
			// The version is written with each key, so storing only one payload still marks the
			// cache as present; on the next launch the loader for the missing key finds "null" and
			// asks the server.
			edit.putInt(SHARED_VERSION_NUMBER, versionServer);
			// Commit the edits!
			edit.commit();
			Log.i("Salamanca",
					"info guardada con KEY " + KEY + " size=" + data.length()
							+ " en SharedPrefs con version: " + versionServer+" - Tiempo "+(System.currentTimeMillis()-t));
		} else {
			Log.w("Salamanca", "No se guard"+'\u00f3'+": versionServer <= 0");
		}
	}

	private void storeDevuelveParadas(String jsonOriginal) {
		Log.i("Salamanca", "Guardando paradas KEY: "
				+ SHARED_DEVUELVEPARADAS_JSON);
		storeDataWithKey(jsonOriginal, SHARED_DEVUELVEPARADAS_JSON);
	}

	private void storePuntosLineas(String jsonOriginal) {
		Log.i("Salamanca", "Guardando guardando lineas KEY: "
				+ SHARED_PUNTOSLINEAS_JSON);
		storeDataWithKey(jsonOriginal, SHARED_PUNTOSLINEAS_JSON);
	}

	/** Async Handler **/
	/** Handles the stop points discovery reply **/
	private SiriHandler<StopPointsDiscoveryResult> handlerSiriStop = new SiriHandler<StopPointsDiscoveryResult>(
			StopPointsDiscoveryResult.class, "StopPointsDiscoveryResult") {
		@Override
		public void doAction(StopPointsDiscoveryResult result) {
			Log.e("Salamanca","SiriHandler.doAction");
			// From memory the JSON is passed as null, so the cached copy is not rewritten.
			setResponse(result, getLoadingFromMemory()?null:getReceivedText());
					if (!getLoadingFromMemory()) {
						(new Thread(){
							@Override
							public void run() {
								try {
									Log.i("Salamanca","Prewait StopPointsDiscoveryResult");								
									// For a server reply, lines are requested on a new thread 300
									// ms later, and only if still missing, which chains stops then
									// lines.
									Thread.sleep(300);
									Log.i("Salamanca","Postwait StopPointsDiscoveryResult");
									if (lineas==null)
										askLineas();// Pedir al servidor
								} catch (InterruptedException e) {
								} catch (Exception e){
									e.printStackTrace();
								}								
							}
						}).start();				
						
						
					} 
		
		}
		// Retries through askParadas within the attempt limit; if stops never arrive, the splash
		// ends only when splashTime runs out.
		@Override
		public void onError(StopPointsDiscoveryResult result) {
			Log.e("Salamanca","SiriHandler.onError");
			// tratamiento de fallo en el servidor
			askParadas();
		}
		// Only logs, so no retry follows and paradas stays null unless another reply builds it.
		@Override
		public void onNullReply() {
			Log.e("Salamanca","SiriHandler.onNullReply");
		}
	};

	/** Handles the lines discovery reply **/
	private SiriHandler<LinesDiscoveryResult> handlerSiriLines = new SiriHandler<LinesDiscoveryResult>(
			LinesDiscoveryResult.class, "LinesDiscoveryResult") {
		// Mirror of the stop handler: server lines are stored and trigger a delayed request for
		// stop points if those are still missing.
		@Override
		public void doAction(LinesDiscoveryResult result) {
			Log.e("Salamanca","SiriHandler.doAction");
			setResponse(result, getLoadingFromMemory()?null:getReceivedText());
			if (!getLoadingFromMemory()) {
				(new Thread(){
					@Override
					public void run() {
						try {
							Log.i("Salamanca","Prewait LinesDiscoveryResult");								
							Thread.sleep(300);
							Log.i("Salamanca","Postwait LinesDiscoveryResult");
							if (paradas==null)
								askParadas();// Pedir al servidor
						} catch (InterruptedException e) {
						} catch (Exception e){
							e.printStackTrace();
						}								
					}
				}).start();	
			
			}
		}
		// Retries lines within the lineasAsked limit.
		@Override
		public void onError(LinesDiscoveryResult result) {
			Log.e("Salamanca","SiriHandler.onError");
			// tratamiento de fallo en el servidor
			askLineas();
		}
		@Override
		public void onNullReply() {
			Log.e("Salamanca","SiriHandler.onNullReply");
		}
	};

	/**
	 * Called by both SIRI handlers with the JSON to cache, or with null when replaying the cache.
	 */
	private void setResponse(BasicSiriResult result, String jsonOriginal) {
		Log.i("Salamanca", "SetResponse: " + result.getClass().getSimpleName()
				+ " - " + active);
		if (result instanceof LinesDiscoveryResult) {
			long t=System.currentTimeMillis();
			// The first result wins; a later one is not turned into a model, though its JSON is
			// still stored below.
			if (lineas == null)
				lineas = new PuntosLineasResponse(
						(LinesDiscoveryResult) result);
			Log.i("Salamanca","Tiempo new PuntosLineasResponse((LinesDiscoveryResult) "+(System.currentTimeMillis()-t));
			if (jsonOriginal != null && !jsonOriginal.isEmpty()) {
				storePuntosLineas(jsonOriginal);
			}

			// Until the other model exists there is nothing to wake; the second of the two results
			// sends the notify.
			if (paradas == null) {
				return;
			}
			Log.i("Salamanca", "SetResponse() - LinesDiscoveryResult y paradas!=null ==> splashTread.notify()");
			// The notify must hold the monitor the splash thread waits on; if that thread has not
			// reached its wait yet, its own null check skips the wait instead.
			synchronized (splashTread) {
				splashTread.notify();
			}

		} else if (result instanceof StopPointsDiscoveryResult) {
			long t=System.currentTimeMillis();
			if (paradas == null) {
				paradas = new DevuelveParadasResponse(
						(StopPointsDiscoveryResult) result);
			}
			Log.i("Salamanca","Tiempo new DevuelveParadasResponse((StopPointsDiscoveryResult) "+(System.currentTimeMillis()-t));
			if (jsonOriginal != null && !jsonOriginal.isEmpty()) {
				storeDevuelveParadas(jsonOriginal);
			}
			if (lineas == null) {
				return;
			}
			Log.i("Salamanca", "SetResponse() - StopPointsDiscoveryResult y lineas!=null ==> splashTread.notify()");
			synchronized (splashTread) {
				splashTread.notify();
			}
		} else {
			// Any other result type changes nothing.
			return;
		}
		// Reached only once both models exist.
		active = false;
	}
	/**
	 * A good version reply drives the cache check with the server version, an error counts an
	 * attempt, and an empty reply uses whatever is cached without a version check and shows the
	 * error dialog.
	 */
	private ReplyHandler<VersionResponse> handlerVersion = new ReplyHandler<VersionResponse>(
		VersionResponse.class, "") {
		@Override
		public void doAction(VersionResponse result) {
			Log.i("Salamanca", "Splash version recibida ok "+result);
					getDataFromSharedMemory(result);
		}
		@Override
		public void onError(VersionResponse result) {
			Log.i("Salamanca", "Splash version recibida error");
			// tratamiento de fallo en el servidor
			askVersion();
		}
		@Override
		public void onNullReply() {
			Log.i("Salamanca", "Splash version recibida null");
			// tratamiento de fallo en el servidor
			getDataFromSharedMemory(null);
			showServerError();
		}
	};
}
