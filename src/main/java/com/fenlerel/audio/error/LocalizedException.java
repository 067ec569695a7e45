package com.fenlerel.audio.error;

/**
 * An audio playback failure identified by a code (1 to 8) that the viewer maps to a localized
 * message, instead of showing the exception's own text.
 */
public class LocalizedException extends Exception
{
	private final int errorCode;

	public LocalizedException(int errorCode, String message)
	{
		// The message is for logs; the viewer shows the text mapped from errorCode instead.
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
