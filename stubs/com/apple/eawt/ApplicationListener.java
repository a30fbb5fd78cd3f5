/*
 * Stand-in for macOS's com.apple.eawt.ApplicationListener: the application events MjoGraph
 * handles (about, open a file sent by Finder, quit).
 */
package com.apple.eawt;

import java.util.EventListener;

/**
 * Declares three of macOS's seven handlers.
 */
public interface ApplicationListener extends EventListener {
	public void handleAbout(ApplicationEvent event);
	public void handleOpenFile(ApplicationEvent event);
	public void handleQuit(ApplicationEvent event);
}
