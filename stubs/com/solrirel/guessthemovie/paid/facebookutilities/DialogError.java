// Stand-in for the Facebook SDK dialog error type.
package com.solrirel.guessthemovie.paid.facebookutilities;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
