/*
 * Maps MACH_PARAMETERS, where each row holds one keyword's entry in one numbered parameter set of
 * a collection, as a number, a string, a date value and a unit id. The key is the triple
 * collectionOid, parameterSet and keyword, declared through MachDbParametersId, whose fields must
 * match these names and types. allDataSetParameterSets lists the set numbers of a collection. The
 * parameterSet query then fetches the rows of one set as ParameterItem objects rather than
 * entities.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Define the Mach parameter class - this is a compound
 * key of the collection, parameter set and the keyword
 */
@Entity
@IdClass( MachDbParametersId.class )
@Table( name = "MACH_PARAMETERS" )
@NamedQueries({
        // distinct with DESC returns each set number once, highest first: rows in sets 1, 3, 3 and
        // 2 give [3, 2, 1].
        @NamedQuery(
                name = "allDataSetParameterSets",
                query = "SELECT distinct v.parameterSet FROM MachDbParameter v WHERE v.collectionOid = :collectionOid ORDER BY v.parameterSet DESC"
        ),
        @NamedQuery(
                name = "parameterSet",
                query = "SELECT new com.ixbenex.mach_db.jpa_entities.MachDbParameter.ParameterItem (v.keyword, v.unitOid, v.value, v.string) FROM MachDbParameter v WHERE v.collectionOid = :collectionOid and v.parameterSet = :parameterSet ORDER BY v.keyword, v.unitOid, v.value, v.string"
        )
})
public class MachDbParameter {

    @Id
    @Column(name ="COLLECTION_OID")
    private Integer collectionOid;

    @Id
    @Column(name ="PARAMETER_SET")
    private Integer parameterSet;

    // The keyword is a plain name string inside the key, not a reference to MachDbKeyword.
    @Id
    @Column(name ="KEYWORD")
    private String  keyword;

    @Column(name ="UNIT_OID")
    private Integer unitOid;

    @Column(name ="VALUE")
    private Double  value;

    @Column(name ="STRING")
    private String  string;

    public static int getStringLength() {
        return 250;
    }

    @Column(name ="DATE_VALUE")
    private Long    dateValue;

    @Data
    @NoArgsConstructor
    public static class ParameterItem {

        private String  keyword;

        private Integer unitOid;

        private Double  value;

        private String  string;

        /**
         * SELECT NEW in the parameterSet query calls this constructor, so its argument order and
         * types must match keyword, unitOid, value, string.
         */
        public ParameterItem(String keyword, Integer unitOid, Double value, String string){
            this.keyword = keyword;
            this.unitOid = unitOid;
            this.value = value;
            this.string = string;
        }
    }

    public MachDbParameter() {
    }

    public Integer getCollectionOid() {
        return this.collectionOid;
    }

    public Integer getParameterSet() {
        return this.parameterSet;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public Integer getUnitOid() {
        return this.unitOid;
    }

    public Double getValue() {
        return this.value;
    }

    public String getString() {
        return this.string;
    }

    public Long getDateValue() {
        return this.dateValue;
    }

    public void setCollectionOid(final Integer collectionOid) {
        this.collectionOid = collectionOid;
    }

    public void setParameterSet(final Integer parameterSet) {
        this.parameterSet = parameterSet;
    }

    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    public void setUnitOid(final Integer unitOid) {
        this.unitOid = unitOid;
    }

    public void setValue(final Double value) {
        this.value = value;
    }

    public void setString(final String string) {
        // Strings over 250 characters throw, and the field keeps its old value.
        if ((string != null && (string.length() > getStringLength())))
            throw new IllegalArgumentException("String value too long: STRING");
        this.string = string;
    }

    public void setDateValue(final Long dateValue) {
        this.dateValue = dateValue;
    }
}
