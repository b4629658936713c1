package com.ixbenex.mach_db.impl;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachNonValidatedKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.calcs.MachComponentCalculations;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachGenericCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.Date;
import java.util.Map;

/**
 * An implementation of MachCoordinateData that stores a value for every keyword
 * and parameter value at a single point.
 *
 * 
 * 
 * 
 */

public class GenericCoordinateData extends MachGenericCoordinateData {

	/**
	 * An ordered list of all possible species values from the ONGA data stream.
	 */
	public static final String[] ONGA_SPECIES = new String[] { "O2", "N2", "CH4", "CO2", "C2H6", "H2S", "C3H8",
			"IC4H10", "NC4H10", "IC5H12", "NC5H12", "C6H14", "C7H16",
			"C8H18" };

	/**
	 * Keyword representing FUEL_TYP, cached after the first lookup.
	 */
	private static MachParameterKeyword fuelTypeKeyword;
	
	private static final String ONGA_CLASS_PROPERTY = "com.britenor.pam.onga.class"; //$NON-NLS-1$
	
	private Date ongaDate;

	/**
	 * Builds a new GenericCoordinateData from the values of mcd, so the constructor's lookups and
	 * the UUT check run again.
	 */
	public static MachGenericCoordinateData convertToPAMCoordinateData(MachCoordinateData mcd, MachMediator mediator) {

		return new GenericCoordinateData(mcd.getCoordinate(), mcd.getAllChannelValues(),
				mcd.getAllParameterValues(), mcd.getUnknownKeywordValues(), mediator);
	}

	/**
	 * Build a new coordinate with the specified values.
	 *
	 * @param coordinate               The coordinate. Can not be null.
	 * @param channels                 Mapping of channel to channel value. Can not
	 *                                 be null.
	 * @param parameters               Mapping of channel to parameter value. Can
	 *                                 not be null.
	 * @param unknownKeywordValues     map of unknown keywords to their values. may
	 *                                 not be null. Keywords must implement
	 *                                 MachNonValidatedKeyword and have a unknown
	 *                                 property equal to yes.
	 * @param mediator                 The mediator.
	 */
	public GenericCoordinateData(MachDataSetCoordinate coordinate, Map<MachKeyword, MachKeywordValue> channels,
			Map<MachParameterKeyword, MachParameterValue> parameters,
			Map<MachNonValidatedKeyword, MachKeywordValue> unknownKeywordValues, MachMediator mediator) {
		// Must run first so the base stores the value maps before the checks below read them.
		super(coordinate, channels, parameters, unknownKeywordValues, mediator);

		// Speeds up the search for FUEL_TYP
		if (fuelTypeKeyword == null) {
			// The keyword is static and shared by all instances, so the first mediator's parameter
			// factory decides it. A null result is looked up again by the next construction.
			fuelTypeKeyword = mediator.getDataStore().getParameterFactory().getKeyword("FUEL_TYP"); //$NON-NLS-1$
		}

		// Determine if we need to update the UUT information.
		mediator.getConfigurator().getTriggerHandling().checkForUutUpdateNeeded(this);

		// For fuel types 3 and 5, look up the fuel definition of GasSupply components.

		Double fuelType = MachLib.getCoherentValue(parameters.get(fuelTypeKeyword));
		// fuelType is null when FUEL_TYP has no value. Only exact coherent values 3 and 5 pass.
		if (fuelType != null && (fuelType == 3 || fuelType == 5)) {

			for (MachComponentCalculations mcc : mediator.getConfigurator().getComponentCalculations()) {

				// Matches a component named "GasSupply" or a qualified one such as "GasSupply@2".
				if ("GasSupply".equals(mcc.getComponentName()) || mcc.getComponentName().startsWith("GasSupply@")) { //$NON-NLS-1$ //$NON-NLS-2$

					MachInternalKeyword mik = mcc.getInternalKeyword("fuelDefinition"); //$NON-NLS-1$
					// Maps this component's internal fuelDefinition keyword to the keyword that
					// holds its parameter value.
					MachKeyword fuelDefinitionKeyword = (MachKeyword) mcc.getInternalMappings().get(mik);

					Double fuelDefinition = MachLib.getCoherentValue(parameters.get(fuelDefinitionKeyword));
					if (fuelDefinition != null && fuelDefinition == 3) {
					}
				}


			}

		}

	}
	
	public Date getOngaDate()
	{
		return ongaDate;
	}
	
	public void setOngaDate(Date ongaDate)
	{
		this.ongaDate = ongaDate;
	}

}
