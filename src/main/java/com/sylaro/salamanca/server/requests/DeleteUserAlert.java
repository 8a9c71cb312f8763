/*
 * Request body naming which alert (idAlert) of which user (idUser) to delete.
 */
package com.sylaro.salamanca.server.requests;

import app.http.handler.Request;

public class DeleteUserAlert extends Request {
	public int idUser;
	public int idAlert;

	public DeleteUserAlert(int idUser, int idAlert) {
		this.idUser = idUser;
		this.idAlert = idAlert;
	}
}
