package com.sylaro.activities;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

/**
 * Actividad genérica que muestra una página web en un WebView.
 * <br/>Los parámetros se pasan como extras del Intent usando las claves de {@link WebviewExtraKey}
 * (mínimo la url que se quiere cargar).
 */

@SuppressLint("NewApi")
public class BasicWebviewActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * onCreate always overwrites this with CustomZoom or 100, so 120 only holds before onCreate
     * runs.
     */
    int initialScale = 120;
    /**
     * Stays null unless OnLoadJavascript is non-empty; once set it always starts with
     * "javascript:".
     */
    String javascriptToInject = null;

    /**
     * Claves de los extras que acepta la actividad.
     */
    public enum WebviewExtraKey{
        /** Obligatorio: contiene la cadena de texto con la pagina web a cargar**/
        WebviewUrl,
        /** No obligatorio: Personaliza el string a mostrar en el action bar**/
        CustomTitle,
        /** No obligatorio: porcentaje de zoom inicial, por defecto 100**/
        CustomZoom,
        /** No obligatorio: contiene el script que se ejecuta al terminar de cargar cada página**/
        OnLoadJavascript
    }

    /**
     * Obtiene el valor de una key almacenado en un extra.
     * @param extrasBundle Bundle con la información de los posibles extras enviados
     * @param key WebviewExtraKey a obtener
     * @return Si la key está presente devuelve su valor, en otro caso devuelve null
     */
    private String getStringExtra(Bundle extrasBundle, String key) {
        if (extrasBundle != null && key !=null) {
            if (extrasBundle.containsKey(key)) {
                // getString can still return null when the key holds a value that is not a String.
                return extrasBundle.getString(key);
            }
        }
        return null;
    }


    /**
     * Obtiene el valor de una key almacenado en un extra.
     * @param extrasBundle Bundle con la información de los posibles extras enviados
     * @param key WebviewExtraKey a obtener
     * @return Si la key está presente devuelve su valor, en otro caso devuelve 100
     */
    private int getIntExtra(Bundle extrasBundle, String key) {
        if (extrasBundle != null && key !=null) {
            if (extrasBundle.containsKey(key)) {
                // A present key holding a non-int value makes getInt return 0, not 100.
                return extrasBundle.getInt(key);
            }
        }
        return 100;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage(String url){


        // Must run after setContentView, otherwise findViewById cannot find the webview.
        webView = (WebView)findViewById(ViewIds.webview);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // The value is a percentage: 100 shows the page at normal size, 150 at one and a half
        // times.
        webView.setInitialScale(this.initialScale);

        // The client is set before loadUrl, so the first page already gets the script and the SSL
        // handling.
        webView.setWebViewClient(new BasicWebviewClient());
        webView.loadUrl(url);

    }

    /**
     * Establece el título de la actividad y del action bar.
     */
    private void setActionBarTitle(String title){

        try{
            setTitle(title);
        }catch (Exception e) {
            Log.e("AndroidUtils","BasicWebviewFragment.actionBarSetTitle() error set title " + e +  ": " + e.getMessage());
        }

        // getSupportActionBar can return null without an action bar; the catch logs that case
        // instead of crashing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            try{
                getSupportActionBar().setTitle(title);
            }catch (Exception e){
                Log.e("AndroidUtils","BasicWebviewFragment.actionBarSetTitle() No existe action bar  error set title " + e +  ": " + e.getMessage());
            }
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.webview);

        Bundle args = getIntent().getExtras();
        String url = getStringExtra(args, WebviewExtraKey.WebviewUrl.toString());

        String customTitle = getStringExtra(args, WebviewExtraKey.CustomTitle.toString());

        this.initialScale = getIntExtra(args, WebviewExtraKey.CustomZoom.toString());

        // An absent title becomes empty, so setTitle never receives null.
        if(customTitle == null)
            customTitle = "";

        // With no url there is nothing to show, so the activity closes before any WebView setup.
        if(url == null){
            Log.e("AndroidUtils", "BasicWebviewFragment No se ha pasado ninguna url para cargar. Cerramos.");
            this.finish();
            return;
        }

        String onLoadJavascript = getStringExtra(args, WebviewExtraKey.OnLoadJavascript.toString());
        if (onLoadJavascript != null && !onLoadJavascript.isEmpty()){
            // añade el prefijo 'javascript:' si falta
            if (!onLoadJavascript.startsWith("javascript:"))
                onLoadJavascript = "javascript:" + onLoadJavascript;
            // Kept in a field so onPageFinished can run it after every page load, not only the
            // first.
            this.javascriptToInject = onLoadJavascript;

        }

        // The page starts loading before the title is set; a failure setting the title is only
        // logged.
        loadWebPage(url);
        setActionBarTitle(customTitle);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    /**
     * Cliente que registra la carga de recursos y ejecuta el script al terminar cada página.
     */
    private class BasicWebviewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.i("AndroidUtils", "onLoadResource: load " + url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("AndroidUtils", "onpagefinished: url  - " + url);
            if (javascriptToInject != null && !javascriptToInject.isEmpty()){
                Log.i("AndroidUtils", javascriptToInject);
                // Loading a javascript: url runs the script in the current page instead of
                // navigating away.
                webView.loadUrl(javascriptToInject);
            }
        }

        @Override
        public void onReceivedSslError( WebView view,  SslErrorHandler handler,  SslError error) {
            Log.w("AndroidUtils", "onReceivedSslError: " + error.toString());
            // Cancelling blocks any page with a certificate error, so such pages never load.
            handler.cancel();
        }

    }


}
