package com.sylaro.salamanca.server.replies;

import app.http.handler.ErrorInfo;

import com.sylaro.salamanca.model.Alert;

/**
 * The user's whole list of alerts after the call.
 */
public class AlertReply extends ErrorInfo {
	public Alert[] alerts;
}
