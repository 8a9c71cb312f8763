/*
 * Main menu screen: the first creation in the process launches SplashActivity for a result, and
 * endOfSplash then reads the Intent extras (stop data, line data, user id), sets the title, button
 * images and click handlers, and loads a tweet through TwitterManager. Five of the seven buttons
 * run GoToTabTask, which copies the stop and line data from bundleData into an Intent for
 * TabsActivity together with the chosen tab. The notLoadingNextActivity flag lets one such launch
 * through until the screen pauses, stops, is destroyed or ends the splash again. The times button
 * swaps the main table for a times panel, and Back swaps it back. Static helpers keep a
 * process-wide user id and remove cached SharedPreferences entries.
 */
package com.sylaro.salamanca.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.sylaro.activities.BasicWebviewActivity;
import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.DevuelveParadasResponse;
import com.sylaro.salamanca.model.PuntosLineasResponse;
import com.sylaro.salamanca.util.TwitterManager;
import com.sylaro.salamanca.util.gcm.GCMCommonUtilities;

import java.util.Date;

/**
 * 
 * 
 * UNA VEZ CARGADA, esta Actividad es traspasada a {@link TabsActivity}
 * 
 * 
 */
public class MainActivity extends Activity {

    /**
     * Read and cleared by GoToTabTask, so rapid taps start one TabsActivity. It is set back to
     * true in endOfSplash, onPause, onStop and onDestroy, so another launch is allowed once this
     * screen has left the foreground.
     */
    private boolean notLoadingNextActivity = true; // Para evitar múltiples
                                                   // activities

    private static boolean firstInstantiation = true; // Control de la primera
                                               // instancia (de todas las
                                               // actividades posibles) para la
                                               // primera inicialización de
                                               // datos en la app

    public static final String TAG = "Salamanca";

    /**
     * The enum names, through toString(), are the keys of Bundle and Intent extras, so the sender
     * and reader of each extra must use the same constant.
     */
    public enum Messages {
        MSG_PARADAS, MSG_PUNTOSLINEAS, MSG_FIRST_TAB, ID_USER,
    }

    /**
     * Stays null until endOfSplash receives an Intent with extras; GoToTabTask reads the stop and
     * line data from it later.
     */
    private Bundle bundleData; // datos pasados por el Intent desde la
                               // SplashActivity
    private static int userID;
    
    /**
     * True while the times panel is shown in place of the main table; only toggleTiempos flips it,
     * and onBackPressed reads it.
     */
    private boolean onTiempos = false;
    
    /**
     * Given this activity and the id of the layout where the tweet is shown; used in endOfSplash,
     * onCreate, onResume and deleteData.
     */
    private TwitterManager twitter = new TwitterManager(this, R.id.my_tweet_layout);
    /**
     * Used in onCreate to register the device while no user id is known, and its message receiver
     * is unregistered in onDestroy.
     */
    private GCMCommonUtilities gcmUtil = new GCMCommonUtilities(this);
    /**
     * Cancelled in onDestroy when it is non-null.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;


    
    /**
     * endOfSplash can run twice (from onCreate and from onActivityResult), so this runs twice;
     * setOnClickListener keeps a single listener per view, so the second pass replaces the
     * handlers instead of adding duplicates.
     */
    private void addButtonListeners() {
        // Listener del botón de tiempos
        final View buttonTiempos = findViewById(R.id.buttonTiempos);
        buttonTiempos.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleTiempos();
            }
        });

        // Listener del botón de favoritos
        final View buttonFavoritos = findViewById(R.id.buttonFavoritos);
        buttonFavoritos.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // lanzamos pestaña con favoritos
                new GoToTabTask().execute(TabsActivity.EachTab.FAVORITOS);
            }
        });

        // Listener del botón para ir a la pestaña de comollegar
        final View buttonComollegar = findViewById(R.id.buttonComollegar);
        buttonComollegar.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // lanzamos pestaña con comollegar
                new GoToTabTask().execute(TabsActivity.EachTab.COMOLLEGAR);
            }
        });

        // Listener del botón para ir a la pestaña de alertas
        final View buttonAlertas = findViewById(R.id.buttonAlertas);
        buttonAlertas.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // lanzamos pestaña con alertas
                new GoToTabTask().execute(TabsActivity.EachTab.ALERTAS);
            }
        });

        // Listener del botón de cargar url de la web con información
        final View buttonInfo = findViewById(R.id.buttonInfo);
        buttonInfo.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInfoWeb();
            }
        });

        // Listener del botón para ir a la pestaña de mapa
        final View buttonMenuMapa = findViewById(R.id.buttonMenuMapa);
        buttonMenuMapa.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // lanzamos pestaña con mapa
                new GoToTabTask().execute(TabsActivity.EachTab.MAPA);
            }
        });

        // Listener del botón para ir a la pestaña de líneas
        final View buttonMenuLineas = findViewById(R.id.buttonMenuLineas);
        buttonMenuLineas.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // lanzamos pestaña con líneas
                new GoToTabTask().execute(TabsActivity.EachTab.LINEAS);
            }
        });
    } // addButtonListeners()
    
    // Image source (normal, pressed) , id de la view
    private void addImageSource( int idView, int id, int idclick) {
        // A StateListDrawable uses the first state set that matches, in insertion order; the empty
        // set matches every state, so it must be added last or the pressed/focused image would
        // never show.
        StateListDrawable img = new StateListDrawable();
        img.addState(new int[] { android.R.attr.state_pressed },
                                                getResources().getDrawable(idclick));
        img.addState(new int[] { android.R.attr.state_focused },
                                                getResources().getDrawable(idclick));
        img.addState( new int[] {},
                                                getResources().getDrawable(id));
        // Missing views are skipped quietly; a bad drawable id throws instead, and addImageSources
        // catches that.
        if (findViewById(idView) != null)
            ((Button)findViewById(idView)).setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
    }
    /**
     * One try block wraps all seven calls, so the first failure skips the remaining buttons and is
     * only logged as a warning.
     */
    private void addImageSources()
    {
        try {
    	    addImageSource(R.id.buttonTiempos, R.drawable.menureloj, R.drawable.menurelojsel);
    	    addImageSource(R.id.buttonFavoritos, R.drawable.menufavorito, R.drawable.menufavoritosel);
    	    addImageSource(R.id.buttonComollegar, R.drawable.menucomollegar, R.drawable.menucomollegarsel);
    	    addImageSource(R.id.buttonAlertas, R.drawable.menualerta, R.drawable.menualertasel);
    	    addImageSource(R.id.buttonInfo, R.drawable.menuinfo, R.drawable.menuinfosel);
    	    addImageSource(R.id.buttonMenuMapa, R.drawable.menumapa, R.drawable.menumapasel);
    	    addImageSource(R.id.buttonMenuLineas, R.drawable.mapalineas, R.drawable.mapalineassel);
        } catch (Exception e) {
            Log.w(TAG, "addImageSources() - " + e + ": " + e.getMessage());
        }
    }

    // Cambia el texto superior de la actionbar
    private void customActionBar() {
        // Needs menu_activity to be set already; it runs from endOfSplash, which onCreate calls
        // after setContentView.
        TextView textView = (TextView) findViewById(R.id.title_text);
        String title = getResources().getString(R.string.actionbar_menuprincipal);
        textView.setText(title);
    }

    /**
     * Each call has its own try, so a failure for one key is logged and the caller moves on to the
     * next key; commit writes synchronously before returning.
     */
    public static void deleteKey(String key, Activity activity) {
        try {
            String msg = null;
            Log.i(TAG, "MainhActivity.deleteKey() borrando " + key);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    editor.remove(key);
                    editor.commit();
                    msg = "MainhActivity.deleteKey() CLAVE BORRADA " + key;
                } else
                    msg = "MainhActivity.deleteKey() borrando - \tSharedPreferences.Editor null";
            } else
                msg = "MainhActivity.deleteKey() borrando - PreferenceManager null";
            Log.w(TAG, msg);
        } catch (Exception e) {
            Log.e(TAG, "No se borró la clave " + key + " - " + e + ": " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * TargetApi lets the API 21 call compile without a lint error; the runtime SDK check below
     * keeps older devices on finish().
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void endActivity() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Also removes the task from the recent-apps list, which finish() does not.
            finishAndRemoveTask();
        } else {
            finish();
        }

    }

    
    /**
     * For the first instance this runs twice: once from onCreate with the launching Intent, then
     * from onActivityResult with the splash result. Null data keeps the earlier bundleData.
     * Example: a result carrying ID_USER = 42 sets userID to 42, while a result without that key
     * leaves userID unchanged.
     */
    private void endOfSplash(Intent data) {
        
        Log.i(TAG, "MainActivity endofsplash");
        notLoadingNextActivity = true;
        
        if (data != null)
            bundleData = data.getExtras(); // Guardamos datos pasados a esta
                                           // Activity en forma de BUNDLE
        String idUser = Messages.ID_USER.toString();
        if (bundleData != null && bundleData.containsKey(idUser))
            MainActivity.userID = bundleData.getInt(idUser);
        
        customActionBar();        
        addImageSources();
        addButtonListeners();
        
        twitter.loadTweetFromInternet(); // Cargamos el tweet
        twitter.loadTweet();

    }
    
    /**
     * Depth-first walk that logs every descendant; level grows by one per nesting, so the children
     * of a ViewGroup found at level 0 are logged with level 1.
     */
    public static void exploreChildren(ViewGroup v,int level) {
        if ( v == null )
            return;
        for (int i = 0;i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            Log.e (TAG, "exploreChildren() (" + level + ": " + v + ") - " + i + ": " + c);
            if (c instanceof ViewGroup)
                exploreChildren((ViewGroup) c,level + 1);
        }
    }
    
    public static int getUserID() {
        return MainActivity.userID;
    }

    // Borra los datos guardados en SharedPreferences
    public static void sDeleteData(Activity activity) {
        // Removes the stored version number and both cached JSON responses; the clean menu then
        // tells the user to reopen the app to download the data again.
        deleteKey(SplashActivity.SHARED_KEYS.VERSION_NUMBER.toString(), activity);
        deleteKey(SplashActivity.SHARED_KEYS.DEVUELVEPARADAS_JSON.toString(), activity);
        deleteKey(SplashActivity.SHARED_KEYS.PUNTOSLINEAS_JSON.toString(), activity);
    }
    
    /**
     * Besides storing the id, this immediately asks TabsActivity to fetch the alerts for it.
     */
    public static void setUserID(int userID) {
        MainActivity.userID = userID;
        TabsActivity.getAlertsFromServer(); // Pedimos las alertas que tiene reservadas
    }
    
    private void showInfoWeb() {
        // The Bundle carries the URL, title and zoom under BasicWebviewActivity's keys; putExtras
        // merges it with the two plain extras added directly on the Intent.
        Intent i = new Intent(this, BasicWebviewActivity.class);
        Bundle b = new Bundle();
        i.putExtra("randomShit", "random");
        b.putString(BasicWebviewActivity.WebviewExtraKey.WebviewUrl.toString(), 
                "http://app.bus-info.example/");
        b.putString(BasicWebviewActivity.WebviewExtraKey.CustomTitle.toString(), "Información");
        b.putInt(BasicWebviewActivity.WebviewExtraKey.CustomZoom.toString(), 150);
        i.putExtra("randomShit2", "more random");
        i.putExtras(b);
        startActivity(i);
    }

    // Iniciamos actividad splash
    private void startSplash() {
        Log.i(TAG, "MainActivity startSplash");
        // onActivityResult does not check request code 1 or the result code; any result goes to
        // endOfSplash.
        Intent i = new Intent(this, SplashActivity.class);
        // El resultado del splash se recibe en onActivityResult()
        startActivityForResult(i, 1);
    }

    /**
     * Example: with onTiempos false, the main table becomes GONE, the times panel VISIBLE, and the
     * flag turns true; the next call reverses all three.
     */
    private void toggleTiempos() {
        final View tLayout = findViewById(R.id.menuTiempos);
        Log.i(TAG, "onCreate() tiempos size " + tLayout.getWidth());
        findViewById(R.id.menuPrincipalTable).setVisibility(onTiempos ? ViewGroup.VISIBLE
                : ViewGroup.GONE);
        tLayout.setVisibility(!onTiempos ? ViewGroup.VISIBLE : ViewGroup.GONE);
        onTiempos = !onTiempos;
    }
    
    public void deleteData() {
        sDeleteData(this);
        if (twitter != null)
            twitter.deleteData();
    }
    
    public void deleteKey(String key) {
        deleteKey (key, this);
    }

    protected void hideActionBar() {

        // requestWindowFeature must be called before setContentView or Android throws, which is
        // why onCreate calls this first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Setup action bar by honeycomb version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            try {
                // With the no-title feature there may be no action bar, so null is checked and any
                // exception is only logged.
                if (getActionBar() != null)
                    getActionBar().setDisplayShowTitleEnabled(false);
            } catch (Exception e) {
                Log.e(TAG, "No existe action bar ");
            }

        }
    } // hideActionBar() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "MainActivity onActivityResult");
        // Runs with the splash result whatever resultCode is; null data keeps the extras taken
        // from the launching Intent.
        endOfSplash(data);
        // Reintento de carga del tweet si ha fallado (este Runnable no se ejecuta)
        Runnable loadTwitter = new Runnable() {
            
            public void run() {
                Log.i(TAG, "MainActivity.onActivityResult()  loadTwitter Runnable sleep + 10000. " + new Date() );
                // The wait happens off the UI thread; loadTweet is then posted to the UI thread
                // through runOnUiThread.
                try { Thread.sleep(10000);} catch(Exception e) {}
                Log.i(TAG, "MainActivity.onActivityResult()  loadTwitter  after sleep + 10000. " + new Date() );
                try {
                    Log.i(TAG, "MainActivity.onActivityResult()  loadTwitter Runnable after sleep.  twitterApi.failed(): " + twitter.failed());
                    if (twitter.failed()) {
                        runOnUiThread( new Runnable() {
                            
                            @Override
                            public void run() {
                                 twitter.loadTweet();    
                            }
                            
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "MainActivity.onActivityResult()  loadTwitter Runnable Error " + e + ": " + e.getMessage());
                    e.printStackTrace();
                }
            }// Runnable.run()
        };
    }
    
    @Override
    public void onBackPressed() {
        Log.i(TAG, "MainActivity.onBackPressed: ");
        // The first Back closes the times panel, and only a Back from the main table leaves the
        // activity.
        if (onTiempos)
            toggleTiempos();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "MainActivity onCreate firstInstantiation " + firstInstantiation);

        // Only the first instance in the process starts the splash. The flag is cleared here, so
        // the check below always passes, and endOfSplash also runs with the launching Intent.
        if (firstInstantiation) {
            firstInstantiation = false;
            startSplash();
        }
        // Kept before setContentView because of requestWindowFeature.
        hideActionBar();

        setContentView(R.layout.menu_activity);
        if (!firstInstantiation)
            endOfSplash(getIntent());
        
        if (twitter != null)
            twitter.loadTweet();
        
        if (gcmUtil != null) {
            // Registers only while userID is still 0, that is, while no id came in the splash
            // extras.
            if (userID == 0)
                gcmUtil.registerDevice(userID);
        }
    }// onCreate()

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "MainActivity onDestroy() ");
        notLoadingNextActivity = true;
        // cancel(true) also interrupts the task's thread if it is running.
        if (mRegisterTask != null)
            mRegisterTask.cancel(true);
        if (gcmUtil != null) {
            try {
            // unregisterReceiver throws if the receiver was never registered; the catch logs it,
            // and GCMRegistrar.onDestroy is then skipped.
            unregisterReceiver(gcmUtil.getHandleMessageReceiver());
            GCMRegistrar.onDestroy(this);
            }catch (Exception e) {Log.e(TAG, "UnRegister Receiver Error > " + e.getMessage());}
        }

    }

    // Procesamos las opciones del menú
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        Log.i(TAG, "onOptionsItemSelected " + id);
            
        // Clears the cached data, then shows a dialog whose OK button closes the activity.
        if (id == R.id.menu_itemClean) {
            Log.i(TAG, "onOptionsItemSelected == menu_itemClean");
            deleteData();
            this.showMessage("Ahora se cerrará la aplicación.\n" + "Vuelva a abrirla para "
                            + "descargar los datos actualizados.");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        notLoadingNextActivity = true; // Para evitar múltiples click en los
                                       // botones
        Log.i(TAG, "MainActivity onPause() ");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.w(TAG, "MainActivity onResume()");
        if (twitter != null)
            twitter.loadTweet();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "MainActivity onStop() ");
        notLoadingNextActivity = true; // Para evitar múltiples click en los
                                       // botones
    }

    /**
     * Returns null without building a dialog when the activity is finishing; otherwise returns the
     * shown dialog.
     */
    public AlertDialog showMessage(final String msg) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    // Both branches close the screen; on API 21 and up endActivity also removes
                    // the task.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        endActivity();
                    else
                        finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            return alert;
        } else
            return null;
    }
    
    /**
     * The data and its timestamp go into one editor commit, so they are stored together. Null or
     * empty data writes nothing, not even the timestamp. Example: data "abc" with time 1000 stores
     * "abc" under key and 1000 under keyTS.
     */
    public void storeDataWithKey(String data, String key,
                                    long time,
                                    String keyTS) {
        if (data != null && !data.isEmpty()) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPref.edit();
            long t1 = System.currentTimeMillis();
            editor.putString(key, data);
            editor.putLong(keyTS, time);
            editor.commit();
            long t2 = System.currentTimeMillis();
            Log.i(TAG, "info guardada con KEY " + key
                            + " size=" + data.length()
                            + " en SharedPrefs con time: " + time
                            + " - Tiempo " + (t2-t1));
        } else
            Log.w(TAG, "No se guardó: received null o vacío");
    } 
    
    /**
     * doInBackground runs on a worker thread and starts the activity there. The check-and-clear of
     * notLoadingNextActivity makes a second tap return null: the first tap clears the flag, and
     * the second finds it false.
     */
    private class GoToTabTask extends AsyncTask<TabsActivity.EachTab, String, Intent> {

        @Override
        protected Intent doInBackground(TabsActivity.EachTab... args) {
            Intent o = null;
            try {
                // Throwing here jumps to the catch, which logs the message and returns null
                // without starting anything.
                if (args.length == 0)
                    throw new Exception ("The task should not be called without params");
                Log.i(TAG, "MainActivity.goToNextActivityReal(): ");
                if (notLoadingNextActivity) {
                    notLoadingNextActivity = false;
                    TabsActivity.EachTab tab = args[0];
                    Intent i = new Intent(MainActivity.this, TabsActivity.class);
                    // If either extra is missing, TabsActivity still starts, just without that
                    // data.
                    if (bundleData != null && bundleData.containsKey(Messages.MSG_PARADAS.toString())) {
                        Log.i(TAG, "MainActivity encontradas paradas MSG");
                        DevuelveParadasResponse paradas = (DevuelveParadasResponse) bundleData
                                .get(Messages.MSG_PARADAS.toString());
                        if (paradas != null)
                            i.putExtra(Messages.MSG_PARADAS.toString(), paradas);
                    } else
                        Log.e(TAG, "MainActivity no encontró paradas MSG -- Pidiendo paradas al servidor");
                    if (bundleData != null && bundleData.containsKey(Messages.MSG_PUNTOSLINEAS.toString())) {
                        Log.i(TAG, "MainActivity encontradas puntoslineas MSG");
                        PuntosLineasResponse lineas = (PuntosLineasResponse) bundleData
                                .get(Messages.MSG_PUNTOSLINEAS.toString());
                        if (lineas != null)
                            i.putExtra(Messages.MSG_PUNTOSLINEAS.toString(), lineas);
                    } else
                        Log.e(TAG, "MainActivity no encontró lineas MSG -- Pidiendo líneas al servidor");
                    // The tab is passed as its enum name string under the MSG_FIRST_TAB key.
                    if (tab != null)
                        i.putExtra(Messages.MSG_FIRST_TAB.toString(), tab.name());
                    startActivity(i);
                    o = i;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage().toString());
            }
            // Returns the started Intent, or null when the launch was blocked or failed;
            // onPostExecute only logs.
            return o; 
        }
        
        protected void onPreExecute (){
            Log.i(TAG, "onPreExecute(): displaying progess");
        }
        
        protected void onPostExecute (Intent o) {
            Log.i(TAG, "onPostExecute(): starting activity result");
            // invoked on the UI thread after the background computation finishes.
        }
    } 
}
