/*
 * Maps rows of MACH_UNIT_PROPERTIES as property and value text pairs attached to a unit OID. The
 * setters reject a property longer than 80 characters or a value longer than 260.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity
@Table(name = "MACH_UNIT_PROPERTIES")
public class MachUnitProperties {
	@Column(name = "UNIT_OID")
	private double unitOid;
	@Column(name = "PROPERTY")
	private String property;
	@Column(name = "VALUE")
	private String value;

	public void setProperty(String property) {
		if (property != null && property.length() > getPropertyLength()) {
			throw new IllegalArgumentException("String value too long: PROPERTY");
		}
		this.property = property;
	}

	public static int getPropertyLength() {
		return 80;
	}

	public void setValue(String value) {
		// A null value is stored unchecked; a value of 260 characters is accepted, and one of 261
		// throws IllegalArgumentException.
		if (value != null && value.length() > getValueLength()) {
			throw new IllegalArgumentException("String value too long: VALUE");
		}
		this.value = value;
	}

	public static int getValueLength() {
		return 260;
	}

}
