/*
 * Stand-in for the IBM i host, for tests and the example: the record format comes from the
 * table that HostDatabase keeps for the file.
 */
package com.ibm.as400.access;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class AS400FileRecordDescription {

	private final String path;

	public AS400FileRecordDescription(AS400 system, String path) {
		this.path = path;
	}

	public RecordFormat[] retrieveRecordFormat() throws IOException {
		try (Connection connection = HostDatabase.connect()) {
			return new RecordFormat[] {HostDatabase.recordFormat(connection, path)};
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
