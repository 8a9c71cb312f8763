/*
 * Reply carrying one version number; toString prints it after the class name for logging.
 */
package com.sylaro.salamanca.model;

import app.http.model.BaseResponse;

public class VersionResponse extends BaseResponse{

	private static final long serialVersionUID = -2874019625327120941L;

	public int version;

	@Override
	public String toString()
	{
		return "VersionResponse " + version;
	}
}
