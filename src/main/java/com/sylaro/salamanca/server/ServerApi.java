/*
 * Declares the alert and device-token calls that AspApiPostSalamanca posts to the server.
 */
package com.sylaro.salamanca.server;

import app.http.handler.SimpleReplyHandler;

import com.sylaro.salamanca.server.replies.AlertReply;
import com.sylaro.salamanca.server.replies.TokenReply;
import com.sylaro.salamanca.server.requests.DeleteUserAlert;
import com.sylaro.salamanca.server.requests.GetUserAlerts;
import com.sylaro.salamanca.server.requests.SendTokenDevice;
import com.sylaro.salamanca.server.requests.SetUserAlert;

/**
 * Calls of the app's own server. Each reply reaches the given handler, not a return value.
 */
public interface ServerApi {

	/**
	 * The three alert calls answer with AlertReply, whose alerts array holds the user's whole list
	 * after the call.
	 */
	void SetUserAlert(SetUserAlert request, SimpleReplyHandler<AlertReply> handler);

	void DeleteUserAlert(DeleteUserAlert request, SimpleReplyHandler<AlertReply> handler);

	void GetUserAlerts(GetUserAlerts request, SimpleReplyHandler<AlertReply> handler);

	/**
	 * This is the only call answered with TokenReply.
	 */
	void SendTokenDevice(SendTokenDevice request, SimpleReplyHandler<TokenReply> handler);
}
