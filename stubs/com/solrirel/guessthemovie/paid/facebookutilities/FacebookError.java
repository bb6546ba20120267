// Stand-in for the Facebook SDK error type.
package com.solrirel.guessthemovie.paid.facebookutilities;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
