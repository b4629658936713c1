/*
 * Maps rows of MACH_COORDINATE_GROUPS, holding a named, described group that belongs to a data set
 * oid. The name and description setters throw IllegalArgumentException when the text is longer
 * than the limit given by the matching static getter, so oversize values fail before any database
 * write.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

@Entity
@Table(name = "MACH_COORDINATE_GROUPS")
public class MachCoordinateGroups {
	@Column(name = "GROUP_OID")
	private Integer groupOid;

	@Column(name = "DATA_SET_OID")
	private Integer dataSetOid;

	@Column(name = "GROUP_NAME")
	private String groupName;

	@Column(name = "DESCRIPTION")
	private String description;

	public void setGroupOid(Integer groupOid) {
		this.groupOid = groupOid;
	}

	public void setDataSetOid(Integer dataSetOid) {
		this.dataSetOid = dataSetOid;
	}

	public void setGroupName(String groupName) {
		// The check counts Java chars against 80. Null skips the check and is stored.
		if (groupName != null && groupName.length() > getGroupNameLength()) {
			throw new IllegalArgumentException("String value too long: GROUP_NAME");
		}
		this.groupName = groupName;
	}

	/**
	 * Width of GROUP_NAME, read by setGroupName.
	 */
	public static int getGroupNameLength() {
		return 80;
	}

	public void setDescription(String description) {
		// The description may take up to 250 characters; a longer one throws and the field keeps
		// its old value.
		if (description != null && description.length() > getDescriptionLength()) {
			throw new IllegalArgumentException("String value too long: DESCRIPTION");
		}
		this.description = description;
	}

	public static int getDescriptionLength() {
		return 250;
	}

	public Integer getGroupOid() {
		return this.groupOid;
	}

	public Integer getDataSetOid() {
		return this.dataSetOid;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public String getDescription() {
		return this.description;
	}
}
