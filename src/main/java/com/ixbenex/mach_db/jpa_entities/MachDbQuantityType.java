/*
 * Maps rows of MACH_QUANTITY_TYPES to objects, and the named query allQuantityTypes returns every
 * row ordered by its OID. The setters for the two text columns reject strings longer than the
 * limits their static getters report, so an oversized value fails in Java before it reaches the
 * database.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity
@NamedQueries({
	@NamedQuery(name = "allQuantityTypes", query = "SELECT v FROM MachDbQuantityType v ORDER BY v.quantityTypeOid")
})
@Table(name = "MACH_QUANTITY_TYPES")
public class MachDbQuantityType {
	@Id
	@Column(name = "QUANTITY_TYPE_OID")
	private Integer quantityTypeOid;
	@Column(name = "QUANTITY_TYPE_NAME")
	private String quantityTypeName;
	@Column(name = "DESCRIPTION")
	private String description;
	
	public void setQuantityTypeName(String quantityTypeName) {
		// A null name passes the check and is stored; a name of 80 characters is accepted, and one
		// of 81 throws.
		if (quantityTypeName != null && quantityTypeName.length() > getQuantityTypeNameLength()) {
			throw new IllegalArgumentException("String value too long: QUANTITY_TYPE_NAME");
		}
		this.quantityTypeName = quantityTypeName;
	}

	public static int getQuantityTypeNameLength() {
		return 80;
	}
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
