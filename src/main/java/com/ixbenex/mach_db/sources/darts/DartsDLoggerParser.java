/*
 * Reads a DARTS time-series logger file and loads it into the database. Header lines up to $Values
 * are buffered in contents, stripped of comment and blank lines, and trimmed. They are then
 * checked section by section ($Type, $FormatRev, $FixedMetaData, $MetaData, $Keywords, $Units,
 * $DataTypes) through the shared lineNumber cursor. Value rows are streamed straight from the
 * reader, converted per column, and flushed in batches of bufferSize rows to one binary temp file
 * per column. After the closing $ line, fixed metadata builds the data set, metadata builds the
 * collection, and one ParsedTime per column points LoadDatabase at its file.
 */
package com.ixbenex.mach_db.sources.darts;

import com.britenor.mach.api.Mach;
import com.britenor.mach.util.MachLib;
import com.ixbenex.mach_db.generics.MachData;
import com.ixbenex.mach_db.generics.TimeValues;
import com.ixbenex.mach_db.loading.LoadDatabase;
import com.ixbenex.mach_db.loading.ParsedData;
import com.ixbenex.mach_db.loading.ParsedTime;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DartsDLoggerParser extends DartsParser {
	private static final int ERROR_MAX = 15;	// limit errors for bad files
	/**
	 * Splits a metadata value of the form value[units] into its two groups; e.g. 12.5[ft] gives
	 * value 12.5 and units ft, which parseTokens upper-cases to FT.
	 */
	private Pattern numericPattern = Pattern.compile(
			"^(.*)\\[(.*)\\]$");
	/**
	 * Order matters to DartsDataSet: indices 0-3 are the required data set properties, and indices
	 * 5 and 6 (SCAN_INTERVAL, SYNC_EVENT) become data set properties.
	 */
	private static final String[] FIXED_KEYWORDS = { "PROGRAM", "TEST_ID", 
			"TEST_TYPE", "MODE", "GROUP", "SCAN_INTERVAL", "SYNC_EVENT", 
			"REGISTERED_NAME", "SPEC_FILENAME", "DESCRIPTION" };
	/**
	 * Number of value rows held in memory before dumpBuffer appends them to the column files.
	 */
	private final int bufferSize;
	/**
	 * Created by the first dumpBuffer call; it holds one file per column, named by the column's
	 * index.
	 */
	private Path tempDirectory;
	/**
	 * The line that ended the value rows, or null at end of file.
	 */
	private String endLine;
	public DartsDLoggerParser(Properties properties, Mach mach) {
		super(properties, mach);
		String bufferSizeS = mach.getMach().getMediator().getProperties().
    			getProperty("com.ixbenex.mach_db.darts_input_buffer_size");
		// A missing property fails on trim, and a non-integer value throws NumberFormatException.
		this.bufferSize = Integer.valueOf(bufferSizeS.trim());
	}
	/**
	 * Returns the message list from parseImpl, which may be empty, or null if reading throws an
	 * IOException; the cleanup in finally runs in both cases.
	 */
	public List<String> parse(Path in) {
		try (BufferedReader br = Files.newBufferedReader(in)) {
			return parseImpl(br);
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		} finally {
			// A load moves the column files out; what a failed or skipped load left goes here.
			if (tempDirectory != null && Files.exists(tempDirectory)) {
				// The directory is emptied first because File.delete does not remove a directory
				// that still has entries.
				for (File file : tempDirectory.toFile().listFiles()) {
					file.delete();
				}
				tempDirectory.toFile().delete();
			}
		}
	}
	private List<String> parseImpl(BufferedReader br) throws IOException {
		this.messages = new ArrayList<> ();
		String line = br.readLine();
		this.contents = new ArrayList<> ();
		// Only the header is buffered; the reader is left just after $Values, so parseValues can
		// stream the rows without holding them all in memory.
		while (line != null && ! "$Values".equals(line)) {
			contents.add(line);
			line = br.readLine();
		}
		// The loop stops before adding $Values, so it is appended here; parseValues then finds it
		// as the current line.
		contents.add("$Values");
		// remove the comment lines
		contents.removeIf(s -> s.trim().startsWith("#"));
		// remove the blank lines
		contents.removeIf(s -> s.isBlank());
		// trim leading and trailing spaces
		for (int i = 0; i < contents.size(); i++) {
			contents.set(i,  contents.get(i).trim());
		}
		// The section parsers below start reading at lineNumber, so these checks must run in file
		// order.
		if (!checkSingle("$Type", "DARTS_TIME_SERIES")) {
			return this.messages;
		}
		if (!checkSingle("$FormatRev", "2")) {
			return this.messages;
		}
		List<ParsedData> fixedMetaData = this.parseFixedMetaData("$FixedMetaData");
		if (fixedMetaData == null ||
				! this.validateParsedData(fixedMetaData, false)) {
			return this.messages;
		}
		List<ParsedData> metaData = parseMetaData("$MetaData");
		if (metaData == null || 
				! this.validateParsedData(metaData, true)) {
			return this.messages;
		}
		List<String> keywords = parseListSection("$Keywords");
		List<String> units = parseListSection("$Units");
		List<String> dataTypes = parseListSection("$DataTypes");
		if (keywords == null || units == null || dataTypes == null) {
			return this.messages;
		}
		// Each column needs a keyword, a unit and a data type at the same index; e.g. 3 keywords
		// with 2 units stops the parse here.
		if (keywords.size() != units.size() || keywords.size() != dataTypes.size()) {
			this.messages.add("keywords, units or dataTypes size mismatch: " + 
					keywords.size() + " " + units.size() + " " + dataTypes.size());
			return this.messages;
		}
		// Holds one temp file path per column, in keyword order.
		List<String> fileNames = parseValues("$Values", keywords, units, dataTypes, br);
		if (fileNames == null) {
			return this.messages;
		}
		// $ required at the end of the file
		// The value loop already consumed the line that ended it. A line starting with $ is that
		// end line; after a blank line the next line is read.
		line = (endLine != null && endLine.startsWith("$") ? endLine : br.readLine());
		if (line == null) {
			messages.add("Contents not terminated by $");
			return this.messages;
		}
		if (! "$".equals(line)) {
			this.messages.add(unexpectedSection("$"));
			return this.messages;
		}
		// Nothing is built or loaded until the header, the rows and the end marker have all
		// passed.
		machData = new MachData();
		if (! processDataSet(fixedMetaData)) {
			return this.messages;
		}
		processMetaData(metaData, fixedMetaData);
		// load the head data
		TimeValues tv = new TimeValues();
		machData.setTimeValues(tv);
		// Index i ties the keyword, units and file together, which relies on dumpBuffer naming
		// each file by the same column index.
		for (int i = 0; i < keywords.size(); i++) {
			ParsedTime pt = new ParsedTime();
			tv.getValues().add(pt);
			pt.setKeyword(keywords.get(i));
			pt.setUnits(units.get(i));
			pt.setFileName(fileNames.get(i));	// already full path
		}
		// ldb.load records its problems in messages; both outcomes return the same list.
		LoadDatabase ldb = new LoadDatabase(mach);
		if (! ldb.load(machData, messages)) {
			return this.messages;
		}
		return this.messages;
	}
	/**
	 * Always returns true; problems found by DartsCollection are recorded in messages.
	 */
	private boolean processMetaData(List<ParsedData> metaData, 
			List<ParsedData> fixedMetaData) {
		// create the collection
		DartsCollection dc = new DartsCollection();
		dc.processMetaData(metaData, this.messages, this.mediator, fixedMetaData,
				this.machData, "T");
		return true;
	}
	/**
	 * Installs the DartsDataSet on machData before validating, then returns its verdict on the
	 * fixed metadata.
	 */
	private boolean processDataSet(List<ParsedData> fixedMetaData) {
		DartsDataSet dds = new DartsDataSet(FIXED_KEYWORDS);
		this.machData.setDataSet(dds);
		return dds.processFixedMetaData(machData, fixedMetaData, messages);
	}
	/**
	 * Streams the rows after $Values, converting each cell by its column's units. It returns the
	 * column file paths only if every unit, row width and value passed.
	 */
	private List<String> parseValues(String sectionName, List<String> keywords,
			List<String> units, List<String> dataTypes, BufferedReader br) throws IOException {
		// on entry, the current line should be $Values
		if (! sectionName.equals(currentLine())) {
			this.messages.add(unexpectedSection(sectionName));
			return null;
		}
		// first, check the units
		boolean allOk = true;
		// Runs once per column with that column's units and keyword, and whether its data type is
		// kw; any failure ends the parse before a row is read.
		for (int i = 0; i < keywords.size(); i++) {
			allOk = this.isUnitKeywordValid(allOk, units.get(i), List.of(keywords.get(i)), 
					"kw".equals(dataTypes.get(i)));
		}
		if (! allOk) {
			return null;
		}
		boolean firstTime = true;
		boolean firstBuffer = true;
		int errorCount = 0;
		List<List<Object>> allData = new ArrayList<> (keywords.size());
		String line = br.readLine();
		int bufferCount = 0;
		List<String> fileList = null;
		// Rows end at end of file, at a line starting with $, or at a blank line.
		while (line != null && ! line.startsWith("$") && ! line.trim().isEmpty()) {
			List<String> values = MachLib.parseCSVQuotedString(line, true);
			// A row with the wrong width is counted and skipped. The 16th error (ERROR_MAX is 15)
			// abandons the parse.
			if (values.size() != keywords.size()) {
				this.messages.add("Wrong number of values: " + values.size() + 
						" Expected " + keywords.size());
				allOk = false;
				errorCount++;
				if (errorCount > ERROR_MAX) {
					return null;
				}
				line = br.readLine();
				continue;
			}
			// Only the first row of the right width decides column types. A quoted value there
			// makes its column CHARACTER unless it is date-time; e.g. units ft with value "A1"
			// become CHARACTER. The list from Arrays.asList supports set, so the change reaches
			// dumpBuffer and the ParsedTime units.
			if (firstTime) {
				firstTime = false;
				// fix up character columns in file that do not have keyword units
                for (int i = 0; i < values.size(); i++) {
                    String v = values.get(i).trim();
                    if (isQuoted(v)) {
                        values.set(i, v.substring(1, v.length()-1));
                        if (! "date-time".equals(units.get(i))) {
                        	units.set(i, "CHARACTER");
                        }
                    }
                }
			}
			// A value that fails isValueValid is kept as null, which dumpBuffer writes as its
			// missing marker; the row itself is kept.
			List<Object> dataValues = new ArrayList<> (values.size());
			allData.add(dataValues);
			for (int i = 0; i < values.size(); i++) {
				Object o = isValueValid(units.get(i), values.get(i));
				dataValues.add(o);
				if (o == null) {
					allOk = false;
					errorCount++;
					if (errorCount > ERROR_MAX) {
						return null;
					}
				}
			}
			// e.g. with bufferSize 1000, the first dump writes rows 1-1000 and creates the temp
			// files, and the next dump appends rows 1001-2000.
			bufferCount++;
			if (bufferCount >= this.bufferSize) {
				bufferCount = 0;
				fileList = dumpBuffer(allData, firstBuffer, fileList, units);
				allData = new ArrayList<> (keywords.size());
				firstBuffer = false;
			}
			line = br.readLine();
		}
		// Kept so parseImpl can tell a $ end line from a blank line or end of file.
		endLine = line;
		// pick up the leftover buffers
		if (allData.size() > 0) {
			fileList = dumpBuffer(allData, firstBuffer, fileList, units);
		}
		// Files already written stay in tempDirectory when this returns null, and parse deletes
		// them.
		return allOk ? fileList : null;
	}
	/**
	 * Reopens each column file in append mode for every batch, so each file holds all rows of its
	 * column in order. CHARACTER writes a flag byte (0 present, 1 null) and then writeUTF text.
	 * date-time writes a long, with Long.MIN_VALUE for null. Any other unit writes a float, with
	 * NaN for null.
	 */
	private List<String> dumpBuffer(List<List<Object>> allData, 
			boolean firstBuffer, List<String> fileListIn, List<String> units) 
				throws IOException {
		List<String> fileList;
		if (firstBuffer) {	// first data buffer, open new temp files
			tempDirectory = Files.createTempDirectory("load_logger_");
			fileList = new ArrayList<> (allData.size());
			for (int i = 0; i < units.size(); i++) {
				fileList.add(Paths.get(tempDirectory.toString(), 
						Integer.toString(i)).toString());
			}
		} else {
			fileList = fileListIn;
		}
		for (int i = 0; i < units.size(); i++) {
			try (FileOutputStream fos = new FileOutputStream(fileList.get(i), true);
					DataOutputStream dos = new DataOutputStream(fos);) {
				if ("CHARACTER".equalsIgnoreCase(units.get(i))) {
					for (int j = 0; j < allData.size(); j++) {
						String s = (String)allData.get(j).get(i);
						dos.writeByte(s != null ? 0 : 1);
						if (s != null) {
							dos.writeUTF(s);
						}
					}
				} else if ("date-time".equalsIgnoreCase(units.get(i))) {
					for (int j = 0; j < allData.size(); j++) {
						Long l = (Long)allData.get(j).get(i);
						dos.writeLong(l != null ? l : Long.MIN_VALUE);
					}
				
				} else {
					for (int j = 0; j < allData.size(); j++) {
						Float f = (Float)allData.get(j).get(i);
						dos.writeFloat(f != null ? f : Float.NaN);
					}
				}
			}
		}
		return fileList;
	}
	/**
	 * The values are split on commas only, so e.g. "a, b" gives "a" and " b" with its space kept.
	 * On return, lineNumber points at the following section.
	 */
	private List<String> parseListSection(String sectionName) {
	// on entry, the current line should be a section name
		if (! sectionName.equals(currentLine())) {
			this.messages.add(unexpectedSection(sectionName));
			return null;
		}
		// the values are on the next line
		lineNumber++;	
		// trim to remove any trailing \r
		String[] list = this.contents.get(lineNumber).trim().split(",");
		lineNumber++;
		return Arrays.asList(list);
	}
	/**
	 * Reads KEY=value lines until the next $ section and leaves lineNumber there. A line with no =
	 * or more than one, e.g. A=B=C, is reported and skipped.
	 */
	private List<ParsedData> parseFixedMetaData(String fixedMetaData) {
	// on entry, the current line should be $FixedMetaData
		if (!fixedMetaData.equals(this.contents.get(lineNumber))) {
			this.messages.add(unexpectedSection(fixedMetaData));
			return null;
		}
		lineNumber++;
		boolean allOk = true;
		List<ParsedData> parsedResults = new ArrayList<> ();
		while (lineNumber < this.contents.size() &&
				! this.contents.get(lineNumber).startsWith("$")) {
			// split around the =
			String[] tokens = this.contents.get(lineNumber).trim().split("=");
			if (tokens.length != 2) {
				messages.add("Invalid FixedMetaData line: " + this.contents.get(lineNumber));
				allOk = false;
			} else {
				ParsedData pd = this.parseTokens(tokens);
				parsedResults.add(pd);
			}
			lineNumber++;
		}
		return parsedResults;	// even if not all ok
	}
	/**
	 * Each line is a keyword of word characters, whitespace, then a value, e.g. TEMP 72[F]. Lines
	 * that fail the pattern or parseTokens are reported and left out.
	 */
	private List<ParsedData> parseMetaData(String metaData) {
	// on entry, the current line should be $MetaData
		if (!metaData.equals(this.contents.get(lineNumber))) {
			this.messages.add(unexpectedSection(metaData));
			return null;
		}
		lineNumber++;
		boolean allOk = true;
		Pattern stringPattern = Pattern.compile(
				"^(\\w+)\\s+(.*)$");
		List<ParsedData> parsedResults = new ArrayList<> (); 
		while (lineNumber < this.contents.size() &&
				! this.contents.get(lineNumber).startsWith("$")) {
			Matcher stringMatcher = stringPattern.matcher(this.contents.get(lineNumber).trim());
			if (stringMatcher.matches()) {
				String[] tokens = new String[2];
				tokens[0] = stringMatcher.group(1);
				tokens[1] = stringMatcher.group(2);
				ParsedData pd = parseTokens(tokens);
				if (pd == null) {
					allOk = false;
				} else {
					parsedResults.add(pd);
				}
			} else {
				messages.add("Invalid MetaData line: " + this.contents.get(lineNumber));
				allOk = false;
			}
			lineNumber++;
		}
		return parsedResults;	// even if not all ok
	}
	/**
	 * A quoted value becomes CHARACTER with its quotes removed. A value[units] value keeps the
	 * bracket text, upper-cased, as its units. Anything else is reported and gives null.
	 */
	private ParsedData parseTokens(String[] tokens) {
		// see if the value is quoted		
		if (isQuoted(tokens[1])) {	// might be a date...
			ParsedData pd = new ParsedData();
			pd.setKeywords(List.of(tokens[0]));
			// remove quotes
			pd.setValue(tokens[1].substring(1, tokens[1].length()-1));
			pd.setUnits("CHARACTER");
			return pd;
		}
		Matcher numericMatcher = numericPattern.matcher(tokens[1]);
		if (numericMatcher.matches()) {
			ParsedData pd = new ParsedData();
			pd.setKeywords(List.of(tokens[0]));
			pd.setValue(numericMatcher.group(1));
			pd.setUnits(numericMatcher.group(2).toUpperCase());
			return pd;
		}
		// lineNumber still points at the line being parsed, because the callers advance it only
		// after this returns.
		this.messages.add("Invalid MetaData line: " + this.contents.get(this.lineNumber));
		return null;
	}
}
