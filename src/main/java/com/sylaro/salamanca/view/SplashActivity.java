/*
 * Shows a splash screen while the stop and line data are loaded, then returns both to the caller
 * and closes. onResume starts a waiting thread and a loader thread. The loader compares a version
 * with the one stored in shared preferences, then either parses the stored JSON or asks the SIRI
 * web service for stops and then lines. Replies arrive in the two SiriHandler instances, which
 * build the model objects in setResponse, store them back as JSON with the version, and call
 * checkLoaded. Once both lineas and paradas are set, notifyThread wakes the splash thread, which
 * otherwise gives up after splashTime; either way goToNextActivity hands back whatever was loaded
 * with RESULT_OK. lineas, paradas, active and the request counters are shared between these
 * threads.
 */
package com.sylaro.salamanca.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import app.http.handler.ReplyHandler;
import app.json.parse.JsonParser;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.DevuelveParadasResponse;
import com.sylaro.salamanca.model.PuntosLineasResponse;
import com.sylaro.salamanca.model.VersionResponse;
import com.sylaro.salamanca.siri.server.KSoapSiri;
import com.sylaro.salamanca.siri.server.SiriHandler;
import com.sylaro.salamanca.siri.server.SiriWebService;
import com.sylaro.salamanca.siri.server.responses.BasicSiriResult;
import com.sylaro.salamanca.siri.server.responses.LinesDiscoveryResult;
import com.sylaro.salamanca.siri.server.responses.StopPointsDiscoveryResult;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity
{

	/**
	 * Thread que controla el splash y sobre el que se hara wait para parar la ejecucion hasta que lleguen todos
	 * datos del servidor
	 */
	private Thread splashTread;

	/**
	 * Controlador de si el splash esta activo (la aplicacion se inicia) o no (se comienza la siguiente activity)
	 */
	protected boolean active = true;

	/**
	 * Upper bound in milliseconds (15 s) on how long the splash thread waits for both datasets
	 * before it moves on anyway.
	 */
	protected int splashTime = 15000;

	/**
	 * Variable para controlar que solo se llama una vez.
	 */
	private boolean firstCall = true;

	/**
	 * Filled either from shared preferences or from the server. Both being non-null is what ends
	 * the wait early, and whichever is set when the splash closes goes into the result intent.
	 */
	private PuntosLineasResponse lineas;
	private DevuelveParadasResponse paradas;

	/**
	 * version obtenida desde el servidor
	 */
	private int versionServer = -1;
	/**
	 * Caps the ask* counters. Each counter is increased before the check, so askLineas and
	 * askParadas send at most two requests, and askVersion shows the error on its third call.
	 */
	private final static int MAX_PETITIONS = 3;
	public final static String MSG_FIRST_TAB = null;
	/**
	 * Count every ask* call, including calls that end up sending nothing.
	 */
	private int lineasAsked = 0;
	private int paradasAsked = 0;
	private int versionAsked = 0;
	/**
	 * Cleared the first time showServerError builds the dialog, so the dialog is shown at most
	 * once.
	 */
	private boolean mostrarError = true;

	/**
	 * alert dialog que se mostrara por si no hay conexion con el servidor
	 */
	private AlertDialog alertServerError = null;

	//TRACKING
	private long lineasTimestamp;
	/**
	 * Both timestamps are set when a request is sent and are used only to log how long the reply
	 * took.
	 */
	private long pointsTimestamp;

	/**
	 * Receives stop-point replies. On success it stores them and, when the data did not come from
	 * memory, chains a lines request; on error it retries the stops request.
	 */
	private SiriHandler<StopPointsDiscoveryResult> handlerSiriStop = new SiriHandler<StopPointsDiscoveryResult>(
			StopPointsDiscoveryResult.class, "StopPointsDiscoveryResult")
	{

		@Override
		public void doAction(StopPointsDiscoveryResult reply)
		{
			Log.e("Salamanca", "SiriHandler.doAction");
			Log.i("Salamanca", "Tiempo recibir StopPointsDiscoveryResult " + (System.currentTimeMillis() - pointsTimestamp));
			// setResponse, which builds, serializes and stores the model, runs on a thread
			// separate from this callback.
			new Thread()
			{
				public void run()
				{
					try
					{
						Log.i("Salamanca", "Pre setResponse StopPointsDiscoveryResult");
						setResponse(reply, getLoadingFromMemory() ? null : getReceivedText());
						Log.i("Salamanca", "Post setResponse StopPointsDiscoveryResult");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}.start();
			// Si la informacion viene del servidor, tras una breve espera se piden las lineas si aun no estan
			if (!getLoadingFromMemory())
			{
				// Stops are asked for first, so once they arrive this waits 300 ms and requests
				// the lines if they are still null; askLineas also refuses when lineas is set or
				// its counter is used up.
				new Thread()
				{
					public void run()
					{
						try
						{
							Log.i("Salamanca", "Prewait StopPointsDiscoveryResult");
							Thread.sleep(300);
							Log.i("Salamanca", "Postwait StopPointsDiscoveryResult");
							if (lineas == null)
							{
								askLineas();
							}
						}
						catch (InterruptedException e)
						{
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}.start();
			}
		}

		// Retries the stops request. askParadas's counter bounds the retries, so repeated errors
		// leave the splash waiting until splashTime runs out.
		@Override
		public void onError(StopPointsDiscoveryResult reply)
		{
			Log.e("Salamanca", "SiriHandler.onError");
			askParadas();
		}

		// Only logs and makes no retry, so unless stops are set some other way, the splash waits
		// until splashTime runs out.
		@Override
		public void onNullReply()
		{
			Log.e("Salamanca", "SiriHandler.onNullReply");
		}
	};

	/**
	 * Mirrors handlerSiriStop for lines: success chains a stops request after 300 ms, and errors
	 * retry askLineas.
	 */
	private SiriHandler<LinesDiscoveryResult> handlerSiriLines = new SiriHandler<LinesDiscoveryResult>(
			LinesDiscoveryResult.class, "LinesDiscoveryResult")
	{

		@Override
		public void doAction(LinesDiscoveryResult reply)
		{
			Log.e("Salamanca", "SiriHandler.doAction");
			Log.i("Salamanca", "Tiempo recibir LinesDiscoveryResult " + (System.currentTimeMillis() - lineasTimestamp));
			new Thread()
			{
				public void run()
				{
					try
					{
						Log.i("Salamanca", "Pre setResponse LinesDiscoveryResult");
						setResponse(reply, getLoadingFromMemory() ? null : getReceivedText());
						Log.i("Salamanca", "Post setResponse LinesDiscoveryResult");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}.start();
			// Si la informacion viene del servidor, tras una breve espera se piden las paradas si aun no estan
			if (!getLoadingFromMemory())
			{
				new Thread()
				{
					public void run()
					{
						try
						{
							Log.i("Salamanca", "Prewait LinesDiscoveryResult");
							Thread.sleep(300);
							Log.i("Salamanca", "Postwait LinesDiscoveryResult");
							if (paradas == null)
							{
								askParadas();
							}

						}
						catch (InterruptedException e)
						{
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}.start();
			}
		}

		@Override
		public void onError(LinesDiscoveryResult reply)
		{
			Log.e("Salamanca", "SiriHandler.onError");
			askLineas();
		}

		@Override
		public void onNullReply()
		{
			Log.e("Salamanca", "SiriHandler.onNullReply");
		}
	};

	/**
	 * A reply goes to getDataFromSharedMemory, and an error counts another askVersion. A null
	 * reply loads stored data without a server version and shows the error dialog.
	 */
	private ReplyHandler<VersionResponse> handlerVersion = new ReplyHandler<VersionResponse>(VersionResponse.class,
			"")
	{

		@Override
		public void doAction(VersionResponse versionResponse)
		{
			Log.i("Salamanca", "Splash version recibida ok " + versionResponse);
			getDataFromSharedMemory(versionResponse);
		}

		@Override
		public void onError(VersionResponse errorReply)
		{
			Log.i("Salamanca","Splash version recibida error");
			askVersion();
		}

		@Override
		public void onNullReply()
		{
			Log.i("Salamanca", "Splash version recibida null");
			getDataFromSharedMemory(null);
			showServerError();
		}
	};

	private SiriWebService siriServer;

	/**
	 * Sets JsonParser's static log tag, which applies to every later parse in the process, and
	 * creates the SOAP client used by askLineas and askParadas.
	 */
	public SplashActivity()
	{
		super();
		Log.i("Salamanca", SplashActivity.class.getSimpleName() + " constructor splash");
		JsonParser.logTag = "Salamanca";
		siriServer = new KSoapSiri();
	}

	/**
	 * Called after one dataset has been set, and esParada says which one, so only the other needs
	 * checking. For example, if stops have just loaded and lineas is already set, notify is true
	 * and the splash thread wakes. If lineas is still null, nothing happens and the lines path
	 * calls this later.
	 */
	private void checkLoaded(boolean esParada)
	{
		String msg;
		boolean notify;
		if (esParada)
		{
			notify = lineas != null;
			msg = "SetResponse() - StopPointsDiscoveryResult y lineas!=null";
		}
		else
		{
			notify = paradas != null;
			msg = "SetResponse() - LinesDiscoveryResult y paradas!=null";
		}
		if (notify)
		{
			notifyThread(msg);
		}
	}

	/**
	 * The thread blocks until notifyThread is called, which happens only when both lines and stops
	 * are loaded, or until splashTime has passed. The finally block runs after a notify, a timeout
	 * and an interrupt alike, so the activity always moves on.
	 */
	private void createSplashThread()
	{

		// thread para mostrar el splashScreen
		splashTread = new Thread(new Runnable()
		{
			public void run()
			{

				long startWaiting = System.currentTimeMillis();
				try
				{
					// Nos situamos en un estado de bloqueo hasta que reciba un notify()
					// Views change only on the UI thread
					runOnUiThread(new Runnable() { public void run() { setLoading(true); } });
					Log.i("Salamanca", "Iniciar hilo.");
					Log.i("Salamanca", "Before wait ");
					// wait and notify must hold the monitor of the same object, here splashTread,
					// or they throw IllegalMonitorStateException.
					// notifyThread may have run already; active is then false and its notify is not
					// waited for.
					synchronized (splashTread)
					{
						if (active)
						{
							// splashTime bounds the wait when the data never arrives
							splashTread.wait(splashTime);
						}
					}
					Log.i("Salamanca", "After wait");
				}
				catch (InterruptedException e)
				{
					Log.e("Salamanca", "Error durmiendo hilo splash " + e.getMessage());
				}
				finally
				{
					Log.i("Salamanca", "Din del hilo. active: " + active + " - RealTime waiting Tiempo: "
							+ (System.currentTimeMillis() - startWaiting));

					// Marks the splash as finished, so a later notifyThread only sets the flag and
					// notifies nobody.
					active = false;
					// Views change only on the UI thread
					runOnUiThread(new Runnable() { public void run() { setLoading(false); } });
					goToNextActivity();
				}
			}
		});
	}

	/**
	 * Chooses the data source from the stored version (0 when absent) and versionResponse. With
	 * stored 2 and server 3, it asks the server for stops. With stored 3 and server 3, or a null
	 * reply and stored 3, it parses the stored JSON on two threads. With nothing stored and no
	 * newer server version, it counts another askVersion.
	 */
	private void getDataFromSharedMemory(VersionResponse versionResponse)
	{
		SharedPreferences sharedPr = PreferenceManager.getDefaultSharedPreferences(this);

		int storedVersion = 0;
		if (sharedPr.contains(SHARED_KEYS.VERSION_NUMBER.toString()))
		{
			storedVersion = sharedPr.getInt(SHARED_KEYS.VERSION_NUMBER.toString(), 0);
		}
		Log.i("Salamanca",
				"getDataFromSharedMemory --> storedVersion: " + storedVersion + " VersionResponse.version "
						+ (versionResponse != null ? versionResponse.version : "NULO"));

		if(versionResponse != null)
		{
			// Kept so storeDataWithKey can save it next to the JSON; while it stays at -1, nothing
			// is stored.
			versionServer = versionResponse.version;
		}

		if ((versionResponse != null) && (storedVersion < versionResponse.version))
		{
			Log.i("Salamanca","getDataFromSharedMemory: (versionResponse != null) && (version < versionResponse.version)");
			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					Toast.makeText(SplashActivity.this, "Actualizando información de líneas",
							Toast.LENGTH_SHORT).show();

				}
			});
			// Only stops are requested here; handlerSiriStop chains the lines request once they
			// arrive.
			askParadas();
		}
		else if (storedVersion != 0)
		{
			long startLoad = System.currentTimeMillis();
			// The text "null" marks missing data, matching the default given to getString and the
			// check made in both loaders.
			String lineasJson = "null";
			String paradasJson = "null";
			if (sharedPr.contains(SHARED_KEYS.PUNTOSLINEAS_JSON.toString()))
			{
				lineasJson = sharedPr.getString(SHARED_KEYS.PUNTOSLINEAS_JSON.toString(), "null");
			}
			if (sharedPr.contains(SHARED_KEYS.DEVUELVEPARADAS_JSON.toString()))
			{
				paradasJson = sharedPr.getString(SHARED_KEYS.DEVUELVEPARADAS_JSON.toString(),"null");
			}
			Log.i("Salamanca", "getDataFromSharedMemory: version != 0  --> lineas.length " + lineasJson.length());
			Log.i("Salamanca", "getDataFromSharedMemory: version != 0  --> paradas.length " + paradasJson.length());
			Log.i("Salamanca", "Tiempo getDataFromSharedMemory.getData() Lineas y paradas Loaded ("
					+ (System.currentTimeMillis() - startLoad) + " ms)");

			// Carga las lineas guardadas; si no hay o fallan se piden al servidor
			final String lineasLoaded = lineasJson;
			Runnable lineasLoader = new Runnable()
			{
				public void run()
				{
					Log.i("Salamanca", "getLineas Thread started");
					// If parsing fails, loadData returns null after clearing the stored data, and
					// the loader falls back to a server request.
					if (lineasLoaded != null && lineasLoaded.length() > 0
							&& !lineasLoaded.equalsIgnoreCase("null"))
					{
						long startloadData = System.currentTimeMillis();
						lineas = loadData(PuntosLineasResponse.class, lineasLoaded);
						Log.i("Salamanca", "Tiempo loadData(PuntosLineasResponse "
								+ (System.currentTimeMillis() - startloadData));
						if (lineas != null)
						{
							checkLoaded(false);
						}
						else
						{
							askLineas();
						}
					}
					else
					{
						if (versionResponse != null)
						{
							versionServer = versionResponse.version;
						}
						askLineas();
					}
				}
			};
			// Carga las paradas guardadas; si no hay o fallan se piden al servidor
			final String paradasLoaded = paradasJson;
			Runnable paradasLoader = new Runnable()
			{
				public void run()
				{
					Log.i("Salamanca", "getParadas Thread started");
					if (paradasLoaded != null && paradasLoaded.length() > 0
							&& !paradasLoaded.equalsIgnoreCase("null"))
					{
						long startloadData = System.currentTimeMillis();
						paradas = loadData(DevuelveParadasResponse.class, paradasLoaded);
						Log.i("Salamanca", "Tiempo loadData(DevuelveParadasResponse "
								+ (System.currentTimeMillis() - startloadData));
						if (paradas != null)
						{
							checkLoaded(true);
						}
						else
						{
							askParadas();
						}
					}
					else
					{
						if (versionResponse != null)
						{
							versionServer = versionResponse.version;
						}
						askParadas();
					}
				}
			};
			try
			{
				Log.i("Salamanca", "getDataFromSharedMemory lanzando threads");

				// Both parse at the same time and each checks the other in checkLoaded, so the one
				// that finds both set wakes the splash thread.
				new Thread(paradasLoader).start();
				new Thread(lineasLoader).start();
			}
			catch (Exception e)
			{
				Log.e("Salamanca", "getDataFromSharedMemory lanzando threads");
				e.printStackTrace();
			}
			Log.i("Salamanca", "getDataFromSharedMemory threads lanzados");
		}
		else
		{
			Log.w("Salamanca","getDataFromSharedMemory version recibida null y leida null");
			askVersion();
		}


	}

	/**
	 * Cambia a la siguiente actividad. Se trata de un método sincronizado para
	 * evitar que la hagan dos hilos simultaneamente.
	 */
	private synchronized void goToNextActivity()
	{
		Log.i("Salamanca", "goToNextActivity: Mostrando alert?"
				+(alertServerError!=null));
		// While the server error dialog is showing, closing is deferred to its dismiss listener,
		// so the dialog stays up until the user dismisses it.
		if(alertServerError!=null && alertServerError.isShowing())
		{
			alertServerError.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					goToNextActivityReal();
				}
			});

		}
		else
		{
			goToNextActivityReal();
		}

	}

	/**
	 * Builds the result from whichever datasets are set; after a timeout either may be missing.
	 * The firstCall flag turns a second call, from the dismiss listener or another thread, into a
	 * no-op.
	 */
	private synchronized void goToNextActivityReal()
	{
		Log.i("Salamanca", "Cambiando a otra actividad: ");

		// Solo la primera llamada devuelve el resultado y cierra el splash
		if (firstCall)
		{
			firstCall = false;
			Intent intent = new Intent();
			if (paradas != null)
			{
				intent.putExtra(MainActivity.Messages.MSG_PARADAS.toString(), paradas);
			}
			if (lineas != null)
			{
				intent.putExtra(MainActivity.Messages.MSG_PUNTOSLINEAS.toString(), lineas);
			}
			// Sets the fade animations used as the splash closes after finish.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			this.setResult(RESULT_OK, intent);
			this.finish();

		}
	}

	/**
	 * Parses json into clazz through JsonParser. Any failure, including malformed JSON, is logged,
	 * the stored data is deleted through MainActivity.sDeleteData, and null is returned.
	 */
	private <T> T loadData(Class<T> clazz, String json)
	{

		T info = null;
		try
		{
			long start = System.currentTimeMillis();
			info = clazz.cast(JsonParser.populateObject(clazz, new JSONObject(json)));
			Log.i("Salamanca", "Tiempo loadData " + clazz.getSimpleName() + " : "
					+ (System.currentTimeMillis() - start));
		}
		catch (Exception e)
		{
			Log.e("Salamanca", "SplashActivity.loadData() " + clazz.getSimpleName()
					+ " - error parseando a json " + e + ": " + e.getMessage());
			Log.e("Salamanca", "SplashActivity.loadData() ERROR CARGANDO DATOS - ELIMINAMOS SHARED PREFERENCES");
			MainActivity.sDeleteData(this);
		}
		return info;
	}

	/**
	 * Sets active and notifies under the splashTread monitor, the same lock the waiting thread
	 * holds while it checks active. A notify that comes before the wait begins is therefore not
	 * lost: the thread sees active false and skips the wait.
	 */
	private void notifyThread(String msg)
	{
		Log.i("Salamanca", msg + " ==> splashTread.notify()");
		// notificamos que se deja de esperar al splashThread.notify()
		synchronized (splashTread)
		{
			// cerramos el splashscreen
			this.active = false;
			splashTread.notify();
		}
	}

	/**
	 * Builds the model only when it is not set yet, so a later duplicate reply keeps the first
	 * object, then serializes and stores it. The jsonResponse argument is replaced by that
	 * serialized text. Replies of any other type return without storing or checking anything.
	 */
	private void setResponse(BasicSiriResult reply, String jsonResponse)
	{
		Log.i("Salamanca", "SetResponse: " + reply.getClass().getSimpleName() + " - " + active);
		boolean esParada = false;
		if (reply instanceof LinesDiscoveryResult)
		{

			long start = System.currentTimeMillis();
			if (lineas == null)
			{
				lineas = new PuntosLineasResponse((LinesDiscoveryResult) reply);
			}
			Log.i("Salamanca",
					"Tiempo new PuntosLineasResponse((LinesDiscoveryResult) " + (System.currentTimeMillis() - start));
			start = System.currentTimeMillis();
			jsonResponse = toJSONString(lineas);
			Log.i("Salamanca", "Tiempo toJSONString(lineas); " + (System.currentTimeMillis() - start));

			storePuntosLineas(jsonResponse);
		}
		else if (reply instanceof StopPointsDiscoveryResult)
		{

			esParada = true;
			long start = System.currentTimeMillis();

			if (paradas == null)
			{
				paradas = new DevuelveParadasResponse((StopPointsDiscoveryResult) reply);
			}
			Log.i("Salamanca", "Tiempo new DevuelveParadasResponse((StopPointsDiscoveryResult) "
					+ (System.currentTimeMillis() - start));
			start = System.currentTimeMillis();
			jsonResponse = toJSONString(paradas);
			Log.i("Salamanca", "Tiempo toJSONString(paradas); " + (System.currentTimeMillis() - start));
			storeDevuelveParadas(jsonResponse);
		}
		else
		{
			return;
		}
		checkLoaded(esParada);
	}

	private void showServerError()
	{
		// isFinishing keeps a dialog off an activity that is closing, and clearing mostrarError
		// stops a second dialog.
		if (mostrarError && !isFinishing())
		{
			mostrarError = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this); builder
					.setMessage("Error de comunicación con el servidor, es posible que la información esté desactualizada.")
					.setPositiveButton("Aceptar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
			alertServerError = builder.create();
			alertServerError.show();

		}

	}

	/**
	 * Writes received under KEY and, when storeVersion is set, the server version too, in one
	 * commit. Null or empty text is skipped. With storeVersion true, nothing is written until
	 * versionServer is above 0, so the JSON is never stored without the version that came with it.
	 */
	private void storeDataWithKey(String received, String KEY, boolean storeVersion)
	{
		if (received == null || received.isEmpty())
		{
			Log.w("Salamanca", "No se guardó: received null o vacío");
		}
		else if (!storeVersion || versionServer > 0)
		{
			long start = System.currentTimeMillis();
			SharedPreferences sharedPr = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor mEditor = sharedPr.edit();
			mEditor.putString(KEY, received);
			if (storeVersion)
			{
				mEditor.putInt(SHARED_KEYS.VERSION_NUMBER.toString(), versionServer);
			}
			// commit blocks until the data is written; setResponse, the caller here, runs on a
			// worker thread.
			mEditor.commit();
			Log.i("Salamanca", "info guardada con KEY " + KEY + " size=" + received.length() + " en SharedPrefs con version: "
					+ versionServer + " - Tiempo " + (System.currentTimeMillis() - start));
		}
		else
		{
			Log.w("Salamanca", "No se guardó: versionServer <= 0");
		}
	}

	private void storeDevuelveParadas(String received)
	{
		Log.i("Salamanca", "Guardando paradas KEY: "+SHARED_KEYS.DEVUELVEPARADAS_JSON.toString());
		storeDataWithKey(received, SHARED_KEYS.DEVUELVEPARADAS_JSON.toString(), true);
	}

	private void storePuntosLineas(String received)
	{
		storeDataWithKey(received, SHARED_KEYS.PUNTOSLINEAS_JSON.toString(), true);
	}

	/**
	 * Returns null on any serialization error, and storeDataWithKey then skips storing.
	 */
	private String toJSONString(Object datos)
	{
		String jsonDecore = null;
		JSONObject json;

		try
		{
			json = JsonParser.objectToJSON(datos);
			jsonDecore = json.toString();

		}
		catch (Exception e)
		{
			Log.e("Salamanca","MainActivity.toJSONString(): - error parseando a json " + e + ": " + e.getMessage());
		}
		return jsonDecore;
	}

	protected void askLineas()
	{
		// The counter is increased before the check. The first call logs 0 and then tests 1, the
		// second tests 2, and both send a request; the third tests 3 and sends nothing.
		Log.i("Salamanca", "Splash Pidiendo puntoslineas al servidor: " + lineasAsked++);
		if (lineasAsked < MAX_PETITIONS && lineas == null)
		{

			lineasTimestamp = System.currentTimeMillis();
			siriServer.getLinesDiscovery(handlerSiriLines);
		}
		else
		{
			Log.i("Salamanca", "No se pidieron lineas: " + lineasAsked + " - " + lineas);
		}
	}

	protected void askParadas()
	{
		Log.i("Salamanca", "Splash Pidiendo paradas al servidor: " + paradasAsked++);
		// Counts the same way as askLineas, so at most two stop requests are sent.
		if (paradasAsked < MAX_PETITIONS && paradas == null)
		{
			pointsTimestamp = System.currentTimeMillis();
			siriServer.getStopPoints(handlerSiriStop);
		}
		else
		{
			Log.i("Salamanca", "No se pidieron paradas: " + paradasAsked + " - " + paradas);
		}
	}

	protected void askVersion()
	{
		Log.i("Salamanca", "Splash Pidiendo version al servidor: " + versionAsked++);
		// Only counts calls. From the third call on it asks for the error dialog, which
		// mostrarError limits to a single display.
		if (versionAsked >= MAX_PETITIONS)
		{
			showServerError();
		}

	}

	/**
	 * requestWindowFeature has to run before setContentView, and onCreate calls this first.
	 * getActionBar is checked for null and wrapped in a try because it may be unavailable.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) protected void hideActionBar()
	{
		// no title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ocultamos al action bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			try
			{
				if (getActionBar() != null)
				{
					getActionBar().setDisplayShowTitleEnabled(false);
				}
			}
			catch (Exception e)
			{
				Log.e("Salamanca", "No existe action bar ");
			}
		}
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.w("Salamanca","SplashActivity.onCreate() " + this.getParent());

		hideActionBar();

		setContentView(R.layout.splash);

		// Creamos el thread para mostrar el splashScreen
		createSplashThread();
		Log.i("Salamanca", "SplashActivity.onCreate() END");

	}

	/**
	 * Starts the splash thread only while it is still NEW, since a Thread can be started only
	 * once. Every resume also starts a loader that passes a fixed version of 3 to
	 * getDataFromSharedMemory: data is fetched from the server when the stored version is below 3
	 * and read from preferences otherwise.
	 */
	@Override protected void onResume()
	{

		super.onResume();
		if (splashTread != null)
		{
			Log.i("Salamanca", "SplashActivity.onResume()");

			if (splashTread.getState() == Thread.State.NEW)
			{
				splashTread.start();
			}

			new Thread(new Runnable()
			{
				@Override public void run()
				{
					Log.i("Salamanca", "SplashActivity.onResume() get version from runnable");
					VersionResponse vr = new VersionResponse();
					vr.version=3;
					getDataFromSharedMemory(vr);
				}
			}).start();
			Log.i("Salamanca", "SplashActivity.onResume() END");

		}
		else
		{
			// splashTread is null only if onCreate did not create it. In that case it is created
			// and started here, without the data loader.
			createSplashThread();
			splashTread.start();
		}

	}

	/**
	 * Returns true, so every touch on the splash is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		event.getAction();
		return true;
	}

	/**
	 * Posted to the UI thread by the splash thread. A missing linlaHeaderProgress view is skipped,
	 * and any error is only logged.
	 */
	public void setLoading(boolean loading)
	{
		try
		{
			setProgressBarIndeterminateVisibility(loading);
			View root = findViewById(R.id.linlaHeaderProgress);
			if (root != null)
			{
				root.setVisibility(loading ? View.VISIBLE : View.GONE);
			}
		}

		catch (Exception e)
		{
			Log.e("Salamanca","SplashActivity.setLoading() error " + e + ": " + e.getMessage());
		}
	}

	/**
	 * Claves usadas para guardar diferentes valores en shared preferences.
	 */
	public enum SHARED_KEYS
	{
		/**
		 * Used as preference keys through toString, which gives the constant's name. ID_USER is
		 * never read or written here.
		 */
		VERSION_NUMBER, PUNTOSLINEAS_JSON, DEVUELVEPARADAS_JSON, ID_USER
	}

}
