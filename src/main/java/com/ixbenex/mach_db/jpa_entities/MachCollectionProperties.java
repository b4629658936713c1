/*
 * Maps rows of MACH_COLLECTION_PROPERTIES, pairing a property name with a text value for a
 * collection oid. Both string setters check length against their static getters and throw
 * IllegalArgumentException when the text is too long.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

@Entity
@Table(name = "MACH_COLLECTION_PROPERTIES")
public class MachCollectionProperties {
	@Column(name = "COLLECTION_OID")
	private Integer collectionOid;

	@Column(name = "PROPERTY")
	private String property;

	@Column(name = "VALUE")
	private String value;

	public void setCollectionOid(Integer collectionOid) {
		this.collectionOid = collectionOid;
	}

	public void setProperty(String property) {
		// Null is accepted. An 81-character name throws and keeps the old value.
		if (property != null && property.length() > getPropertyLength()) {
			throw new IllegalArgumentException("String value too long: PROPERTY");
		}
		this.property = property;
	}

	public static int getPropertyLength() {
		return 80;
	}

	public void setValue(String value) {
		// Allows up to 250 characters, wider than the 80 allowed for the property name.
		if (value != null && value.length() > getValueLength()) {
			throw new IllegalArgumentException("String value too long: VALUE");
		}
		this.value = value;
	}

	public static int getValueLength() {
		return 250;
	}

	public Integer getCollectionOid() {
		return this.collectionOid;
	}

	public String getProperty() {
		return this.property;
	}

	public String getValue() {
		return this.value;
	}
}
