/*
 * Request that sends the device token; the server answers with TokenReply.
 */
package com.sylaro.salamanca.server.requests;

import app.http.handler.Request;

public class SendTokenDevice extends Request {
	public String token;

	public SendTokenDevice(String token) {
		this.token = token;
	}
}
