/*
 * Request for every alert of the user given by idUser.
 */
package com.sylaro.salamanca.server.requests;

import app.http.handler.Request;

public class GetUserAlerts extends Request {
	public int idUser;

	public GetUserAlerts(int idUser) {
		this.idUser = idUser;
	}
}
