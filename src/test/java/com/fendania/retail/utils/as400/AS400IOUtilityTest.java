/*
 * Exercises AS400IOUtility and AS400KeyedFileOpenOptions against tables created over plain JDBC at
 * HostDatabase.url(). It covers XML option parsing, opening files by options, and insert, read,
 * update and delete by full or partial key. Each test gets a new utility connected with the H2
 * driver and the XML's files opened; afterwards those files are closed and the utility
 * disconnects. The tables are created once for the whole class.
 */
package com.fendania.retail.utils.as400;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.as400.access.HostDatabase;
import com.ibm.as400.access.KeyedFile;
import com.ibm.as400.access.Record;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class AS400IOUtilityTest
{
	/**
	 * The XML lists three files, but only two of them name a table created below.
	 */
	private static final String OPTIONS_XML = "src/test/resources/keyed-files.xml";

	private AS400IOUtility utility;
	private Hashtable<String, KeyedFile> files;

	@BeforeClass
	public static void createHostFiles() throws Exception
	{
		try (Connection connection = DriverManager.getConnection(HostDatabase.url());
				Statement statement = connection.createStatement()) {
			statement.execute("CREATE TABLE IF NOT EXISTS ORDERS (STORE CHAR(4), ORDERNO NUMERIC(6, 0),"
					+ " ITEM CHAR(10), AMOUNT DECIMAL(7, 2), PRIMARY KEY (STORE, ORDERNO))");
			// The SHOP schema holds PRICES, matching the library name SHOP in the options file.
			statement.execute("CREATE SCHEMA IF NOT EXISTS SHOP");
			statement.execute("CREATE TABLE IF NOT EXISTS SHOP.PRICES (ITEM CHAR(10) PRIMARY KEY, PRICE DECIMAL(7, 2))");
			// STOCK covers SMALLINT, INTEGER and BIGINT columns and is not in the XML; it is
			// opened directly in its own test.
			statement.execute("CREATE TABLE IF NOT EXISTS STOCK (ITEM CHAR(10) PRIMARY KEY, SHELF SMALLINT, QTY INTEGER,"
					+ " SOLD BIGINT)");
		}
	}

	@Before
	public void openFiles() throws Exception
	{
		utility = new AS400IOUtility("IOSYS", "user", "secret");
		// Connect first, because the keyed files are opened on this connection.
		utility.doSQLConnect("org.h2.Driver", HostDatabase.url(), "", "");
		files = utility.openMultipleKeyedFiles(OPTIONS_XML);
	}

	@After
	public void closeFiles()
	{
		for (KeyedFile file : files.values()) {
			AS400IOUtility.closeAS400KeyedFile(file);
		}
		utility.doSQLDisconnect();
	}

	private static Hashtable<String, String> order(String store, String orderNo, String item, String amount)
	{
		Hashtable<String, String> fields = new Hashtable<String, String>();
		fields.put("STORE", store);
		fields.put("ORDERNO", orderNo);
		fields.put("ITEM", item);
		fields.put("AMOUNT", amount);
		return fields;
	}

	@Test
	public void optionsFileIsParsedAndEachFileThatExistsIsOpened() throws Exception
	{
		ArrayList<AS400KeyedFileOpenOptions> options = AS400KeyedFileOpenOptions.parseKeyedFileXMLFile(OPTIONS_XML);
		// The parsed values for ORDERS are open type 1, blocking factor 100 and commit lock level
		// 3; the second entry has library SHOP and level 1.
		assertEquals(3, options.size());
		assertEquals("ORDERS", options.get(0).getFileName());
		assertEquals(1, options.get(0).getOpenType());
		assertEquals(100, options.get(0).getBlockingFactor());
		assertEquals(3, options.get(0).getCommitLockLevel());
		assertEquals("SHOP", options.get(1).getLibraryName());
		assertEquals(1, options.get(1).getCommitLockLevel());
		// openMultipleKeyedFiles, given either a path or a parsed list, skips the entry whose file
		// does not exist, while openAS400KeyedFile on that entry throws.
		assertEquals(2, files.size());
		assertEquals("ORDERS", files.get("ORDERS").getFileName());
		assertEquals("PRICES", files.get("PRICES").getFileName());
		assertEquals(2, utility.openMultipleKeyedFiles(options).size());
		try {
			AS400IOUtility.openAS400KeyedFile(utility.getAs400Obj(), options.get(2));
			fail("opened a file that does not exist");
		} catch (Exception expected) {
		}
	}

	@Test
	public void optionSettersTakeNumbersAndConstantNames()
	{
		AS400KeyedFileOpenOptions options = new AS400KeyedFileOpenOptions();
		// Setters take text, either a number or a constant name matched even in lower case; an
		// unknown name gives open type 1.
		options.setBlockingFactor("100");
		options.setOpenType("as400file.write_only");
		options.setCommitLockLevel("AS400File.COMMIT_LOCK_LEVEL_ALL");
		assertEquals(100, options.getBlockingFactor());
		assertEquals(2, options.getOpenType());
		assertEquals(0, options.getCommitLockLevel());
		options.setOpenType("AS400File.NO_SUCH_CONSTANT");
		assertEquals(1, options.getOpenType());
	}

	@Test
	public void insertReadUpdateAndDeleteByKey() throws Exception
	{
		KeyedFile orders = files.get("ORDERS");
		utility.insertRecord(orders, order("0001", "1", "PEN", "1.50"));
		utility.insertRecord(orders, order("0001", "2", "INK", "12.00"));
		// Key values follow the primary key order, with ORDERNO as a BigDecimal for its NUMERIC
		// column.
		Object[] firstKey = {"0001", new BigDecimal(1)};

		Record first = utility.readRecordByKey(orders, firstKey);
		assertEquals("PEN", first.getField("ITEM").toString().trim());
		// DECIMAL(7, 2) comes back with scale 2, and BigDecimal.equals compares scale, so the
		// expected value must be 1.50, not 1.5.
		assertEquals(new BigDecimal("1.50"), first.getField("AMOUNT"));

		Hashtable<String, String> change = new Hashtable<String, String>();
		change.put("ITEM", "PENCIL");
		utility.updateRecordByKey(orders, firstKey, change);
		assertTrue(orders.isReadNoUpdate());
		assertEquals("PENCIL", utility.readRecordByKey(orders, firstKey).getField("ITEM").toString().trim());
		assertEquals("INK", utility.readRecordByKey(orders, new Object[] {"0001", new BigDecimal(2)})
				.getField("ITEM").toString().trim());

		// delete returns true when a record was removed and false when none matched the key.
		assertTrue(utility.deleteRecordByKey(orders, firstKey, false));
		assertNull(utility.readRecordByKey(orders, firstKey));
		assertFalse(utility.deleteRecordByKey(orders, firstKey, false));

		utility.insertRecord(orders, order("0001", "3", "PAD", " "));
		utility.insertRecord(orders, order("0002", "1", "CAP", "2"));
		// With true and the one-field key 0001, both remaining store 0001 rows (orders 2 and 3)
		// are deleted, so the partial-key read then finds nothing.
		assertTrue(utility.deleteRecordByKey(orders, new Object[] {"0001"}, true));
		assertNull(utility.readRecordByKey(orders, new Object[] {"0001"}));
		assertTrue(utility.deleteRecordByKey(orders, new Object[] {"0002"}, true));
	}

	@Test
	public void integerFieldsAreWrittenFromText() throws Exception
	{
		// Text values are converted to each column's integer type and come back as Short, Integer
		// and Long; 5000000000 is beyond int range and needs BIGINT.
		KeyedFile stock = AS400IOUtility.openAS400KeyedFile(utility.getAs400Obj(), "STOCK", 3, 1, 3);
		try {
			Hashtable<String, String> fields = new Hashtable<String, String>();
			fields.put("ITEM", "PEN");
			fields.put("SHELF", "7");
			fields.put("QTY", "42");
			fields.put("SOLD", "5000000000");
			utility.insertRecord(stock, fields);
			Object[] key = {"PEN"};
			Hashtable<String, String> change = new Hashtable<String, String>();
			change.put("QTY", "41");
			utility.updateRecordByKey(stock, key, change);
			Record record = utility.readRecordByKey(stock, key);
			assertEquals(Short.valueOf((short) 7), record.getField("SHELF"));
			assertEquals(Integer.valueOf(41), record.getField("QTY"));
			assertEquals(Long.valueOf(5000000000L), record.getField("SOLD"));
		} finally {
			AS400IOUtility.closeAS400KeyedFile(stock);
		}
	}

	@Test
	public void badArgumentsAndUnknownFieldsFail() throws Exception
	{
		KeyedFile orders = files.get("ORDERS");
		// An empty key or a null file makes delete return false, while a read from a null file
		// throws.
		assertFalse(utility.deleteRecordByKey(orders, new Object[0], true));
		assertFalse(utility.deleteRecordByKey(null, new Object[] {"0001"}, true));
		try {
			utility.readRecordByKey(null, new Object[] {"0001"});
			fail("read from a null file");
		} catch (Exception expected) {
		}
		Hashtable<String, String> fields = order("0009", "9", "X", "1");
		fields.put("NO_COLUMN", "x");
		try {
			// A field with no matching column makes the insert throw, and the null read below
			// shows no 0009 row was stored.
			utility.insertRecord(orders, fields);
			fail("inserted a field with no column");
		} catch (Exception expected) {
		}
		assertNull(utility.readRecordByKey(orders, new Object[] {"0009"}));
	}

	@Test(expected = ClassNotFoundException.class)
	public void connectWithUnknownDriverRethrows() throws Exception
	{
		// An unknown driver class surfaces as ClassNotFoundException rather than being swallowed.
		new AS400IOUtility("IOSYS", "user", "secret").doSQLConnect("no.such.Driver", HostDatabase.url(), "", "");
	}
}
