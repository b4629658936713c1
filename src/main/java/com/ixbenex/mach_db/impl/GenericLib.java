/*
 * Holds shared constants and a lookup that finds the single stored data set whose properties match
 * every parsed property of a data set, then stamps it with the current access time. findDataSet
 * gives each property its own one-letter alias (a, b, c and so on) in a JPQL query and chains
 * neighbouring aliases on dataSetOid. It binds each property name and value as parameters and
 * updates the found entity's last access date in its own transaction.
 */
package com.ixbenex.mach_db.impl;

import com.ixbenex.mach_db.generics.DataSet;
import com.ixbenex.mach_db.jpa_entities.MachDbDataSet;
import com.ixbenex.mach_db.loading.ParsedData;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import java.util.Date;

import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class GenericLib {

    public static final String GENERIC_BUNDLE = "GenericBundle";
    /**
     * Supplies the one-letter JPQL aliases, so at most twelve properties can be matched; a
     * thirteenth index makes substring throw StringIndexOutOfBoundsException.
     */
    private static final String alphabet = "abcdefghijkl";

    public static MachDbDataSet findDataSet(DataSet ds, EntityManager em) {
        StringBuilder from = new StringBuilder();
        StringBuilder where = new StringBuilder();
        // For two properties the loop builds "MachDbDataSetProperty a, MachDbDataSetProperty b"
        // and "a.property=:property0 and a.value=:value0 and a.dataSetOid = b.dataSetOid and
        // b.property=:property1 and b.value=:value1".
        for (int i = 0; i < ds.getProperties().size(); i++) {
            String alias = alphabet.substring(i, i + 1);
            if (i > 0) {
                from.append(", ");
                where.append(" and ").append(alphabet.substring(i - 1, i)).append(".dataSetOid = ").append(alias)
                        .append(".dataSetOid and ");
            }
            from.append("MachDbDataSetProperty ").append(alias);
            where.append(alias).append(".property=:property").append(i).append(" and ")
                    .append(alias).append(".value=:value").append(i);
        }
        from.append(" ");
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT mds FROM MachDbDataSet mds, ").append(from).append(" WHERE mds.dataSetOid = a.dataSetOid and ")
                .append(where);

        MachDbDataSet mds;
        try {
            TypedQuery<MachDbDataSet> query = em.createQuery(sb.toString(), MachDbDataSet.class);
            for (int i = 0; i < ds.getProperties().size(); i++) {
                ParsedData property = ds.getProperties().get(i);
                // Only the first keyword of each parsed property is matched, and the value is
                // compared as its String.valueOf text.
                query.setParameter("property" + i, property.getKeywords().get(0));
                query.setParameter("value" + i, String.valueOf(property.getValue()));
            }
            // No match throws NoResultException, which is caught below and returned as null; more
            // than one match throws NonUniqueResultException, which is not caught.
            mds = query.getSingleResult();
            em.getTransaction().begin();
            // The entity is looked up again by oid inside the transaction, and the access date, in
            // epoch milliseconds, is set on that instance so that the commit writes it.
            mds = em.find(MachDbDataSet.class, mds.getDataSetOid());
            mds.setLastAccessDate(new Date().getTime());
            em.getTransaction().commit();
            return mds;
        } catch (NoResultException e) {
            return null;
        }
    }

}
