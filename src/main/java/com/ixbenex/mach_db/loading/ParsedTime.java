package com.ixbenex.mach_db.loading;

import lombok.Data;

/**
 * One parsed time-series column: its keyword, its units and the file holding its values.
 */
@Data
public class ParsedTime {

	private String keyword;
	private String units;
	private String fileName;
}
