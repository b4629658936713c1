package com.ixbenex.mach_db.sources.darts;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.generics.IndexedValues;
import com.ixbenex.mach_db.generics.MachData;
import com.ixbenex.mach_db.loading.LoadDatabase;
import com.ixbenex.mach_db.loading.ParsedData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * The DartsSteadyStateParser parses the content provided and after checking it and
 * generating the proper checks, generates a collection and loads it into the database.
 */
public class DartsSteadyStateParser {

	/**
	 * Keywords handed to DartsDataSet for the fixed metadata.
	 */
	final static String[] FIXED_KEYWORDS = new String[] { "PROGRAM", "TESTID", "TEST_TYPE", "MODE", "GROUP_BY_DATE",
			"SITE", "TESTCELL", "TESTID_VALIDATE", "POINT", "POINT_CDATE", "POINT_CTIME", "GROUP" };

	private List<String> messages;

	private List<String> contents;

	private Mach mach;

	private MachMediator mediator;

	private MachData machData;

	private int lineNumber = 0;

	private Properties properties;

	public DartsSteadyStateParser(Properties properties, Mach mach) {
		this.properties = properties;
		this.mach = mach;
		mediator = mach.getMach().getMediator();
	}

	/**
	 * Returns the collected messages. The sections must come in this order: $Type, $FormatRev,
	 * $TransactionType, $FixedMetaData, $Datapoint, $MetaData, $Measured, $ECM, $AuxUser, then
	 * *END. The first failing step ends the parse.
	 */
	public List<String> parse(List<String> contentsIn) {
		messages = new ArrayList<>();
		contents = new ArrayList<>(contentsIn.size());
		contents.addAll(contentsIn);
		// Comment lines are matched after trimming, so indented comments are removed too. All
		// lines are trimmed so that header comparisons are exact.
		contents.removeIf(s -> s.trim().startsWith("#"));
		contents.removeIf(s -> s.isBlank());
		for (int i = 0; i < contents.size(); i++)
			contents.set(i, contents.get(i).trim());

		if (!checkSingle("$Type", "DARTS_SS_SPECS"))
			return messages;

		if (!checkSingle("$FormatRev", "REV01"))
			return messages;

		String transaction = getTransaction("$TransactionType");
		if (transaction == null)
			return messages;
		machData = new MachData();
		machData.setTransactionType(transaction);

		List<ParsedData> fixedMetaData = parseSection("$FixedMetaData", true);
		if (fixedMetaData == null)
			return messages;

		List<ParsedData> dataPointData = parseSection("$Datapoint", true);
		if (dataPointData == null)
			return messages;
		// Datapoint entries join the fixed metadata so POINT, POINT_CDATE and POINT_CTIME are seen
		// by both processFixedMetaData and processIndexedData.
		fixedMetaData.addAll(dataPointData);
		if (!processFixedMetaData(fixedMetaData))
			return messages;

		List<ParsedData> metaData = parseSection("$MetaData", true);
		if (metaData == null)
			return messages;
		// processMetaData always returns true, so its result is not consulted.
		processMetaData(metaData, fixedMetaData);

		List<ParsedData> measured = parseSection("$Measured", true); // Parse and
																		// check
																		// for
																		// proper
																		// format
																		// of
																		// single
																		// lines
		if (measured == null)
			return messages;

		List<ParsedData> ecm = parseSection("$ECM", false); // Parse and check
															// for proper format
															// of single lines
		if (ecm == null)
			return messages;

		List<ParsedData> auxUser = parseSection("$AuxUser", false); // Parse and
																	// check for
																	// proper
																	// format of
																	// single
																	// lines
		if (auxUser == null)
			return messages;

		if (!processIndexedData(fixedMetaData, measured, ecm, auxUser)) // Handle
																	// data
																	// points.
			return messages;

		if (lineNumber >= contents.size()) {
			messages.add("Contents not terminated by *END");
			return messages;
		}
		if (!"*END".equals(contents.get(lineNumber))) {
			messages.add(unexpectedSection("*END"));
			return messages;
		}

		// The load is reached only when every section parsed and *END was found. Its own messages
		// go into the same list.
		LoadDatabase ldb = new LoadDatabase(mach);
		if (!ldb.load(machData, messages))
			return messages;

		return messages;
	}

	private boolean processIndexedData(
	// Handle all the data points, ECM, and AuxUsers
			List<ParsedData> fixedMetaData, List<ParsedData> measured, List<ParsedData> ecm, List<ParsedData> auxUser) {

		boolean allOk = true; // Returned to indicate success or failure
								// regardless of outcome we validate all the
								// data to be sure it's good

		if (!validateParsedData(measured, true)) // Check lines for proper
													// keywords, units, and
													// values
			allOk = false;
		if (!validateParsedData(ecm, false)) // Check lines for proper keywords,
												// units, and values
			allOk = false;
		if (!validateParsedData(auxUser, false)) // Check lines for proper
													// keywords, units, and
													// values
			allOk = false;

		List<ParsedData> allData = new ArrayList<>();
		allData.addAll(measured);
		allData.addAll(ecm);
		allData.addAll(auxUser);
		// Keywords must be unique across Measured, ECM and AuxUser. Sorting puts duplicates next
		// to each other. Example: [A, B, A] sorts to [A, A, B] and reports A once. A keyword
		// listed three times is reported twice.
		List<String> keywords = new ArrayList<>(allData.size());
		for (ParsedData pd : allData)
			keywords.addAll(pd.getKeywords());
		Collections.sort(keywords);
		for (int i = 1; i < keywords.size(); i++)
			if (keywords.get(i).equals(keywords.get(i - 1))) {
				messages.add("Keyword appears more than once: " + keywords.get(i));
				allOk = false;
			}

		IndexedValues iv = new IndexedValues();
		machData.setIndexedValues(iv);
		iv.setValues(allData);

		String date = null;
		String time = null;
		for (ParsedData pd : fixedMetaData) {
			// Only the first keyword of each fixed entry is examined.
			if ("POINT".equals(pd.getKeywords().get(0))) {
				try {
					// POINT must be an integer. A later POINT entry replaces the earlier index.
					iv.setIndex(Integer.valueOf(pd.getValue()));
				} catch (NumberFormatException e) {
					messages.add("Bad POINT value: " + pd.getValue());
					allOk = false;
				}
				continue;
			}
			if ("POINT_CDATE".equals(pd.getKeywords().get(0))) {
				date = pd.getValue();
				continue;
			}
			if ("POINT_CTIME".equals(pd.getKeywords().get(0))) {
				time = pd.getValue();
				continue;
			}
		}
		// Parsing is still attempted, and the string "null" then fails, adding a second message.
		if ((date == null) || (time == null)) {
			messages.add("POINT_CDATE or POINT_CTIME missing from fixed meta data");
			allOk = false;
		}
		try {
			// Month/day/year, then a 24-hour time, joined by a single space.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			Date dateTime = sdf.parse(date + " " + time);
			iv.setDateTime(dateTime);
		} catch (ParseException e) {
			messages.add("Bad date/time: " + date + " " + time);
			allOk = false;
		}

		if (!allOk)
			return false;

		return true;
	}

	private boolean validateParsedData(List<ParsedData> list, boolean isKeyword) {
		boolean allOk = true;
		for (ParsedData pd : list) {
			// An unknown unit skips the keyword and value checks for that line.
			MachUnit mu = mach.getKeywords().getUnit(pd.getUnits());
			if (mu == null) {
				messages.add("Invalid units: " + pd.toString());
				allOk = false;
				continue;
			}
			if (isKeyword) {
				for (String keyword : pd.getKeywords()) {
					MachKeyword mk = mach.getKeywords().getKeyword(keyword);
					if (mk == null) {
						messages.add("Invalid keyword(s): " + pd.toString());
						allOk = false;
						continue;
					}
					// USER keywords are exempt. A quantity mismatch is reported only when the
					// channel keyword has no extension.
					if (!(mu.getQuantityType() == mk.getQuantityType()) && !mk.getName().startsWith("USER")) {
						DartsChannelKeyword dck = (DartsChannelKeyword) mk;
						if ((dck.getExtension() == null) || (dck.getExtension().isEmpty()))
							messages.add("Units and keyword are not compatable: " + pd.toString());
					}
				}
			}
			// Every non-CHARACTER value must be there and parse as a Double.
			if (!("CHARACTER".equals(mu.getName())))
				try {
					Double.valueOf(pd.getValue());
				} catch (NumberFormatException | NullPointerException ex) {
					messages.add("Invalid numeric value: " + pd.toString());
					allOk = false;
				}
		}
		return allOk;
	}

	private boolean processMetaData(List<ParsedData> metaData, List<ParsedData> fixedMetaData) { // Process
																								// scalar
																								// collection
																								// attributes
		DartsCollection dc = new DartsCollection();
		dc.processMetaData(metaData, messages, mediator, fixedMetaData, machData, "L");
		return true;
	}

	private boolean processFixedMetaData(List<ParsedData> fixedMetadata) {
		DartsDataSet dds = new DartsDataSet(FIXED_KEYWORDS);
		machData.setDataSet(dds);
		return dds.processFixedMetaData(machData, fixedMetadata, messages);
	}

	/**
	 * The header must be at lineNumber. Lines are read up to the next line starting with $ or *,
	 * or the end of contents. Every line is parsed, so all errors are reported. One bad line makes
	 * the whole section null, while an empty section gives an empty list.
	 */
	private List<ParsedData> parseSection(String sectionName, boolean upperCaseKeywords) {
		if (!sectionName.equals(currentLine())) {
			messages.add(unexpectedSection(sectionName));
			return null;
		}
		lineNumber++;

		boolean allOk = true;
		List<ParsedData> parsedResults = new ArrayList<>();
		while ((lineNumber < contents.size()) && !contents.get(lineNumber).startsWith("$")
				&& !contents.get(lineNumber).startsWith("*")) {
			ParsedData pd = parseLine(contents.get(lineNumber), upperCaseKeywords);
			if (pd == null)
				allOk = false;
			else
				parsedResults.add(pd);
			lineNumber++;
		}
		return (allOk ? parsedResults : null);
	}

	private boolean checkSingle(String sectionName, String expectedValue) {
		if (!sectionName.equals(currentLine())) {
			messages.add(unexpectedSection(sectionName));
			return false;
		}
		lineNumber++;
		if (!expectedValue.equals(currentLine())) {
			messages.add("Section " + sectionName + " had value " + currentLine() + " but expected "
					+ expectedValue);
			return false;
		}
		lineNumber++;
		return true;
	}

	private String getTransaction(String sectionName) {
		if (!sectionName.equals(currentLine())) {
			messages.add(unexpectedSection(sectionName));
			return null;
		}
		lineNumber++;
		String transaction = currentLine();
		// Case-sensitive, and only NEW or RESUBMIT are accepted.
		if (!"NEW".equals(transaction) && !"RESUBMIT".equals(transaction)) {
			messages.add(sectionName + " should only have NEW or RESUBMIT but has " + transaction);
			return null;
		}
		lineNumber++;
		return transaction;
	}

	private String unexpectedSection(String sectionName) {
		return "Section " + sectionName + " has expected but " + currentLine() + " was found.";
	}

	/**
	 * @return the line at lineNumber, or null past the end of the contents.
	 */
	private String currentLine() {
		return lineNumber < contents.size() ? contents.get(lineNumber) : null;
	}

	/**
	 * Splits name=value pairs into two-element arrays, with quotes stripped. Example: keyword=N1
	 * units=RPM value="12 34" gives {keyword,N1}, {units,RPM}, {value,12 34}. Text before the first
	 * = makes no pair, so the result is then empty.
	 */
	private String[][] parseString(String s) {
		List<String[]> strings = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		int j = 0;
		boolean inQuote = false;

		for (int i = 0; i < s.length(); i++) {
			if (!inQuote && !(Character.isWhitespace(s.charAt(i)))) {
				if (s.charAt(i) == '"') // Toggle inQuote but don't copy the
										// quote
					inQuote = !inQuote;
				else if (s.charAt(i) == '=') { // If an = add string and store
												// for next
					j = (strings.size()); // Save in j so earlier strings[] can
											// be found
					strings.add(new String[2]); // Create new element for string
					strings.get(j)[0] = sb.toString(); // Copy token
					sb.setLength(0); // Clear SB
				} else
					sb.append(s.charAt(i));
				continue;
			}

			if (!inQuote && Character.isWhitespace(s.charAt(i))) { // Out of
																	// quote so
																	// don't
																	// copy
																	// whitespace
				if (sb.length() > 0) { // If we haven't already copied it
					if (strings.isEmpty())
						return new String[0][];
					strings.get(j)[1] = sb.toString(); // Copy a string and
														// reset sb
					sb.setLength(0);
				}
				continue;
			}

			if (s.charAt(i) == '"') { // Within a quote so get more characters.
										// Start a new string if we see more
										// quotes. Copy over to the blank string
										// as well.
				if (strings.isEmpty())
					return new String[0][];
				strings.get(j)[1] = sb.toString();
				sb.setLength(0);
				inQuote = !inQuote;
			} else
				sb.append(s.charAt(i));
		}

		if (sb.length() > 0 && !strings.isEmpty()) { // Copy in the leftovers
			strings.get(strings.size() - 1)[1] = sb.toString();
			sb.setLength(0);
		}

		return (strings.toArray(new String[strings.size()][]));
	}

	/**
	 * Accepts two or three pairs. The keyword field is split on commas, and units default to
	 * CHARACTER when absent.
	 */
	ParsedData parseLine(String line, boolean upperCaseKeywords) {
		String[][] tokens = parseString(line);
		if (tokens.length < 2) {
			messages.add("Keyword lines must contain at least keyword= and value=");
			messages.add("Problem line: " + line);
			return null;
		}
		if (tokens.length > 3) {
			messages.add("Keyword line has more tokens than expected.");
			messages.add("Problem line: " + line);
			return null;
		}
		List<String> keywords = new ArrayList<>();
		String units = null;
		String value = null;

		for (String[] token : tokens) {
			if ("keyword".equals(token[0])) {
				String[] keywordsArray = token[1].split(",");
				// Arrays.asList is fixed-size but allows set, so upper-casing in place works.
				keywords = Arrays.asList(keywordsArray);
				if (upperCaseKeywords)
					for (int i = 0; i < keywords.size(); i++)
						keywords.set(i, keywords.get(i).toUpperCase());
				continue;
			}
			if ("value".equals(token[0])) {
				value = token[1];
				// parseString has already removed double quotes, and gives null for an empty value.
				// A leading single quote drops the first and last characters.
				if (value != null && value.length() > 1 && (value.startsWith("'") || value.startsWith("\"")))
					value = value.substring(1, value.length() - 1);
				continue;
			}
			if ("units".equals(token[0])) {
				units = token[1].toUpperCase();
				continue;
			}
			messages.add("Unrecognized field: " + token[0]);
			messages.add("Problem line: " + line);
			return null;
		}
		if (units == null)
			units = "CHARACTER";
		ParsedData pd = new ParsedData();
		pd.setKeywords(keywords);
		pd.setUnits(units);
		pd.setValue(value);
		return pd;
	}

}
