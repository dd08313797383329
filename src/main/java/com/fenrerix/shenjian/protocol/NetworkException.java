/*
 * Reports a failed request; getNetworkStatus returns the HTTP status if given, otherwise
 * UNKNOW_STATUS (-1), as for wrapped exceptions.
 */
package com.fenrerix.shenjian.protocol;

public class NetworkException extends Exception {

	private static final long serialVersionUID = 8740567601464736005L;
	
	public final static int UNKNOW_STATUS = -1;
	
	private int mNetworkStatus = UNKNOW_STATUS;
	
	public NetworkException(int httpStatus, String message) {
		super(message);
		
		mNetworkStatus = httpStatus;
	}
	
	public NetworkException(Exception e) {
		super(e);
	}

	public int getNetworkStatus() {
		return mNetworkStatus;
	}
}
