/*
 * Maps rows of MACH_DATA_SET_PROPERTIES, keyed by data set oid and property name through
 * MachDbDataSetPropertiesId. findDataSetProperties returns only the rows of one data set whose
 * type is P, sorted by property name. The string setters throw IllegalArgumentException when text
 * is longer than the width given by their static getters.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

@Entity
@IdClass(MachDbDataSetPropertiesId.class)
@Table(name = "MACH_DATA_SET_PROPERTIES")
@NamedQueries(value = {
        @NamedQuery(name = "findDataSetProperties", query = "SELECT p FROM MachDbDataSetProperty p " +
                "WHERE p.dataSetOid = :dataSetOid and p.propertyType = 'P' ORDER by p.property")
})
public class MachDbDataSetProperty {
    // Together with property below, this forms the composite key. A data set can hold each
    // property name only once.
    @Id
    @Column(name = "DATA_SET_OID")
    private Integer dataSetOid;

    @Id
    @Column(name = "PROPERTY")
    private String property;

	@Column(name = "VALUE")
    private String value;

	@Column(name = "PROPERTY_TYPE")
    private String propertyType;

    public void setDataSetOid(Integer dataSetOid) {
		this.dataSetOid = dataSetOid;
	}

	public void setProperty(String property) {
		// Property names are limited to 80 characters; null passes the check.
		if (property != null && property.length() > getPropertyLength()) {
			throw new IllegalArgumentException("String value too long: PROPERTY");
		}
		this.property = property;
	}

	public static int getPropertyLength() {
		return 80;
	}

	public void setValue(String value) {
		// Values may be up to 250 characters; a longer value throws and the field keeps its old
		// value.
		if (value != null && value.length() > getValueLength()) {
			throw new IllegalArgumentException("String value too long: VALUE");
		}
		this.value = value;
	}

	public static int getValueLength() {
		return 250;
	}

	public void setPropertyType(String propertyType) {
		// One character at most. findDataSetProperties selects the rows holding P, so a row with
		// any other type is left out of that query.
		if (propertyType != null && propertyType.length() > getPropertyTypeLength()) {
			throw new IllegalArgumentException("String value too long: PROPERTY_TYPE");
		}
		this.propertyType = propertyType;
	}

	public static int getPropertyTypeLength() {
		return 1;
	}

	public Integer getDataSetOid() {
		return this.dataSetOid;
	}

	public String getProperty() {
		return this.property;
	}

	public String getValue() {
		return this.value;
	}

	public String getPropertyType() {
		return this.propertyType;
	}
}
