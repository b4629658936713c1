/*
 * Maps rows of MACH_UNIT_NAMES, keyed by the name itself, each naming a unit by its OID with a
 * preferred value. allUnitNames orders the names by unit and then by preferred.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity
@NamedQueries({
	@NamedQuery(name = "allUnitNames", query = "SELECT v FROM MachDbUnitName v ORDER BY v.unitOid, v.preferred")
})
@Table(name = "MACH_UNIT_NAMES")
public class MachDbUnitName {
	// This has no setter and the join column is neither insertable nor updatable. unitOid alone
	// writes unit_oid, and machUnit only reads the unit that the column points to.
	@Setter(AccessLevel.NONE)
	@ManyToOne
	@JoinColumn(name="unit_oid", insertable=false, updatable=false)
	private MachDbUnit machUnit;

	@Id
	@Column(name = "UNIT_NAME")
	private String unitName;
	@Column(name = "UNIT_OID")
	private Integer unitOid;
	@Column(name = "PREFERRED")
	private Integer preferred;
	@Column(name = "CREATION_DATA")
	private Long creationData;

	public void setUnitName(String unitName) {
		if (unitName != null && unitName.length() > getUnitNameLength()) {
			throw new IllegalArgumentException("String value too long: UNIT_NAME");
		}
		this.unitName = unitName;
	}

	public static int getUnitNameLength() {
		return 80;
	}

}
