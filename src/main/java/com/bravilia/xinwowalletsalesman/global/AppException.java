/*
 * Checked exception whose getMessage returns the exact message string given to the constructor.
 */
package com.bravilia.xinwowalletsalesman.global;

public final class AppException extends Exception {
	
	private String message;
	
	public AppException(String message) {
		super(message);
		this.message = message;
	}
	
	@Override
	public final String getMessage() {
		return this.message;
	}

}
