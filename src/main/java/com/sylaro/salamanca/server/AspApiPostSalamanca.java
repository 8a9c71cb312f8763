/*
 * Every ServerApi call goes through ApiClient's asynchronous sender, so each reply comes back
 * through the handler passed in, not as a return value. The four call methods are identical apart
 * from their request and reply types.
 */
package com.sylaro.salamanca.server;

import app.http.handler.ApiClient;
import app.http.handler.SimpleReplyHandler;

import com.sylaro.salamanca.server.replies.AlertReply;
import com.sylaro.salamanca.server.replies.TokenReply;
import com.sylaro.salamanca.server.requests.DeleteUserAlert;
import com.sylaro.salamanca.server.requests.GetUserAlerts;
import com.sylaro.salamanca.server.requests.SendTokenDevice;
import com.sylaro.salamanca.server.requests.SetUserAlert;

/**
 * JSON POST client of the app's own server: each request goes to serverUrl + "api/" + its name.
 */
public class AspApiPostSalamanca extends ApiClient implements ServerApi {
	/**
	 * The system property "salamanca.api.url" replaces it; it must end with a slash.
	 */
	public static final String URL = "http://api.bus-info.example/";

	/**
	 * The address comes from the system property when it is set, otherwise from URL. It is looked
	 * up on every call and not cached here.
	 */
	@Override
	public String getServerUrl() {
		return System.getProperty("salamanca.api.url", URL);
	}

	@Override
	public String getControlKey() {
		// Null: this client supplies no control key.
		return null;
	}

	@Override
	public String getTAG() {
		// This is the same tag as the Log calls elsewhere in the app.
		return "Salamanca";
	}

	@Override
	public void SetUserAlert(SetUserAlert request, SimpleReplyHandler<AlertReply> handler) {
		sendAsynchronousRequest(request, handler);
	}

	@Override
	public void DeleteUserAlert(DeleteUserAlert request, SimpleReplyHandler<AlertReply> handler) {
		sendAsynchronousRequest(request, handler);
	}

	@Override
	public void GetUserAlerts(GetUserAlerts request, SimpleReplyHandler<AlertReply> handler) {
		sendAsynchronousRequest(request, handler);
	}

	@Override
	public void SendTokenDevice(SendTokenDevice request, SimpleReplyHandler<TokenReply> handler) {
		sendAsynchronousRequest(request, handler);
	}
}
