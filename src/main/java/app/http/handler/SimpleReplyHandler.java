/*
 * Routes a reply string from a Message bundle to subclass callbacks, like ReplyHandler, but for
 * ErrorInfo subclasses, where success is decided by a numeric error field. handleMessage reads the
 * text under the "receivedString" key and sends empty text, or text starting with "Error ", to
 * onNullReply. Any other text is parsed as JSON into replyClass through JsonParser. A non-zero
 * error goes to onError and zero goes to doAction. JSON, IllegalStateException and
 * NullPointerException failures also end in onNullReply.
 */
package app.http.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.json.parse.AppLogger;
import app.json.parse.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public abstract class SimpleReplyHandler<T extends ErrorInfo> extends Handler {
	
	private String nameReply;
	private String received;
	/**
	 * TAG is taken from getTag() when the instance is built, so a subclass overriding getTag
	 * changes the log tag.
	 */
	String TAG = getTag();
	private boolean loadingFromMemory = false;
	private boolean isJSON = false;
	final Class<T> replyClass;
	
	
	public SimpleReplyHandler(Class<T> replyClass) {
		this.replyClass = replyClass;
	}
	
	public boolean getLoadingFromMemory() {
		return this.loadingFromMemory;
	}
	
	/**
	 * Setting the memory flag also sets isJSON to the same value.
	 */
	public void setLoadingFromMemory(boolean b) {
		this.loadingFromMemory = b;
		setIsJSON(b);
	}
	
	public void setIsJSON(boolean b) {
		this.isJSON = b;
	}
	
	public abstract void onNullReply();
	public abstract void onError(T objReply);
	public abstract void doAction(T objReply);
	
	
	public void addOneTimeHandler(Handler handler) {	
	}
	
	public String getReceivedText() {
		return received;
	}
	
	public String getTag(){
		return "MyHandlerG";
	}
	
	@Override
	public void handleMessage(Message m) {

		Bundle bundle = m.getData();
		String receivedString = bundle.getString ("receivedString");
		
		AppLogger.log(TAG, "receivedString: " + receivedString);
		// The raw value is stored before the null-to-empty substitution, so getReceivedText can
		// return null.
		received = receivedString;
		if (receivedString == null) 				receivedString = "";
		
		if (receivedString.length() == 0 || receivedString.startsWith("Error ")) {
			Log.e(TAG, "Problema recibiendo: " + receivedString);
			onNullReply();
		} else {
			// de String a JSONObject
			try {
				
				JsonParser.setAccessLevel(0);
				JsonParser.verbose = false;
				
				JSONObject jsonObj = new JSONObject(receivedString);
				
				// Y de JSONObject a una subclase de ErrorInfo
				JSONObject jsonObjReply=(nameReply != null && !(nameReply.length() == 0))?jsonObj.getJSONObject(nameReply):jsonObj;
				
				T object = replyClass.cast(JsonParser.populateObject(replyClass, jsonObjReply));
				if (object != null) {
					
					// Example: error 0 reaches doAction; error 3 reaches onError, and errorDesc is
					// logged alongside it.
					if (object.error != 0 ) {
						
						Log.e(TAG, "Handler Error " + object.error+": "+object.errorDesc);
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
	


}
