// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.util;

import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachUnit;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.Schema;

import mazz.i18n.Msg;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

/**
 * Helpers shared by the framework and its plug-ins.
 */
public class MachLib {

	private static final Msg MSG = new Msg(new Msg.BundleBaseName("MachBundle"));

	private static String errors = "";

	/**
	 * @param key  a key of the MachBundle resource bundle.
	 * @param args the values put into the message.
	 * @return the formatted message.
	 */
	public static String getMsg(String key, Object... args) {
		return MSG.getMsg(key, args);
	}

	/**
	 * Parses an XML document.
	 *
	 * @param source       the document.
	 * @param schema       a schema to validate against, or null.
	 * @param errorHandler a handler for parse errors, or null.
	 * @return the document, or null on error; {@link #getErrors()} then tells why.
	 */
	public static Document parseXML(InputSource source, Schema schema, ErrorHandler errorHandler) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setSchema(schema);
			DocumentBuilder builder = factory.newDocumentBuilder();
			if (errorHandler != null) {
				builder.setErrorHandler(errorHandler);
			}
			errors = "";
			return builder.parse(source);
		} catch (Exception e) {
			errors = "XML parse error: " + e;
			return null;
		}
	}

	/**
	 * @return the errors of the last failed {@link #parseXML} call.
	 */
	public static String getErrors() {
		return errors;
	}

	/**
	 * Splits a line at the commas that stand outside double quotes; the quotes are kept.
	 *
	 * @param line the line.
	 * @param trim true to trim each value.
	 * @return the values, in a list that may be changed.
	 */
	public static List<String> parseCSVQuotedString(String line, boolean trim) {
		List<String> values = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		boolean inQuote = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				inQuote = !inQuote;
			}
			if (c == ',' && !inQuote) {
				values.add(trim ? sb.toString().trim() : sb.toString());
				sb.setLength(0);
			} else {
				sb.append(c);
			}
		}
		values.add(trim ? sb.toString().trim() : sb.toString());
		return values;
	}

	/**
	 * @param value a keyword value, or null.
	 * @return the value in the coherent unit of its quantity type (value x factor + bias), or null
	 *         when there is no numeric value.
	 */
	public static Double getCoherentValue(MachKeywordValue value) {
		if (value == null || value.getDoubleValue() == null) {
			return null;
		}
		MachUnit unit = value.getUnit();
		return unit == null ? value.getDoubleValue() : value.getDoubleValue() * unit.getFactor() + unit.getBias();
	}
}
