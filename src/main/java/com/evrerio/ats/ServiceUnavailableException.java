package com.evrerio.ats;

/**
 * The tracking service answered that it is unavailable. Checked, and not an IOException, so that
 * VponAts can catch it apart from I/O failures.
 */
public class ServiceUnavailableException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceUnavailableException(String message) {
		super(message);
	}
}
