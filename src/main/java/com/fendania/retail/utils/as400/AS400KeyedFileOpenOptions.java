/*
 * Turns an XML file into a list of keyed-file open settings and holds those settings for
 * AS400IOUtility, which reads them to open each file. parseKeyedFileXMLFile reads each child of
 * the root element into one instance. The String setters turn constant names such as
 * "AS400File.READ_ONLY" into AS400File int values through getAS400FileConstant. Unknown names
 * become 1, after an error is logged.
 */
package com.fendania.retail.utils.as400;

import com.fendania.retail.utils.ILogger;
import com.fendania.retail.utils.Log;
import com.fendania.retail.utils.xml.XMLUtils;
import com.ibm.as400.access.AS400File;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class AS400KeyedFileOpenOptions {

	private String fileName;
	/**
	 * When null or empty, openAS400KeyedFile(AS400, options) opens the file through the
	 * library-list path instead of a named library.
	 */
	private String libraryName;
	private int openType;
	private int blockingFactor;
	/**
	 * Passed to KeyedFile.open together with openType and blockingFactor.
	 */
	private int commitLockLevel;

	/**
	 * A null path throws NullPointerException at length(), and an empty path is logged and thrown
	 * as an Exception. Any failure while building an entry also aborts the whole call, so no
	 * partial list is returned.
	 */
	public static ArrayList<AS400KeyedFileOpenOptions> parseKeyedFileXMLFile(
			String filePathName) throws Exception {
		Document document = null;
		ArrayList<AS400KeyedFileOpenOptions> openOptionsList = new ArrayList<AS400KeyedFileOpenOptions>();
		if ((filePathName.length()) > 0) {			
			SAXBuilder parser = new SAXBuilder();
			//Do not resolve external entities from the XML file
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// try-with-resources closes the stream whether or not build() succeeds, and a parse
			// failure is logged and then rethrown unchanged.
			try (FileInputStream input = new FileInputStream(filePathName)) {
				document = parser.build(input);
			} catch (Exception ex) {
				String errorMsg = "parseXML()-Could not parse XML File: "+filePathName;
				Log.logMessage(ILogger.ERROR_LEVEL, ex.getMessage() + "; " +errorMsg);
				throw ex;
			}

			Element root = document.getRootElement();
			// Every direct child of the root is read as a file entry, whatever its element name,
			// using the child elements blocking_factor, commit_lock_level, file_name, library and
			// open_type.
			List fileNodeList = root.getChildren();
			Iterator iterator = fileNodeList.iterator();
			while (iterator.hasNext()) {
				Element fileElement = (Element) iterator.next();
				AS400KeyedFileOpenOptions fileParms = new AS400KeyedFileOpenOptions();
				// A non-numeric blocking_factor makes the Integer constructor throw
				// NumberFormatException, which ends the whole parse.
				Integer blockFactor = new Integer(
						XMLUtils.getElementContentsByParent(fileElement,
								"blocking_factor"));
				fileParms.setBlockingFactor(blockFactor.intValue());
				// These values must be constant names such as "AS400File.COMMIT_LOCK_LEVEL_NONE",
				// not numbers, because the String setters resolve them by name.
				fileParms.setCommitLockLevel(XMLUtils.getElementContentsByParent(fileElement, "commit_lock_level"));
				fileParms.setFileName(XMLUtils.getElementContentsByParent(fileElement, "file_name"));
				fileParms.setLibraryName(XMLUtils.getElementContentsByParent(fileElement, "library"));
				fileParms.setOpenType(XMLUtils.getElementContentsByParent(fileElement, "open_type"));
				
				// Entries keep document order, and openMultipleKeyedFiles opens them in that
				// order.
				openOptionsList.add(fileParms);
			}//end while loop on list of file name nodes
		} else {
			String errorMsg = "parseXML()-file path to XML file invalid. FAILING.";
			Log.logMessage(ILogger.ERROR_LEVEL, errorMsg);
			throw new Exception(errorMsg);
		}//end if file path given

		return openOptionsList;

	}//end parseKeyedFileXMLFile()

	/**
	 * @return Returns the blockingFactor.
	 */
	public int getBlockingFactor() {
		return blockingFactor;
	}

	/**
	 * @param value
	 *            The blockingFactor to set.
	 */
	public void setBlockingFactor(int value) {
		this.blockingFactor = value;
	}

	public void setBlockingFactor(String value) {
		// A number of records, parsed as parseKeyedFileXMLFile does for blocking_factor.
		int blocking = Integer.parseInt(value);
		
		this.blockingFactor = blocking;

	}//end setBlockingFactor(String)
	/**
	 * @return Returns the commitLockLevel.
	 */
	public int getCommitLockLevel() {
		return commitLockLevel;
	}

	/**
	 * @param value
	 *            The commitLockLevel to set.
	 */
	public void setCommitLockLevel(int value) {
		this.commitLockLevel = value;
	}
	
	/**
	 * An unrecognised name is not rejected: the field silently becomes 1.
	 */
	public void setCommitLockLevel(String value) {		
		int lockLevel = getAS400FileConstant(value);
		this.commitLockLevel = lockLevel;

	}//end setCommitLockLevel(String)


	/**
	 * @return Returns the fileName.
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param value
	 *            The fileName to set.
	 */
	public void setFileName(String value) {
		this.fileName = value;
	}

	/**
	 * @return Returns the libraryName.
	 */
	public String getLibraryName() {
		return libraryName;
	}

	/**
	 * @param value
	 *            The libraryName to set.
	 */
	public void setLibraryName(String value) {
		this.libraryName = value;
	}

	/**
	 * @return Returns the openType.
	 */
	public int getOpenType() {
		return openType;
	}

	/**
	 * @param value
	 *            The openType to set.
	 */
	public void setOpenType(int value) {
		this.openType = value;
	}
	
	public void setOpenType(String value) {
		int type = getAS400FileConstant(value);
		this.openType = type;
	}
	
	/**
	 * Matching ignores case but needs the "AS400File." prefix. For example, "as400file.read_write"
	 * gives READ_WRITE, while "READ_WRITE" alone falls through to 1. A null argument throws
	 * NullPointerException at the first equalsIgnoreCase.
	 */
	private int getAS400FileConstant(String sValue) {
		//Map string names of AS400File constants to their int values
		if (sValue.equalsIgnoreCase("AS400File.READ_ONLY"))
		{
			return AS400File.READ_ONLY;
		}
		else if (sValue.equalsIgnoreCase("AS400File.READ_WRITE"))
		{
			return AS400File.READ_WRITE;
		}
		else if (sValue.equalsIgnoreCase("AS400File.WRITE_ONLY"))
		{
			return AS400File.WRITE_ONLY;
		}
		else if (sValue.equalsIgnoreCase("AS400File.COMMIT_LOCK_LEVEL_NONE")) {
			return AS400File.COMMIT_LOCK_LEVEL_NONE;
		}
		else if (sValue.equalsIgnoreCase("AS400File.COMMIT_LOCK_LEVEL_DEFAULT")) {
			return AS400File.COMMIT_LOCK_LEVEL_DEFAULT;
		}
		else if (sValue.equalsIgnoreCase("AS400File.COMMIT_LOCK_LEVEL_ALL")) {
			return AS400File.COMMIT_LOCK_LEVEL_ALL;
		}
		else if (sValue.equalsIgnoreCase("AS400File.COMMIT_LOCK_LEVEL_CHANGE")) {
			return AS400File.COMMIT_LOCK_LEVEL_CHANGE;
		}
		else if (sValue.equalsIgnoreCase("AS400File.COMMIT_LOCK_LEVEL_CURSOR_STABILITY")) {
			return AS400File.COMMIT_LOCK_LEVEL_CURSOR_STABILITY;
		}
		else if (sValue.equalsIgnoreCase("AS400File.READ_ALLOW_SHARED_READ_LOCK")) {
			return AS400File.READ_ALLOW_SHARED_READ_LOCK;
		}
		else if (sValue.equalsIgnoreCase("AS400File.READ_ALLOW_SHARED_WRITE_LOCK")) {
			return AS400File.READ_ALLOW_SHARED_WRITE_LOCK;
		}
		else if (sValue.equalsIgnoreCase("AS400File.READ_EXCLUSIVE_LOCK")) {
			return AS400File.READ_EXCLUSIVE_LOCK;
		}
		else if (sValue.equalsIgnoreCase("AS400File.WRITE_ALLOW_SHARED_READ_LOCK")) {
			return AS400File.WRITE_ALLOW_SHARED_READ_LOCK;
		}
		else if (sValue.equalsIgnoreCase("AS400File.WRITE_ALLOW_SHARED_WRITE_LOCK")) {
			return AS400File.WRITE_ALLOW_SHARED_WRITE_LOCK;
		}
		else if (sValue.equalsIgnoreCase("AS400File.WRITE_EXCLUSIVE_LOCK")) {
			return AS400File.WRITE_EXCLUSIVE_LOCK;
		} else { 
			Log.logMessage(ILogger.ERROR_LEVEL, "getAS400FileConstant()-CONSTANT NOT FOUND.  Returning 1");
			// This same fallback serves both open type and commit lock level, so a misspelt name
			// in the XML is only visible in the log.
			return 1;
		}			
	}
}//end AS400KeyedFileOpenOptions
