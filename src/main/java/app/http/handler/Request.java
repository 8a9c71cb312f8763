/*
 * Base for request objects that serializes their own fields to JSON through JsonParser and derives
 * an endpoint name from the concrete class name.
 */
package app.http.handler;

import android.util.Log;

import app.json.parse.JsonParser;

public abstract class Request { 

	public static String TAG = "ParentRequest";
	
	public String getJson(){
		Log.i(TAG, "ParentRequest.getJSON "+getClass().getSimpleName());
		try {
			return JsonParser.objectToJSON(this).toString();
		} catch (Exception e) {
			Log.e(TAG, "ParentRequest.getJSON "+getClass().getSimpleName()+" error "+e+": "+e.getMessage());
			e.printStackTrace();
		}
		// Any serialization failure yields the literal text "error" instead of JSON.
		return "error";
	}
	
	public String getUrlMethod() {
		final String name = getClass().getSimpleName();
		// Only the first letter is lower-cased: a subclass GetUser yields getUser.
		return name.substring(0,1).toLowerCase() + name.substring(1);
	}
}
