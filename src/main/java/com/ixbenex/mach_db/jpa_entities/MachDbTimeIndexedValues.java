/*
 * Maps rows of MACH_TIME_INDEXED_VALUES, keyed by the pair of time-indexed OID and coordinate
 * keyword OID through MachDbTimeIndexedValuesId. For one time-indexed OID, the named queries list
 * all rows ordered by coordinate keyword, pick the rows flagged 'Y' as the time column, and count
 * the rows. Setters cap TIME_COLUMN at one character and FILE_NAME at 120.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity
@IdClass(MachDbTimeIndexedValuesId.class)
@NamedQueries({
	@NamedQuery(name = "findCurrentValues", query = "SELECT v FROM MachDbTimeIndexedValues v WHERE v.timeIndexedOid = :timeIndexedOid ORDER BY v.coordinateKeywordOid"),
	@NamedQuery(name = "findTimeChannel", query = "SELECT v FROM MachDbTimeIndexedValues v WHERE v.timeColumn = 'Y' and v.timeIndexedOid = :timeIndexedOid"),
	@NamedQuery(name = "countTimeValues", query = "SELECT count(v) FROM MachDbTimeIndexedValues v WHERE v.timeIndexedOid = :timeIndexedOid")
})
@Table(name = "MACH_TIME_INDEXED_VALUES")
public class MachDbTimeIndexedValues {
	// Both @Id fields must match the same-named fields of MachDbTimeIndexedValuesId, which the
	// provider uses to find and compare rows.
	@Id
	@Column(name = "TIME_INDEXED_OID")
	private Integer timeIndexedOid;
	@Id
	@Column(name = "COORDINATE_KEYWORD_OID")
	private Integer coordinateKeywordOid;
	@Column(name = "TIME_COLUMN")
	private String timeColumn;
	@Column(name = "FILE_NAME")
	private String fileName;
	
	public void setTimeColumn(String timeColumn) {
		if (timeColumn != null && timeColumn.length() > getTimeColumnLength()) {
			throw new IllegalArgumentException("String value too long: TIME_COLUMN");
		}
		this.timeColumn = timeColumn;
	}

	public static int getTimeColumnLength() {
		return 1;
	}
	public void setFileName(String fileName) {
		if (fileName != null && fileName.length() > getFileNameLength()) {
			throw new IllegalArgumentException("String value too long: FILE_NAME");
		}
		this.fileName = fileName;
	}

	public static int getFileNameLength() {
		return 120;
	}

}
