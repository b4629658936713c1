/*
 * Maps rows of MACH_DATA_SET_PERMISSIONS, recording a privilege on a data set oid together with
 * its grantee, grantor and a numeric grant date. The three string setters each check length
 * against an 80-character static getter and throw IllegalArgumentException when the text is
 * longer. grantDate is a plain Long with no check.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

@Entity
@Table(name = "MACH_DATA_SET_PERMISSIONS")
public class MachDataSetPermissions {
	@Column(name = "DATA_SET_OID")
	private Integer dataSetOid;

	@Column(name = "PRIVILEGE")
	private String privilege;

	@Column(name = "GRANTEE")
	private String grantee;

	@Column(name = "GRANT_DATE")
	private Long grantDate;

	@Column(name = "GRANTOR")
	private String grantor;

	public void setDataSetOid(Integer dataSetOid) {
		this.dataSetOid = dataSetOid;
	}

	public void setPrivilege(String privilege) {
		// Null is stored without a check. An 81-character privilege throws and leaves the old
		// value in place.
		if (privilege != null && privilege.length() > getPrivilegeLength()) {
			throw new IllegalArgumentException("String value too long: PRIVILEGE");
		}
		this.privilege = privilege;
	}

	public static int getPrivilegeLength() {
		return 80;
	}

	public void setGrantee(String grantee) {
		// Same 80-character rule as the privilege, taken from getGranteeLength.
		if (grantee != null && grantee.length() > getGranteeLength()) {
			throw new IllegalArgumentException("String value too long: GRANTEE");
		}
		this.grantee = grantee;
	}

	public static int getGranteeLength() {
		return 80;
	}

	public void setGrantDate(Long grantDate) {
		this.grantDate = grantDate;
	}

	public void setGrantor(String grantor) {
		// Same 80-character rule, taken from getGrantorLength.
		if (grantor != null && grantor.length() > getGrantorLength()) {
			throw new IllegalArgumentException("String value too long: GRANTOR");
		}
		this.grantor = grantor;
	}

	public static int getGrantorLength() {
		return 80;
	}

	public Integer getDataSetOid() {
		return this.dataSetOid;
	}

	public String getPrivilege() {
		return this.privilege;
	}

	public String getGrantee() {
		return this.grantee;
	}

	public Long getGrantDate() {
		return this.grantDate;
	}

	public String getGrantor() {
		return this.grantor;
	}
}
