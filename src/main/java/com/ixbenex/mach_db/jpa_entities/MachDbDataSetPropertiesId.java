/*
 * Composite key for MachDbDataSetProperty, made of a data set oid and a property name. The field
 * names match the @Id fields of that entity, which is what @IdClass pairing needs. equals and
 * hashCode compare both parts and treat two nulls as equal.
 */
package com.ixbenex.mach_db.jpa_entities;

public class MachDbDataSetPropertiesId {

    private Integer dataSetOid;

    private String property;

    /**
     * The no-argument constructor is required for a JPA id class.
     */
    public MachDbDataSetPropertiesId() {
    }

    public MachDbDataSetPropertiesId(Integer dataSetOid, String property) {
        this.dataSetOid = dataSetOid;
        this.property = property;
    }

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof MachDbDataSetPropertiesId)) return false;
		final MachDbDataSetPropertiesId other = (MachDbDataSetPropertiesId) o;
		// canEqual lets a subclass refuse equality with this class. The check runs on the other
		// object, so a.equals(b) and b.equals(a) agree.
		if (!other.canEqual(this)) return false;
		final Object this$dataSetOid = this.getDataSetOid();
		final Object other$dataSetOid = other.getDataSetOid();
		if (this$dataSetOid == null ? other$dataSetOid != null : !this$dataSetOid.equals(other$dataSetOid)) return false;
		final Object this$property = this.getProperty();
		final Object other$property = other.getProperty();
		if (this$property == null ? other$property != null : !this$property.equals(other$property)) return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof MachDbDataSetPropertiesId;
	}

	@Override
	public int hashCode() {
		// Example: with both parts null, the result is (1*59+43)*59+43 = 6061. Null parts use 43
		// so that they still change the hash.
		final int PRIME = 59;
		int result = 1;
		final Object $dataSetOid = this.getDataSetOid();
		result = result * PRIME + ($dataSetOid == null ? 43 : $dataSetOid.hashCode());
		final Object $property = this.getProperty();
		result = result * PRIME + ($property == null ? 43 : $property.hashCode());

		return result;
	}

	public Integer getDataSetOid() {
		return this.dataSetOid;
	}

	public String getProperty() {
		return this.property;
	}
}
