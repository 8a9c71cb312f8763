/*
 * Turns a raw reply string into a typed result object and hands it to a subclass callback. The
 * string arrives either in a Message bundle under "receivedString" or by a direct call. XML
 * replies are cut down to the nameReply element, stripped of namespace declarations and converted
 * with org.json's XML class. JSON replies, used when loading from memory, are parsed directly.
 * JsonParser then populates replyClass from the selected object: success goes to doAction, while
 * empty, "Error "-prefixed or unparseable input goes to onNullReply. The received field keeps the
 * last text handled.
 */
package com.sylaro.salamanca.siri.server;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.json.parse.AppLogger;
import app.json.parse.JsonParser;

import com.sylaro.salamanca.siri.server.responses.BasicSiriResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public abstract class SiriHandler<T extends BasicSiriResult> extends Handler {
	private Class<T> replyClass;	// nos indica cómo convertir el JSON a un objeto con el JsonParser

	protected String nameReply;

	private boolean loadingFromMemory = false;

	private String received = "";

	/**
	 * @param replyClass clase donde parsear el JSON
	 * @param replyName Accedemos directamente en el JSON a los atributos que contiene replyName. Metemos
	 * todo el JSON si replyName es vacío ("")
	 */
	public SiriHandler(Class replyClass, String replyName) {
		this.replyClass = replyClass;
		// A null name is stored as empty, which makes the whole JSON object, not a child of it,
		// the source for population.
		this.nameReply = replyName != null? replyName : "";
	}

	public abstract void doAction(T reply);
	public abstract void onError(T reply);
	public abstract void onNullReply();

	public boolean getLoadingFromMemory() {
		return loadingFromMemory;
	}

	public String getReceivedText() {
		return received;
	}

	@Override
	public void handleMessage(Message message) {
        // A missing bundle key gives null, which the string overload treats as empty.
        String receivedString = message.getData().getString("receivedString");
        handleMessage(receivedString);
	}

	public void handleMessage(String receivedString) {
        String value = receivedString == null? "" : receivedString;

        // Empty text or text starting with "Error " skips parsing entirely and leaves received
        // unchanged.
        if (value.length() != 0 && !value.startsWith("Error ")) {
            received = value;
    		try {
    			Log.i("Salamanca", "SiriHandler " + nameReply + " loadingFromMemory " + loadingFromMemory);

    			JSONObject json;

    			// isJSON is false unless setIsJSON or setLoadingFromMemory has switched it.
    			if(!isJSON) {
    				String startTag = "<" + nameReply + ">";
    				String endTag = "</" + nameReply + ">";
    				int iniIndex = value.indexOf(startTag);
    				// Example: nameReply "X" and value "a<X>1</X>b" give iniIndex 1 and endIndex 5
    				// + 4 = 9, so the slice is "<X>1</X>".
    				int endIndex = value.indexOf(endTag) + endTag.length();
    				Log.i("Salamanca", "SiriHandler " + nameReply + " ini: " + iniIndex + " - end: " + endIndex);
    				value = value.substring(iniIndex, endIndex);	// Borramos todo lo que no sea exactamente lo que necesitamos
    				// These declarations are removed so they do not turn into xmlns keys in the
    				// JSON given to JsonParser.
    				value = value.replace(" xmlns=\"http://tempuri.org/\"", "");
    				value = value.replace(" xmlns=\"http://www.siri.org.uk/siri\"", "");
    				value = value.replace(" xmlns=\"\"", "");

    				long ini = System.currentTimeMillis();
    				json = XML.toJSONObject(value);
    				Log.i("Salamanca", "SiriHandler " + nameReply + " XML.toJSONObject tiempo: " + (System.currentTimeMillis() - ini));
    			} else {
    				long ini = System.currentTimeMillis();
    				json = new JSONObject(value);
    				Log.i("Salamanca", "SiriHandler " + nameReply + " new JSONObject(value) tiempo: " + (System.currentTimeMillis() - ini));

    			}

    			received = json.toString();	// Para poder coger un JSON bien formado de aquí
    			// Replies replayed from memory are not logged a second time.
    			if(!loadingFromMemory) {
    				AppLogger.log("Salamanca", "SiriHandler " + nameReply + " JSON: " + getReceivedText());
    			}

    			// These are static JsonParser settings, so they are reset before every parse and
    			// shared by all handlers.
    			JsonParser.setAccessLevel(0);
    			JsonParser.verbose = false;
    			if (json != null) {
    				// When nameReply is set, the top-level JSON must hold that key; otherwise
    				// getJSONObject throws JSONException and onNullReply runs.
    				JSONObject jsonReply = nameReply.length() != 0? json.getJSONObject(nameReply) : json;
    				long ini = System.currentTimeMillis();
    				// A null result from population goes to onNullReply below.
    				T reply = replyClass.cast(JsonParser.populateObject(replyClass, jsonReply));
    				Log.i("Salamanca", "SiriHandler " + nameReply + " populating tiempo: " + (System.currentTimeMillis() - ini));

    				if(reply != null) {
    					if(reply != null) {
    						Log.e("Salamanca", "Todo ok: doAction");
    						doAction(reply);
    					} else {
    						Log.e("Salamanca", "Handler Error ");
    						onError(reply);
    					}
    				} else {
    					Log.e("Salamanca", "Objeto parseado nulo! :(");
    					onNullReply();
    				}
    			}
    		} catch (JSONException e) {
    			// JSON, state, null-pointer and slicing failures are all reported the same way
    			// through onNullReply.
    			Log.e("Salamanca", "SiriHandler " + nameReply + " Error convertiendo a JSON. " + e.getMessage());
    			onNullReply();
    		} catch(IllegalStateException e) {
    			Log.e("Salamanca", "SiriHandler " + nameReply + " IllegalStateException: " + e.getMessage());
    			onNullReply();
    		} catch(NullPointerException | StringIndexOutOfBoundsException e) {
    			// A reply without the opening or closing element of nameReply ends here too.
    			Log.e("Salamanca", "SiriHandler " + nameReply + " " + e.getClass().getSimpleName() + ": " + e.getMessage());
    			e.printStackTrace();
    			onNullReply();
    		}
    	} else {
            Log.e("Salamanca", "SiriHandler Problema recibiendo: " + value);
            onNullReply();
        }
}

	public void setIsJSON(boolean isJSON) {
		this.isJSON = isJSON;
	}
	/**
	 * The default is false, so fresh handlers expect XML.
	 */
	private boolean isJSON = false;

	public void setLoadingFromMemory(boolean loadingFromMemory) {
		this.loadingFromMemory = loadingFromMemory;

		// Loading from memory implies JSON input, so text saved from getReceivedText can be fed
		// back in; that text is JSON after a successful conversion.
		setIsJSON(loadingFromMemory);
	}

	/**
	 * Handler whose three callbacks only log, for calls whose reply content is not used.
	 */
	public static class SiriHandlerVoid extends SiriHandler<BasicSiriResult> {
		public SiriHandlerVoid(Class replyClass, String name) {
			super(replyClass, name);
		}

		@Override
		public void doAction(BasicSiriResult reply) {
			Log.i("Salamanca", "SiriHandlerVoid action ok ");
		}

		@Override
		public void onError(BasicSiriResult reply) {
			Log.i("Salamanca", "SiriHandlerVoid error reply ");
		}

		@Override
		public void onNullReply() {
			Log.i("Salamanca", "SiriHandler null reply ");
		}
	}
}
