/*
 * Reply to SendTokenDevice, carrying the idUser that the alert requests take.
 */
package com.sylaro.salamanca.server.replies;

import app.http.handler.ErrorInfo;

public class TokenReply extends ErrorInfo {
	public int idUser;
}
