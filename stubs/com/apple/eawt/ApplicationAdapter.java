/*
 * Stand-in for macOS's com.apple.eawt.ApplicationAdapter: an ApplicationListener that ignores
 * every event.
 */
package com.apple.eawt;

public class ApplicationAdapter implements ApplicationListener {
	public void handleAbout(ApplicationEvent event) {}
	public void handleOpenFile(ApplicationEvent event) {}
	public void handleQuit(ApplicationEvent event) {}
}
