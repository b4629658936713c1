/*
 * Maps rows of MACH_UNITS, tying each unit to a quantity type with a numeric factor and bias. Only
 * the description setter checks length, capping it at 250 characters.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity
@Table(name = "MACH_UNITS")
public class MachDbUnit {
	@Id
	@Column(name = "UNIT_OID")
	private Integer unitOid;
	@Column(name = "DESCRIPTION")
	private String description;
	@Column(name = "QUANTITY_TYPE_OID")
	private Integer quantityTypeOid;
	/**
	 * These are primitive doubles, so they default to 0.0 and cannot hold a null.
	 */
	@Column(name = "FACTOR")
	private double factor;
	@Column(name = "BIAS")
	private double bias;

	public void setDescription(String description) {
		if (description != null && description.length() > getDescriptionLength()) {
			throw new IllegalArgumentException("String value too long: DESCRIPTION");
		}
		this.description = description;
	}

	public static int getDescriptionLength() {
		return 250;
	}
}
