/*
 * Registers the device with GCM, sends its registration id to the app's server, and shows incoming
 * messages as toasts. registerDevice needs a network connection. It then checks the device and
 * manifest and registers mHandleMessageReceiver for DISPLAY_MESSAGE_ACTION on the stored context.
 * After that it either starts a GCM registration or hands the existing id to sendTokenDevice.
 * displayMessage sends the broadcast that this receiver listens for, using the same action and
 * EXTRA_MESSAGE key. The static tokenHandler is shared by every instance and stores the server's
 * user id through MainActivity.setUserID.
 */
package com.sylaro.salamanca.util.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import app.http.handler.SimpleReplyHandler;
import app.json.parse.Utils;
import app.http.util.WakeLockHelper;

import com.google.android.gcm.GCMRegistrar;
import com.sylaro.salamanca.GCMIntentService;
import com.sylaro.salamanca.server.AspApiPostSalamanca;
import com.sylaro.salamanca.server.replies.TokenReply;
import com.sylaro.salamanca.server.requests.SendTokenDevice;
import com.sylaro.salamanca.view.MainActivity;

public final class GCMCommonUtilities {
    public static final String EXTRA_MESSAGE = "message";
    public static final String DISPLAY_MESSAGE_ACTION = "com.sylaro.salamanca.DISPLAY_MESSAGE";
    /**
     * Shared by every token upload. On success, the idUser from the server's TokenReply becomes
     * the app's user id through MainActivity.setUserID; error and null replies are only logged.
     */
    private static SimpleReplyHandler<TokenReply> tokenHandler = new SimpleReplyHandler<TokenReply>(TokenReply.class) {

        @Override
        public void doAction(TokenReply reply) {
            Log.i("Salamanca", "doAction TokenReply" + (reply != null ? reply : "ini null"));
            MainActivity.setUserID(reply.idUser);
        }

        @Override
        public void onError(TokenReply reply) {
            Log.e("Salamanca", "onError null reply TokenReply.");
        }

        @Override
        public void onNullReply() {
            Log.e("Salamanca", "Error null reply TokenReply.");
        }
    };
    private Context context;
    /**
     * Belongs to this instance so it can use the stored context, not the one passed to onReceive.
     * It gets no broadcasts until registerDevice has registered it.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            /* Recuperamos el mensaje del extra */
            String newMessage = intent.getExtras().getString(EXTRA_MESSAGE);

            /* Mostramos un toast con que hemos recibido un mensaje */
            WakeLockHelper.acquire(getContext());
            Toast.makeText(getContext(), "Recibido: " + newMessage, Toast.LENGTH_LONG).show();
            WakeLockHelper.release();
        }
    };

    public GCMCommonUtilities(Context context) {
        this.context = context;

    }

    /**
     * Notificar UI
     */
    public static void displayMessage(Context context, String message) {
        Log.i("Salamanca", "GCMCommonUtilities.displayMesage() ");
        // Uses the same action and extra key that the instance receiver filters on and reads, so
        // this message text is what its toast shows.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    /**
     * Enviamos el token del dispositivo asociado al servicio de GCM al servidor
     */
    public static void sendTokenDevice(String gcmToken, int userID) {
        // The upload runs only when userID is 0; any other value makes this call do nothing.
        if (userID == 0) {
            new AspApiPostSalamanca().SendTokenDevice(new SendTokenDevice(gcmToken), tokenHandler);
        }
    }

    public BroadcastReceiver getHandleMessageReceiver() {
        return mHandleMessageReceiver;
    }

    private Context getContext() {
        return this.context;
    }

    /**
     * Every exception, including any thrown by checkDevice or checkManifest, is caught at the end
     * and only logged, so callers get no error back.
     */
    public void registerDevice(int userID) {

        try {
            // Comprobamos la conexión a Internet
            if (!Utils.isNetworkConnected(getContext())) {
                Log.i("Salamanca", "Internet Connection Error Please connect to working Internet connection");
                // Returning here skips registering the receiver too, so broadcasts show no toast
                // until a later call gets past this check.
                return;
            }
            Log.i("Salamanca", "GCM Pre checkDevice");
            GCMRegistrar.checkDevice(context);

            Log.i("Salamanca", "GCM Pre checkManifest");
            GCMRegistrar.checkManifest(context);

            /* Registro mHandleMessageReceiver para que escuche los mensajes con mi action
			 * DISPLAY_MESSAGE_ACTION y muestre un Toast con el mensaje que me ha llegado.
			 */

            Log.i("Salamanca", "GCM Pre registerReceiver");
            context.registerReceiver(mHandleMessageReceiver, new IntentFilter(DISPLAY_MESSAGE_ACTION));

            /* Obtengo el ID de registro de mi aplicación en el GCM */
            Log.i("Salamanca", "GCM Pre getRegistrationId");

            final String regId = GCMRegistrar.getRegistrationId(context);
            // An empty id means nothing is stored yet. In that case register starts a GCM
            // registration and no token is sent from here. Otherwise the stored id is sent right
            // away.
            if (regId.equals("")) {
                // Aún no registrado: registramos la aplicación en GCM
                Log.i("Salamanca", "GCM Pre GCMRegistrar.register");
                GCMRegistrar.register(context, GCMIntentService.SENDER_ID);
            } else {
                Log.i("Salamanca", "GCM Pre isRegisteredOnServer");
                // This check only changes the log and the toast; both branches go on to the same
                // sendTokenDevice call.
                if (GCMRegistrar.isRegisteredOnServer(context)) {
                    Log.i("Salamanca", "GCM Ya registrado en GCM");
                    Toast.makeText(getContext(), "Ya registrado en GCM", Toast.LENGTH_LONG).show();
                    Log.i("Salamanca", "GCM Pre SendTokenDevice - COMPROBAR EN VARIABLE LOCAL SI HEMOS ENVIADO TOKEN AL SERVER");
                } else {
                    Log.i("Salamanca", "GCM Pre SendTokenDevice");
                }
                sendTokenDevice(regId, userID);
            }

        } catch (Exception ex) {
            Log.e("Salamanca", "MainActivity.registerDevice() GCM error " + ex + ": "
                    + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
