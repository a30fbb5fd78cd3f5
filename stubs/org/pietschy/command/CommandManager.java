/*
 * Stand-in for GUI Commands' org.pietschy.command.CommandManager (not served): load reads the
 * command definitions of commands.xml, each element with an id and a face, and keeps each
 * command's face text for the menus built from it.
 */
package org.pietschy.command;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CommandManager {

	private static final CommandManager defaultInstance = new CommandManager();

	private final Map<String, String> faceTexts = new HashMap<String, String>();

	public static CommandManager defaultInstance() {
		return defaultInstance;
	}

	/**
	 * Reads the definitions; a missing or malformed stream throws.
	 */
	public void load(InputStream in) throws Exception {
		if (in == null) throw new IllegalArgumentException("no command definitions");
		NodeList faces = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getElementsByTagName("face");
		for (int i = 0; i < faces.getLength(); i++) {
			Element face = (Element) faces.item(i);
			Element command = (Element) face.getParentNode();
			faceTexts.put(command.getAttribute("id"), face.getAttribute("text"));
		}
	}

	/**
	 * The face text loaded for the command id, or null when none was loaded.
	 */
	public String getFaceText(String id) {
		return faceTexts.get(id);
	}
}
