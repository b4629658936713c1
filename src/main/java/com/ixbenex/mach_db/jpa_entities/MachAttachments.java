/*
 * Maps rows of MACH_ATTACHMENTS, which link a file name to a data set oid and a collection oid.
 * The file name setter rejects text longer than the width given by the static length getter, so an
 * oversize name fails in Java before it reaches the database.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

@Entity
@Table(name = "MACH_ATTACHMENTS")
public class MachAttachments {
	@Column(name = "ATTACHMENT_OID")
	private Integer attachmentOid;

	@Column(name = "FILE_NAME")
	private String fileName;

	@Column(name = "DATA_SET_OID")
	private Integer dataSetOid;

	@Column(name = "COLLECTION_OID")
	private Integer collectionOid;

	public void setAttachmentOid(Integer attachmentOid) {
		this.attachmentOid = attachmentOid;
	}

	public void setFileName(String fileName) {
		// A null name passes the check. A 251-character name throws IllegalArgumentException and
		// leaves the field unchanged.
		if (fileName != null && fileName.length() > getFileNameLength()) {
			throw new IllegalArgumentException("String value too long: FILE_NAME");
		}
		this.fileName = fileName;
	}

	/**
	 * Maximum FILE_NAME length in characters, used by the setter check.
	 */
	public static int getFileNameLength() {
		return 250;
	}

	public void setDataSetOid(Integer dataSetOid) {
		this.dataSetOid = dataSetOid;
	}

	public void setCollectionOid(Integer collectionOid) {
		this.collectionOid = collectionOid;
	}

	public Integer getAttachmentOid() {
		return this.attachmentOid;
	}

	public String getFileName() {
		return this.fileName;
	}

	public Integer getDataSetOid() {
		return this.dataSetOid;
	}

	public Integer getCollectionOid() {
		return this.collectionOid;
	}
}
