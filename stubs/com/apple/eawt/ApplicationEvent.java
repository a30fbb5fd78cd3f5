/*
 * Stand-in for macOS's com.apple.eawt.ApplicationEvent: an application event of the macOS host,
 * with the file it names (open-file events) and its handled flag.
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {

	private final String filename;
	private boolean handled;

	public ApplicationEvent(Object source, String filename) {
		super(source);
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	/**
	 * Stored only; nothing here reads it.
	 */
	public void setHandled(boolean handled) {
		this.handled = handled;
	}
}
