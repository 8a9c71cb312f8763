/*
 * Serializable base for parsed replies; ReplyHandler treats an empty or OK cod as success.
 */
package app.http.model;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {

	private static final long serialVersionUID = 2565723100259158086L;
	public String cod = "";
	public String desc = "";
	
	public String error;
	public String ERROR;
	public String errorDesc;
	
}
