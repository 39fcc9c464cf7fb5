/*
 * Stand-in for the IBM i host, for tests and the example: it can't run CL. It accepts a
 * well-formed command (a name, then parameters with balanced parentheses and closed quoted
 * strings, '' inside quotes standing for one quote), keeps it per system and returns true;
 * otherwise it returns false with a message saying what is wrong.
 */
package com.ibm.as400.access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandCall {

	private static final Map<String, List<String>> ACCEPTED = new HashMap<String, List<String>>();

	private final AS400 system;
	private AS400Message[] messageList = new AS400Message[0];

	public CommandCall(AS400 system) {
		this.system = system;
	}

	public boolean run(String command) {
		String error = findError(command);
		if (error != null) {
			messageList = new AS400Message[] {new AS400Message("CPF0006", error)};
			return false;
		}
		messageList = new AS400Message[0];
		synchronized (ACCEPTED) {
			ACCEPTED.computeIfAbsent(system.getSystemName(), name -> new ArrayList<String>()).add(command);
		}
		return true;
	}

	public AS400Message[] getMessageList() {
		return messageList;
	}

	/** The commands accepted so far on the named system, oldest first. */
	public static List<String> getAcceptedCommands(String systemName) {
		synchronized (ACCEPTED) {
			return new ArrayList<String>(ACCEPTED.getOrDefault(systemName, new ArrayList<String>()));
		}
	}

	private static String findError(String command) {
		if (command == null || !command.trim().matches("(?is)([A-Z$#@][A-Z0-9$#@_.]*/)?[A-Z$#@][A-Z0-9$#@_.]*(\\s.*)?")) {
			return "Command name missing or not valid: " + command;
		}
		int depth = 0;
		boolean quoted = false;
		for (int i = 0; i < command.length(); i++) {
			char c = command.charAt(i);
			if (quoted) {
				if (c == '\'' && i + 1 < command.length() && command.charAt(i + 1) == '\'') {
					i++;
				} else if (c == '\'') {
					quoted = false;
				}
			} else if (c == '\'') {
				quoted = true;
			} else if (c == '(') {
				depth++;
			} else if (c == ')' && --depth < 0) {
				return "Closing parenthesis without an opening one at position " + (i + 1) + ".";
			}
		}
		if (quoted) {
			return "Quoted string not closed.";
		}
		return depth == 0 ? null : "Parentheses not balanced: " + depth + " not closed.";
	}
}
