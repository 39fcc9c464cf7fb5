/*
 * Stand-in for the IBM i host, for tests and the example: not part of the IBM Toolbox for Java.
 * The host's physical files are tables of the SQL database named by the system property
 * as400.jdbc.url (default: an in-memory H2 database that stays open while the JVM runs):
 * library = schema (%LIBL% = the default schema), file = table, key fields = the primary key.
 * CHAR, NUMERIC, DECIMAL, SMALLINT, INTEGER and BIGINT columns become character, zoned,
 * packed and binary fields.
 */
package com.ibm.as400.access;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.TreeMap;

public final class HostDatabase {

	public static final String URL_PROPERTY = "as400.jdbc.url";

	private HostDatabase() {
	}

	/** The JDBC URL of the database that holds the host's files. */
	public static String url() {
		return System.getProperty(URL_PROPERTY, "jdbc:h2:mem:as400;DB_CLOSE_DELAY=-1");
	}

	static Connection connect() throws IOException {
		try {
			return DriverManager.getConnection(url());
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/** Schema and table of a /QSYS.LIB/LIB.LIB/FILE.FILE path. */
	static String[] schemaAndTable(Connection connection, String path) throws SQLException {
		QSYSObjectPathName name = new QSYSObjectPathName(path);
		String library = name.getLibraryName();
		return new String[] {library.startsWith("*") ? connection.getSchema() : library, name.getObjectName()};
	}

	/** The quoted, schema-qualified table name of a file path. */
	static String tableName(Connection connection, String path) throws SQLException {
		String[] schemaAndTable = schemaAndTable(connection, path);
		return quote(schemaAndTable[0]) + "." + quote(schemaAndTable[1]);
	}

	static String quote(String identifier) {
		return '"' + identifier.replace("\"", "\"\"") + '"';
	}

	/** The file's record format, built from the table's columns and primary key. */
	static RecordFormat recordFormat(Connection connection, String path) throws IOException {
		try {
			String[] schemaAndTable = schemaAndTable(connection, path);
			DatabaseMetaData metaData = connection.getMetaData();
			RecordFormat format = new RecordFormat(schemaAndTable[1]);
			try (ResultSet columns = metaData.getColumns(null, schemaAndTable[0], schemaAndTable[1], null)) {
				while (columns.next()) {
					String name = columns.getString("COLUMN_NAME");
					int size = columns.getInt("COLUMN_SIZE");
					int scale = columns.getInt("DECIMAL_DIGITS");
					switch (columns.getInt("DATA_TYPE")) {
						case Types.CHAR:
						case Types.VARCHAR:
							format.addFieldDescription(new CharacterFieldDescription(new AS400Text(size), name));
							break;
						case Types.NUMERIC:
							format.addFieldDescription(new ZonedDecimalFieldDescription(new AS400ZonedDecimal(size, scale), name));
							break;
						case Types.DECIMAL:
							format.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(size, scale), name));
							break;
						case Types.SMALLINT:
							format.addFieldDescription(new BinaryFieldDescription(new AS400Bin2(), name));
							break;
						case Types.INTEGER:
							format.addFieldDescription(new BinaryFieldDescription(new AS400Bin4(), name));
							break;
						case Types.BIGINT:
							format.addFieldDescription(new BinaryFieldDescription(new AS400Bin8(), name));
							break;
						default:
							throw new IOException("Column " + name + " of " + path + " has no matching field type.");
					}
				}
			}
			if (format.getNumberOfFields() == 0) {
				throw new IOException("CPF4101 File " + path + " not found.");
			}
			TreeMap<Integer, String> keys = new TreeMap<Integer, String>();
			try (ResultSet primaryKey = metaData.getPrimaryKeys(null, schemaAndTable[0], schemaAndTable[1])) {
				while (primaryKey.next()) {
					keys.put(primaryKey.getInt("KEY_SEQ"), primaryKey.getString("COLUMN_NAME"));
				}
			}
			for (String key : keys.values()) {
				format.addKeyFieldDescription(key);
			}
			return format;
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
