/*
 * Request carrying one Alert to store for idUser; the server answers with the user's AlertReply.
 */
package com.sylaro.salamanca.server.requests;

import app.http.handler.Request;

import com.sylaro.salamanca.model.Alert;

public class SetUserAlert extends Request {
	public int idUser;
	public Alert alert;

	public SetUserAlert(int idUser, Alert alert) {
		this.idUser = idUser;
		this.alert = alert;
	}
}
