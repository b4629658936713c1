/*
 * Builds MACH units and quantity types from database rows when it is initialized, extending the
 * abstract MACH units factory. initialize replaces the inherited quantity type list with one
 * custom type and then appends one type for each row of the allQuantityTypes query. It then groups
 * the rows of allUnitNames into units and aliases, filling the inherited unitsTable and two maps
 * keyed by oid. populateUnits finds each unit's quantity type through idQuantityTypesTable, so it
 * must run after populateQuantityTypes. Unit names are upper-cased before the inherited lookup,
 * and internal type names are lower-cased.
 */
package com.ixbenex.mach_db.impl;

import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachAbstractUnitsFactory;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.MachQuantityTypes;
import com.ixbenex.mach_db.jpa_entities.MachDbQuantityType;
import com.ixbenex.mach_db.jpa_entities.MachDbUnitName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Binds the units from this DB schema to MACH units
 *
 */
public class GenericUnitsFactory extends MachAbstractUnitsFactory {
    /**
     * Maps a unit oid to its MachUnit. Alias rows carry the same oid, so they rewrite the entry
     * with the same unit.
     */
    private Map<Integer, MachUnit> idUnitsTable;
    /**
     * Maps every unit name and alias, as read from the database, to its unit oid.
     */
    private Map<String, Integer> unitIdsTable;
    /**
     * Maps a database quantity type oid to the MachQuantityType built for it. The custom
     * UserECMUnits type has no entry here.
     */
    private Map<Integer, MachQuantityType> idQuantityTypesTable;

    @Override
    public void initialize(Properties properties, MachMediator mediator) {
        // Superclass setup runs first. The three steps after it must keep this order:
        // populateQuantityTypes appends to the list that addSpecializedQuantityTypes creates, and
        // populateUnits reads the oid map that populateQuantityTypes fills.
        super.initialize(properties, mediator);
        addSpecializedQuantityTypes();
        populateQuantityTypes();
        populateUnits();
    }

    private void addSpecializedQuantityTypes() {
        // Starts a new list, discarding any types the superclass set up, so UserECMUnits comes
        // before all database types.
        quantityTypes = new ArrayList<>();
        MachQuantityType quantityType = new MachQuantityType("UserECMUnits",
                "Non-standard units used for user and ecm keywords", null);
        MachQuantityTypes.QuantityTypeInformation qti = new MachQuantityTypes.QuantityTypeInformation();
        qti.addInternalName("user_ecm_units");
        quantityType.setQuantityTypeInformation(qti);
        quantityTypes.add(quantityType);
    }

    private void populateQuantityTypes() {
        idQuantityTypesTable = new HashMap<>();
        @SuppressWarnings("unchecked")
        List<MachDbQuantityType> types =
                EntityManagerLib.getEm().createNamedQuery("allQuantityTypes")
                        .getResultList();
        // Each row becomes one MachQuantityType with a null third argument. It is appended after
        // UserECMUnits and indexed by its oid for populateUnits.
        for (MachDbQuantityType mdqt : types) {
            MachQuantityType mqt = new MachQuantityType(mdqt.getQuantityTypeName(),
                    mdqt.getDescription(), null);
            quantityTypes.add(mqt);
            idQuantityTypesTable.put(mdqt.getQuantityTypeOid(), mqt);
        }
    }

    @SuppressWarnings("unchecked")
    private void populateUnits() {
        List<MachDbUnitName> names = EntityManagerLib.getEm().createNamedQuery("allUnitNames").getResultList();
        // -1 marks that no unit is open yet, so the first row with a different oid opens one.
        int unitCode = -1;
        List<String> aliases = null;
        MachUnit mu = null;
        unitsTable = new HashMap<>();
        idUnitsTable = new HashMap<>();
        unitIdsTable = new HashMap<>();
        // Rows must arrive with all names of one unit next to each other, because a new MachUnit
        // is built each time the oid changes. For example, rows (7, M), (7, METER), (8, KM) give
        // unit M with alias METER, then unit KM. An oid that shows up again after another oid
        // starts a second unit and replaces the first one in idUnitsTable.
        for (MachDbUnitName mdun : names) {
            if (unitCode != mdun.getUnitOid()) { // new unit
                unitCode = mdun.getUnitOid();
                MachQuantityType mqt = idQuantityTypesTable.get(mdun.getMachUnit().getQuantityTypeOid());
                assert (mqt != null);
                // Each unit gets a new alias list; the alias rows that follow with the same oid
                // append to it in the else branch.
                aliases = new ArrayList<>();
                mu = new MachUnit.Builder()
                        .setName(mdun.getUnitName())
                        .setQuantityType(mqt)
                        .setBias(mdun.getMachUnit().getBias())
                        .setFactor(mdun.getMachUnit().getFactor())
                        .setDescription(mdun.getMachUnit().getDescription())
                        .setAliases(aliases).build();
                unitsTable.put(mdun.getUnitName(), mu);
                idUnitsTable.put(mdun.getUnitOid(), mu);
                unitIdsTable.put(mdun.getUnitName(), mdun.getUnitOid());
                // A type takes only its first unit with factor 1.0 and bias 0.0, in row order, as
                // its coherent unit, and only while it has none yet.
                if (mqt.getCoherentUnit() == null &&
                        mdun.getMachUnit().getFactor() == 1.0 &&
                        mdun.getMachUnit().getBias() == 0.0) { // coherent unit
                    mqt.setCoherentUnit(mu);
                }
            } else { // unit alias
                // An alias row reuses the open unit, so every spelling leads to the same MachUnit
                // in unitsTable and the same oid in both oid maps.
                aliases.add(mdun.getUnitName());
                unitsTable.put(mdun.getUnitName(), mu);
                idUnitsTable.put(mdun.getUnitOid(), mu);
                unitIdsTable.put(mdun.getUnitName(), mdun.getUnitOid());
            }
        }
        // After all units are loaded, the first type named Numeric gets DECIMAL as its coherent
        // unit. This replaces any coherent unit chosen from factor and bias above. The lookup goes
        // through getUnit, so the name is upper-cased first.
        for (MachQuantityType mqt : quantityTypes) {
            if ("Numeric".equals(mqt.getName())) {
                mqt.setCoherentUnit(getUnit("DECIMAL"));
                break;
            }
        }
    }

    @Override
    public MachQuantityType getQuantityTypeForInternal(String internalNameIn) {
        // The name is lower-cased before the comparison, so STRING becomes string and is then
        // looked up as miscellaneous. A null name throws NullPointerException.
        String internalName = internalNameIn.toLowerCase();
        if ("string".equals(internalName)) {
            internalName = "miscellaneous";
        }
        return super.getQuantityTypeForInternal(internalName);
    }

    @Override
    public MachUnit getUnit(String unit) {
        // Upper-casing makes km and KM resolve alike. A null name throws NullPointerException.
        return super.getUnit(unit.toUpperCase());
    }

    public MachQuantityType getQuantityType(int id) {
        // Returns null for an oid that had no row in allQuantityTypes.
        return idQuantityTypesTable.get(id);
    }

    public Map<Integer, MachUnit> getIdUnitsTable() {
        // Returns the live map, so changes made by a caller change this factory's own table.
        return idUnitsTable;
    }

    public Map<String, Integer> getUnitIdsTable() {
        // Returns the live map, not a copy.
        return unitIdsTable;
    }
}
