package com.ixbenex.mach_db.loading;

import lombok.Data;

import java.util.List;

/**
 * One parsed value: its keyword names, its units and its text value.
 */
@Data
public class ParsedData {

	private List<String> keywords;
	private String units;
	private String value;
}
