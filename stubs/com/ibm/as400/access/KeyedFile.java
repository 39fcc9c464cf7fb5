/*
 * Stand-in for the IBM i host, for tests and the example: a keyed physical file kept as a table
 * of HostDatabase, read in key order through the record format's key fields. A record is written
 * only when each field converts to its field type, as the host requires.
 */
package com.ibm.as400.access;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;

public class KeyedFile {

	private final String path;
	private RecordFormat recordFormat;
	private boolean readNoUpdate;
	private Connection connection;
	private String table;
	/** Key field values of the record last read, or null. */
	private Object[] currentKey;

	public KeyedFile(AS400 system, String path) {
		this.path = path;
	}

	public void open(int openType, int blockingFactor, int commitLockLevel) throws IOException {
		connection = HostDatabase.connect();
		try {
			HostDatabase.recordFormat(connection, path);
			table = HostDatabase.tableName(connection, path);
		} catch (IOException | SQLException e) {
			close();
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the first record, in key order, whose leading key fields equal the given values, or
	 * null; it becomes the current record.
	 */
	public Record read(Object[] key) throws IOException {
		String[] keyNames = recordFormat.getKeyFieldNames();
		String sql = "SELECT * FROM " + table + (key.length == 0 ? "" : where(Arrays.copyOf(keyNames, key.length)))
				+ " ORDER BY " + columnList(keyNames, "", ", ");
		currentKey = null;
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			setValues(statement, key);
			try (ResultSet row = statement.executeQuery()) {
				if (!row.next()) {
					return null;
				}
				Record record = new Record(recordFormat);
				for (String name : recordFormat.getFieldNames()) {
					Object value = row.getObject(name, recordFormat.getFieldDescription(name).getDataType().getJavaType());
					if (value != null) {
						record.setField(name, value);
					}
				}
				currentKey = new Object[keyNames.length];
				for (int i = 0; i < keyNames.length; i++) {
					currentKey[i] = row.getObject(keyNames[i]);
				}
				return record;
			}
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	public void write(Record record) throws IOException {
		String[] names = recordFormat.getFieldNames();
		String marks = String.join(", ", Collections.nCopies(names.length, "?"));
		execute("INSERT INTO " + table + " (" + columnList(names, "", ", ") + ") VALUES (" + marks + ")", fieldValues(record, names));
	}

	/** Rewrites the current record. */
	public void update(Record record) throws IOException {
		String[] names = recordFormat.getFieldNames();
		Object[] values = fieldValues(record, names);
		Object[] key = requireCurrentRecord();
		Object[] all = Arrays.copyOf(values, values.length + key.length);
		System.arraycopy(key, 0, all, values.length, key.length);
		execute("UPDATE " + table + " SET " + columnList(names, " = ?", ", ") + where(recordFormat.getKeyFieldNames()), all);
	}

	public void deleteCurrentRecord() throws IOException {
		execute("DELETE FROM " + table + where(recordFormat.getKeyFieldNames()), requireCurrentRecord());
		currentKey = null;
	}

	public void close() throws IOException {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		} finally {
			connection = null;
		}
	}

	public String getFileName() {
		return new QSYSObjectPathName(path).getObjectName();
	}

	public RecordFormat getRecordFormat() {
		return recordFormat;
	}

	public void setRecordFormat(RecordFormat recordFormat) {
		this.recordFormat = recordFormat;
	}

	public boolean isReadNoUpdate() {
		return readNoUpdate;
	}

	public void setReadNoUpdate(boolean readNoUpdate) {
		this.readNoUpdate = readNoUpdate;
	}

	private Object[] requireCurrentRecord() throws IOException {
		if (currentKey == null) {
			throw new IOException("CPF5001 No current record for file " + path + ".");
		}
		return currentKey;
	}

	private static String where(String[] keyNames) {
		return " WHERE " + columnList(keyNames, " = ?", " AND ");
	}

	private static String columnList(String[] names, String suffix, String separator) {
		StringBuilder list = new StringBuilder();
		for (String name : names) {
			list.append(list.length() == 0 ? "" : separator).append(HostDatabase.quote(name)).append(suffix);
		}
		return list.toString();
	}

	private static Object[] fieldValues(Record record, String[] names) throws IOException {
		record.getContents(); // converts every field to the host's bytes, as a write to the host does
		Object[] values = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			values[i] = record.getField(names[i]);
		}
		return values;
	}

	private static void setValues(PreparedStatement statement, Object[] values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			statement.setObject(i + 1, values[i]);
		}
	}

	private void execute(String sql, Object[] values) throws IOException {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			setValues(statement, values);
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
