package com.valsaro.minebex.netlibrary;

import java.io.IOException;

/**
 * A failed HTTP status; the message is shown to the user as it is.
 */
public class ErrorTipException extends IOException {
	public ErrorTipException(String message) {
		super(message);
	}
}
