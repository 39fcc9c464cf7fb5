/*
 * Stand-in for the IBM i host, for tests and the example: a character data area holds what
 * write() last stored at its path on its system; one never written does not exist.
 */
package com.ibm.as400.access;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CharacterDataArea {

	private static final Map<String, String> CONTENTS = new ConcurrentHashMap<String, String>();

	private final String systemName;
	private final String path;

	public CharacterDataArea(AS400 system, String path) {
		this.systemName = system.getSystemName();
		this.path = path;
	}

	public String read() throws IOException {
		String contents = CONTENTS.get(systemName + path);
		if (contents == null) {
			throw new IOException("CPF1015 Data area " + path + " not found.");
		}
		return contents;
	}

	public void write(String data) {
		CONTENTS.put(systemName + path, data);
	}
}
