/*
 * Turns a reply string carried in a Message bundle into a typed BaseResponse subclass and routes
 * it to one of three subclass callbacks. handleMessage reads the text under the receivedString key
 * and the optional fromSharedMemory flag. Empty text, or text starting with "Error ", counts as no
 * reply. Any other text is parsed as JSON, optionally narrowed to the child named by nameReply,
 * and filled into replyClass through JsonParser. The fields received and fromMemory are
 * overwritten on every message, so the getters always report the latest one.
 */
package app.http.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import app.http.model.BaseResponse;
import app.json.parse.AppLogger;
import app.json.parse.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReplyHandler<T extends BaseResponse> extends Handler{
	
	protected String nameReply;
	protected Argument sentArguments;
	String received = "";
	private Class<T> replyClass;
	private boolean fromMemory = false;
	
	
	public ReplyHandler(Class<T> clase, String name){
		super();
		replyClass = clase;
		// A null name is stored as empty, which later means the whole top-level JSON object is
		// parsed instead of a named child.
		nameReply = (name != null) ?name :"";
	}
	
	
	public abstract void onNullReply();
	public abstract void onError(T reply);
	public abstract void doAction(T reply);
		
	/**
	 * Only one argument is held, so a second call replaces the first; returning this allows
	 * chaining right after construction.
	 */
	public ReplyHandler<T> addArgument(Argument arg) {
		sentArguments = arg;
		return this;
	}
	
	
	public String getReceivedText() {
		return received;
	}
	
	public enum ReplyKey{
		receivedString,
		fromSharedMemory;
	}
	
	public static String TAG = "MyHandler";
	
	@Override
	public void handleMessage(Message m) {
		
		Bundle bundle = m.getData();
		String receivedString = bundle.getString (ReplyKey.receivedString.toString());
		// A bundle without the flag counts as not loaded from memory.
		fromMemory = bundle.containsKey(ReplyKey.fromSharedMemory.toString()) ? bundle.getBoolean(ReplyKey.fromSharedMemory.toString() ) : false;
		AppLogger.log(TAG, "receivedString (fromMemory: " + fromMemory + ") : " + receivedString);
		// The raw value is kept before the null-to-empty substitution, so getReceivedText can
		// return null.
		received = receivedString;
		if (receivedString == null) {
			receivedString = "";
		}
		
		if (receivedString.length() == 0 || receivedString.startsWith("Error ")) {
			Log.e(TAG, "Problema recibiendo: " + receivedString);
			onNullReply();
		} else {
			try {
				
				JsonParser.setAccessLevel( 0 );
				JsonParser.verbose = false;
				
				// de String a JSONObject
				JSONObject jsonObj = new JSONObject (receivedString);
				
				// Y de JSONObject a una subclase de BaseResponse
				JSONObject jsonObjReply=!(nameReply.length() == 0)?jsonObj.getJSONObject(nameReply):jsonObj;
				
				T object = replyClass.cast(JsonParser.populateObject(replyClass, jsonObjReply ));
				if (object != null) {
					
					// Example: cod "ok", "" or null reaches doAction, while cod "E12" reaches
					// onError.
					if (object.cod != null && object.cod.length() != 0 &&  !object.cod.equalsIgnoreCase("OK")) {
						Log.e(TAG, "Handler Error " + object.cod);
						onError(object);
					} else {
						Log.e(TAG, "Todo ok: doAction");
						doAction(object);
					}
					
				} else {
					Log.e(TAG, "Objeto parseado nulo! :(");
					onNullReply();
				}
				
			} catch (JSONException e) {
				// All three caught failures end in onNullReply, so subclasses get a single
				// callback for unreadable replies.
				Log.e(TAG, "Error convertiendo a JSON. " + e.getMessage());
				onNullReply();
			} catch (IllegalStateException e) {
				Log.w(TAG, "Ventana movida IllegalStateException: "+ e.getMessage());
				onNullReply();
			} catch (NullPointerException e) {
				Log.w(TAG, "Ventana movida NullPointerException: "+ e.getMessage());
				e.printStackTrace();
				onNullReply();
			}
		}
		
	}

	public boolean isFromMemory() {
		return fromMemory;
	}


	public static interface Argument extends  Parcelable {
	}
	

}
