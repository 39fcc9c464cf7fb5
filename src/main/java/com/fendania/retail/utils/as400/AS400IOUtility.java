package com.fendania.retail.utils.as400;

import com.fendania.retail.utils.ILogger;
import com.fendania.retail.utils.Log;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400FileRecordDescription;
import com.ibm.as400.access.KeyedFile;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.RecordFormat;

import java.math.BigDecimal;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class AS400IOUtility extends AS400Utility {


    	private java.sql.Connection sqlConnection;
    	private DatabaseMetaData dbMetaData;
    	private Hashtable<String,Hashtable<String,Integer>> tableFieldTypesTable = new Hashtable<String,Hashtable<String,Integer>>();
    	
    	public AS400IOUtility(String hostName, String userString, String passwordString) 
    		throws Exception {
    		//call superclass constructor
    		super(hostName, userString, passwordString);
    	}
    	
		public void doSQLConnect(String jdbcDriverString, String connectionURI, String userId, String password)
			throws Exception {
			Log.logMessage(ILogger.DEBUG_LEVEL, "BEGIN doSQLConnect()...");
			try {
				// Does nothing when a connection is already open, so dbMetaData is replaced only
				// when a new connection is made.
				if (sqlConnection == null || sqlConnection.isClosed()) {
					Class.forName(jdbcDriverString);
					Log.logMessage(ILogger.INFO_LEVEL, "JDBC Driver String: " + jdbcDriverString);
					// A null or empty user ID connects with the URI alone, leaving credentials to
					// the URI or driver.
					if (userId != null && !userId.equals("")) {
						Log.logMessage(ILogger.DEBUG_LEVEL, "User ID is populated, passing user/pass to DriverManager.getConnnection()");
						Log.logMessage(ILogger.DEBUG_LEVEL, "Connection String = "+connectionURI);
						sqlConnection = java.sql.DriverManager.getConnection(connectionURI, userId,
								password);
					} else {
						Log.logMessage(ILogger.DEBUG_LEVEL, "User ID is blank, not passing user/pass to DriverManager.getConnection()");
						Log.logMessage(ILogger.DEBUG_LEVEL, "Connection String = "+connectionURI);
						sqlConnection = java.sql.DriverManager.getConnection(connectionURI);
					}
					dbMetaData = sqlConnection.getMetaData();
				}//end if conn is closed
			} catch (Exception e) {
				// Any partly opened connection is closed before the original exception is
				// rethrown.
				try {
					if (sqlConnection != null && !sqlConnection.isClosed()) {
						sqlConnection.close();						
					}//end if sql conn is open
				} catch (SQLException sqle) {
					Log.logMessage(ILogger.ERROR_LEVEL,
							"Exception encountered attempting java.sql.Connection.close().", sqle);
				}

				throw e;
			}
			Log.logMessage(ILogger.DEBUG_LEVEL,"END doSQLconnect().");
		}
		
		public void doSQLDisconnect() {
			Log.logMessage(ILogger.DEBUG_LEVEL, "BEGIN doSQLDisconnect()..."); 
			// Close failures are logged, not thrown.
			try {
				if (sqlConnection != null && !sqlConnection.isClosed()) {
					sqlConnection.close();
				}
			} catch (SQLException e) {
				Log.logMessage(ILogger.ERROR_LEVEL, "java.sql.Connection close() failed.  ",
						e);
			}
			Log.logMessage(ILogger.DEBUG_LEVEL, "END doSQLDisconnect()."); 
		}
    	
	    public void insertRecord(KeyedFile file, Hashtable<String,String> fields) throws Exception {
	        Record record = null;
	        RecordFormat rf = file.getRecordFormat();
	        try {
	        	String fileName = file.getFileName();
	        	Hashtable<String,Integer> fieldTypes = getColumnTypes(fileName, fields);
	            record = new Record();
	            record.setRecordFormat(rf);
	            Enumeration<String> enumr = fields.keys();
	           
	            while (enumr.hasMoreElements()) {
	            	String fieldName = enumr.nextElement();
	            	Object fieldValue = fields.get(fieldName);
	            	Integer fieldType = fieldTypes.get(fieldName);
	            	addFieldToRecord( record, fieldType, fieldName, fieldValue);
	                
	            }
	            file.write(record);
	            
	        } catch (Exception e) {
	            throw e;
	        }
	     
	    }

   	  	public void updateRecordByKey(KeyedFile file, Object[] keyList, Hashtable<String,String> fields) throws Exception {
        Record record = null;
        
        if (file == null || keyList == null || fields == null) {
        	 Log.logMessage(ILogger.ERROR_LEVEL, "Encountered a NULL required argument in updateRecordByKey().");
        	 throw new Exception("A required argument is null for updateRecordByKey(): file="+file+" keyList="+keyList+" fields="+fields);
        }
       
        // The read must be made with update intent so that update() below applies to the record it
        // returned; the finally block restores read-no-update in every case.
        file.setReadNoUpdate(false);
        try {        	
            record = file.read(keyList);
            if (record != null ) {
	            String fileName = file.getFileName();
	            Hashtable<String,Integer> fieldTypes = getColumnTypes(fileName, fields);
	            if (fieldTypes == null) {
	            	throw new Exception("updateRecordByKey() failure.  Variable containing column types is NULL.  Unable to process update.");
	            }
	            Enumeration<String> enumr = fields.keys();
	            while (enumr.hasMoreElements()) {
	            	String hashKey = enumr.nextElement();
	            	Object hashValue = fields.get(hashKey);
	            	Integer fieldType = fieldTypes.get(hashKey);
	            	addFieldToRecord(record, fieldType, hashKey, hashValue);
	            }//end loop on enumerator
	            file.update(record);
	            file.setReadNoUpdate(true);
            }//end if record null check
            else {
            	// A missing record is only logged with its keys; the method returns normally and
            	// nothing is written.
            	Log.logMessage(ILogger.WARN_LEVEL, "updateRecordByKey()-Warning: Record not found for update." );
    			for (int i = 0; i < keyList.length; i++) {
    				Log.logMessage(ILogger.WARN_LEVEL, "keyList["+i+"]:"+(keyList[i]).toString());
    			}//end loop to print All Elements in key
            }//end else record not found
        } catch (Exception e) {
            throw e;
        } finally {
        	if (!file.isReadNoUpdate()) {
        		file.setReadNoUpdate(true); //Ensure that flag is reset even under error conditions.
        	}
        }
        
    }
   	  
	/**
	 * Returns false for a null file, a null or empty key, no match, or any exception. Exceptions
	 * are logged and never rethrown.
	 */
	public boolean deleteRecordByKey(KeyedFile file, Object[] keyList, boolean deleteAllMatches)  {
		boolean status = true;
		Record data = null;
		if (file == null) {
			Log.logMessage(ILogger.ERROR_LEVEL, "Encountered a NULL required argument in deleteRecordByKey(). KeyedFile is NULL.");
			return false;
		}
		else if (keyList == null || keyList.length == 0) {			
			Log.logMessage(ILogger.WARN_LEVEL, "Warning!  deleteRecordByKey() argument \'keyList\' is null or empty, thus not passing proper key criteria to read() method.");
			return false;
		}
		try {
			data = file.read(keyList);
			if (data == null) {
				Log.logMessage(ILogger.WARN_LEVEL, "deleteRecordByKey()-Warning: Record Not Found" );
				for (int i = 0; i < keyList.length; i++) {
					Log.logMessage(ILogger.WARN_LEVEL, "keyList["+i+"]:"+(keyList[i]).toString());
				}
				status = false;
			} else {
				//Invoke delete call on the current record
				file.deleteCurrentRecord();
						
				// Each re-read by the same key positions on the next remaining match, so the loop
				// ends once read returns null.
				if (deleteAllMatches) {
					do {
						data = file.read(keyList);
						if (data != null) {
							//Invoke delete call on the current record
							file.deleteCurrentRecord();
						}
					} while (data != null);
				}//end if delete all the matches to keys.
			}
		} 
		catch (Exception e) {
			Log.logMessage(ILogger.ERROR_LEVEL,"ISeriesQuery.deleteRecordByKey()-Error: " + e.getMessage());
			Log.logMessage(ILogger.ERROR_LEVEL, "Trace:", e);
			status = false;
		}
		return status;
	}//end deleteRecordByKey()
	
	public Record readRecordByKey(KeyedFile file, Object[] keyList) throws Exception {
		Record data = null;		
		
		if (file == null) {
			String errMsg = "Invalid null argument passed to method. KeyedFile argument cannot be NULL.";
			Log.logMessage(ILogger.ERROR_LEVEL, errMsg);
			throw new Exception(errMsg);
		}
		
		// An empty or null key is only warned about and still passed to read.
		if (keyList == null || keyList.length == 0) {			
			Log.logMessage(ILogger.WARN_LEVEL, "Warning!  readRecordByKey() argument \'keyList\' is null or empty, thus not passing proper key criteria to read() method.");
		}
		
		try {
			data = file.read(keyList);					
		} 		
		catch (Exception e) {
			Log.logMessage(ILogger.ERROR_LEVEL,"readRecordByKey() on file="+file.getFileName()+" -Error: " + e.getMessage());
			if (keyList != null) {
				for (int i = 0; i < keyList.length; i++) {
						Log.logMessage(ILogger.ERROR_LEVEL, "keyList["+i+"] = "+keyList[i]);
				}//end for loop to trace key values
			}
			throw e;
			
		}
		// Null when no record matches the key.
		return data;
	}//end readRecordByKey()
	
	
	public Hashtable<String,KeyedFile> openMultipleKeyedFiles(String openOptionsXMLFilePath) throws Exception {
		
		ArrayList<AS400KeyedFileOpenOptions> openOptionsList = null;
		
		openOptionsList = AS400KeyedFileOpenOptions.parseKeyedFileXMLFile(openOptionsXMLFilePath);
		return openMultipleKeyedFiles(openOptionsList);
	}
	
	public Hashtable<String,KeyedFile> openMultipleKeyedFiles(ArrayList<AS400KeyedFileOpenOptions> openOptionsList) throws Exception {
		
		if (openOptionsList == null) {
			String errMsg = "openMultipleKeyedFiles() Error, required parameter is NULL.  Param \'openSettingsList\'";
			Log.logMessage(ILogger.ERROR_LEVEL,errMsg);
			throw new Exception(errMsg);
		}
		Hashtable<String, KeyedFile> fileHash = new Hashtable<String,KeyedFile>();
		Iterator<AS400KeyedFileOpenOptions> fileParmsIter = openOptionsList.iterator();
		// A file that fails to open is logged and skipped, so the result may hold fewer entries
		// than the list. Null entries are skipped, and a repeated file name replaces the earlier
		// entry, which is closed.
		while (fileParmsIter != null && fileParmsIter.hasNext()) {
			 AS400KeyedFileOpenOptions openOptions = fileParmsIter.next();
			 KeyedFile file = null;
			 if (openOptions != null) {
				 try {
					 file = openAS400KeyedFile(as400Obj, openOptions);
					 closeAS400KeyedFile(fileHash.put(openOptions.getFileName(), file));
					 Log.logMessage(ILogger.DEBUG_LEVEL, "File:"+openOptions.getFileName() + " was applied to file Hashtable.");
				 }//end try
				 catch (Exception e) {
					Log.logMessage(ILogger.ERROR_LEVEL,"Error opening file for file:"+openOptions.getFileName()+". Skipping.");
				 }//end catch
			 }//end handle each file as it appears in iterator.		
		}//end handle each list element in list.
		return fileHash;		
	}//end openMultipleKeyedFiles()
	
	
	public static KeyedFile openAS400KeyedFile(AS400 as400, AS400KeyedFileOpenOptions openOptions) throws Exception {
			
		KeyedFile f = null;
		
		if (openOptions == null) {
			throw new Exception("openAS400KeyedFile() cannot process NULL AS400KeyedFileOpenOptions object.  options are NULL.");
		}		        			
		
		
        String tmpLibName = openOptions.getLibraryName();
        // A null or empty library opens the file through the library list instead of a named
        // library.
        if (tmpLibName != null && !"".equals(tmpLibName) ) {
            f = openAS400KeyedFile(as400, openOptions.getFileName(), 
                       tmpLibName, openOptions.getOpenType(), 
                       openOptions.getBlockingFactor(),
                       openOptions.getCommitLockLevel());
        } else {
            f = openAS400KeyedFile(as400, openOptions.getFileName(), 
                    openOptions.getOpenType(), 
                    openOptions.getBlockingFactor(),
                    openOptions.getCommitLockLevel());
        }//end logic of open based on if library given or not.
        if (f == null) {
            throw new Exception("An unexpected error occurred.  File object is null.");
        }//end report to user if the file is null after attempt to open.
       
		
		return f;
	}//end utility for opening AS400 Keyed file.
	
	public static KeyedFile openAS400KeyedFile(AS400 as400, String fileName, String library, int openType, int blockFactor, int commitLevel)  throws Exception {
		
		if (!(	as400 != null &&
				fileName != null && !fileName.equals("") )) {
			String errMsg = "Cannot initialize KeyedFile due to NULL argumen(s): as400="+as400+" fileName="+fileName;
			Log.logMessage(ILogger.ERROR_LEVEL, errMsg);
			throw new Exception(errMsg);
		}
		
		KeyedFile file = null;
		RecordFormat fileFormat = null;
		
		// A library of MYLIB and file ORDERS give /QSYS.LIB/MYLIB.LIB/ORDERS.FILE.
		String filePath = "/QSYS.LIB/"+library+".LIB/"+fileName+".FILE";
		
		try {
			//Get the record description of the file
			AS400FileRecordDescription recordDescription = new AS400FileRecordDescription(as400,filePath);
			// Only the first record format of the file is used for reads and writes.
			fileFormat = recordDescription.retrieveRecordFormat()[0];			
			
			file = new KeyedFile(as400,filePath);
			file.setRecordFormat(fileFormat);
			file.open(openType, blockFactor, commitLevel);
			Log.logMessage(ILogger.TRACE_LEVEL, "initializeAS400KeyedFile-> file "+filePath+ " opened successfully.");
			return file;
		}
		catch (Exception e) {
			Log.logMessage(ILogger.ERROR_LEVEL, "initializeAS400KeyedFile()-Failed.  Error: " + e.getMessage());
			throw e;			
		}
	}//end initializeAS400Keyed file (with library parm)
	
	public static KeyedFile openAS400KeyedFile(AS400 as400, String fileName, int openType, int blockFactor, int commitLevel) throws Exception {
		
		if (!(	as400 != null &&
				fileName != null && !fileName.equals("") )) {
			String errMsg = "Cannot initialize KeyedFile due to NULL argumen(s): as400="+as400+" fileName="+fileName;
			Log.logMessage(ILogger.ERROR_LEVEL, errMsg);
			throw new Exception(errMsg);
		}
		
		KeyedFile file = null;
		RecordFormat fileFormat = null;
		
		// %LIBL% makes the system resolve the file through the job's library list.
		String filePath = "/QSYS.LIB/%LIBL%.LIB/"+fileName+".FILE";
		
		try {
			//Get the record description of the file
			AS400FileRecordDescription recordDescription = new AS400FileRecordDescription(as400,filePath);
			fileFormat = recordDescription.retrieveRecordFormat()[0];			
			
			file = new KeyedFile(as400,filePath);
			file.setRecordFormat(fileFormat);
			file.open(openType, blockFactor, commitLevel);
			Log.logMessage(ILogger.TRACE_LEVEL, "initializeAS400KeyedFile-> file "+filePath+ " opened successfully.");
			return file;
		}
		catch (Exception e) {
			Log.logMessage(ILogger.ERROR_LEVEL, "initializeAS400KeyedFile()-Failed.  Error: " + e.getMessage());
			throw e;			
		}
	}//end initializeAS400Keyed file ( without library parm)
	
	/**
	 * A null file is ignored, and close failures are only logged.
	 */
	public static void closeAS400KeyedFile(KeyedFile file) {
		try {
			if (file != null) {
				file.close();
			}
		} catch (Exception e) {
			Log.logMessage(ILogger.ERROR_LEVEL, "closeAS400KeyedFile()-Exception occurred.  File close failed.",e);
		}
		
	}//end closeAS400KeyedFile()
	
	
	 /**
	  * Types are cached per table name for the life of this object, or until
	  * setTableFieldTypesTable replaces the cache, and reconnecting does not clear it. The result
	  * holds only the requested field names; a name with no matching column maps to null, which
	  * addFieldToRecord then rejects.
	  */
	 private  Hashtable<String,Integer> getColumnTypes(String tableName, Hashtable<String,String> fieldNames) throws Exception {
	    	
	    	//Embed call to internal lookup method inside check of Hashtable. If Hashtable key is found, then return the field types already found. Otherwise, get the info and add to Table.
	    	 Hashtable<String,Integer> savedFieldTypes = tableFieldTypesTable.get(tableName);
	    	 if (savedFieldTypes == null) {
	    		Hashtable<String,Integer> fieldTypes = getColumnMetaDataOnce(tableName);
	    		tableFieldTypesTable.put(tableName,fieldTypes);
	    		savedFieldTypes = fieldTypes;
	    	 } //end if field types were not found for the table (not a hit)
	    	 Enumeration<String> enum1 = fieldNames.keys();
	    	 Hashtable <String,Integer> returnedFieldTypes = new Hashtable<String,Integer>(); //Assemble description for only the fields in input
	    	 while (enum1.hasMoreElements())
	    	 {
	    		 String fieldName = enum1.nextElement();
	    		 // Hashtable.put rejects a null value, so a requested field with no known column
	    		 // throws here before addFieldToRecord is reached.
	    		 Integer fieldType = savedFieldTypes.get(fieldName);
	    		 returnedFieldTypes.put(fieldName,fieldType);				 
	    	 }//end while loop to append the field type info 
	    	 return returnedFieldTypes;
	     }//end getColumnTypes()
	    
	    private Hashtable<String,Integer> getColumnMetaDataOnce(String tableName) throws Exception {
	    	ResultSet rs = null;
	    	Hashtable<String,Integer> fieldTypes = new Hashtable<String,Integer>();
	    	try {
	    		// Needs dbMetaData from doSQLConnect or setDbMetaData first. The null catalog and
	    		// schema with the table name as a pattern let same-named tables in several schemas
	    		// contribute columns, and a later row overwrites an earlier one of the same name.
	    		rs = dbMetaData.getColumns(null, null, tableName, null);
	    		while (rs.next()) {
	    		    String name = rs.getString("COLUMN_NAME");
	    		    int type = rs.getInt("DATA_TYPE");
	    		    fieldTypes.put(name, new Integer(type));
	    		}
	    	} 
	    	catch (Exception e) {
	    		throw e;
	    	}
	    	finally {
	    		if (rs != null ) {
		 			try {
		 				rs.close();
		 			}
		 			catch (SQLException sqe) {
		 				Log.logMessage(ILogger.ERROR_LEVEL, " ResultSet close() failed. Exception: "+sqe.getMessage());
		 				Log.logMessage(ILogger.ERROR_LEVEL, "Trace:", sqe);
		 			}//end catch
		 		}//end if rs not null
	    	}//end finally
	    	return fieldTypes;
	    }//end getColumnMetaDataOnce()
	    
	    private  void addFieldToRecord(Record record, Integer fieldType, String fieldName, Object fieldValue) throws Exception {
	    	try { 
		    //VALIDATE THAT ALL PARAMETERS SET
		    if (!(record != null && fieldType != null && fieldName != null)) {
		    	throw new Exception ("addFieldToRecord() has a NULL required argument:(record= "+record+" fieldType="+fieldType+" fieldName="+fieldName);
		    } //end validation check on argument list.
		   
	    	// Conversion is picked from the JDBC type code. Character and date-like columns get
	    	// the value as text, decimal ones a BigDecimal, integer ones a Short, Integer or Long,
	    	// and any other type gets the raw value.
	    	switch (fieldType) {
	    		case java.sql.Types.CHAR:
	    		case java.sql.Types.DATE:	  
	    		case java.sql.Types.TIMESTAMP:
	    			String sValue = "";
	    			// A null value is written as an empty string, not left unset.
	    			if (fieldValue != null)
	    			{
	    				sValue = fieldValue.toString();
	    			}
	    			record.setField(fieldName,sValue);	            			
	    			break;	            					
	    		
	    		case java.sql.Types.DECIMAL:
	    		case java.sql.Types.NUMERIC:
	    			// Decimal values must arrive as String; other objects fail this cast. A blank
	    			// or all-space string becomes zero, so " " gives 0, while "12.50" gives 12.50.
	    			String fieldValueString = (String)fieldValue;
	    			BigDecimal bdValue = null;
	    			if (fieldValueString != null && !(fieldValueString.trim().equals(""))) {
	    				bdValue = new BigDecimal(fieldValueString);
	    			} else {
	    				bdValue = new BigDecimal("0");
	    			}
	    			record.setField(fieldName, bdValue);
	    			break;	            			
	    		
	    		// Binary fields take the Java type of their size, parsed from the text.
	    		case java.sql.Types.SMALLINT:
	    			record.setField(fieldName, Short.valueOf((String)fieldValue));
	    			break;
	    		case java.sql.Types.INTEGER:
	    			record.setField(fieldName, Integer.valueOf((String)fieldValue));
	    			break;
	    		case java.sql.Types.BIGINT:
	    			record.setField(fieldName, Long.valueOf((String)fieldValue));
	    			break;
	    		
	    		default:
	    			Log.logMessage(ILogger.WARN_LEVEL, "Field (hashKey) [" + fieldName+ "] "
							+ "is an unknown field type ["+fieldType+"]");
    				Log.logMessage(ILogger.WARN_LEVEL, "Setting record field with unknown field type.");
    				record.setField(fieldName,fieldValue);
    				break;
	    		}//end switch on fieldType
	    	}
			catch (Exception e) {
				Log.logMessage(ILogger.ERROR_LEVEL, "fieldType:[" + fieldType+ "] " +
										  "fieldName:["+ fieldName +"] "+
										  "fieldValue:["+ fieldValue+ "]");
			
				throw e;
			}//end catch
	    }//end addFieldToRecord()

	public java.sql.DatabaseMetaData getDbMetaData() {
		return dbMetaData;
	}
	/**
	 * @param dbMetaDataArg the dbMetaData to set
	 */
	public void setDbMetaData(java.sql.DatabaseMetaData dbMetaDataArg) {
		dbMetaData = dbMetaDataArg;
	}
	/**
	 * @return the sqlConnection
	 */
	public java.sql.Connection getSqlConnection() {
		return sqlConnection;
	}
	/**
	 * @param sqlConnectionArg the sqlConnection to set
	 */
	public void setSqlConnection(java.sql.Connection sqlConnectionArg) {
		sqlConnection = sqlConnectionArg;
	}
	/**
	 * @return the tableFieldTypesTable
	 */
	public Hashtable<String, Hashtable<String, Integer>> getTableFieldTypesTable() {
		return tableFieldTypesTable;
	}
	/**
	 * @param tableFieldTypesTableArg the tableFieldTypesTable to set
	 */
	public void setTableFieldTypesTable(
			Hashtable<String, Hashtable<String, Integer>> tableFieldTypesTableArg) {
		tableFieldTypesTable = tableFieldTypesTableArg;
	}
	    
}
