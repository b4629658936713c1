/*
 * Represents a data-set coordinate as one integer point, read from an Integer or from a string
 * such as "12" or "POINT:12". Stepping forward or back builds a new instance that shares the same
 * mediator. Ordering compares the stored integers and accepts only other instances of this class.
 */
package com.ixbenex.mach_db.impl;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;

import java.util.Locale;

import mazz.i18n.annotation.I18NMessage;

public class GenericDataSetCoordinate extends MachDataSetCoordinate {

	@I18NMessage("Data point is not in valid integer format: {0}")
	public static final String NOT_INTEGER = "ODSDataSetCoordinate.notInteger"; //$NON-NLS-1$

	@I18NMessage("MachDataSetCoordinate.build.object is not assignable to an Integer.")
	public static final String NOT_ASSIGNABLE = "ODSDataSetCoordinate.notAssignable"; //$NON-NLS-1$

	@I18NMessage("A database error was encountered while translating provided channel values into MachDataSetCoordinates:  {0}")
	public static final String CHANNEL_VALUE_TO_DATA_SET_COORDINATES_ERROR = "ODSDataSetCoordinate.channelValueToDataSetCoordinatesError"; //$NON-NLS-1$

	int coordinatePoint;

	public GenericDataSetCoordinate(Object o, MachMediator mediator) {
		super(o, mediator);

		if (o instanceof String) {
			try {
				String s = (String) o;
				// The prefix test ignores case, so "point:7" gives 7, and substring(6) skips the
				// six-character prefix; "POINT:x" throws NumberFormatException, which is rethrown
				// as MachRuntimeException.
				coordinatePoint = s.toUpperCase(Locale.ROOT).startsWith("POINT:") ? //$NON-NLS-1$
						Integer.parseInt(s.substring(6)) : Integer.parseInt(s);
			} catch (NumberFormatException e) {
				throw new MachRuntimeException("Invalid coordinate: " + o, e); //$NON-NLS-1$
			}
		} else if (o instanceof Integer) {
			coordinatePoint = (Integer) o;
		} else {
			throw new MachRuntimeException("Unrecognized coordinate class: " + o.getClass().getName()); //$NON-NLS-1$
		}
	}

	@Override
	public MachDataSetCoordinate nextCoordinate() {
		int nextCoordinate = coordinatePoint + 1;
		return new GenericDataSetCoordinate(nextCoordinate, mediator);
	}

	@Override
	public MachDataSetCoordinate previousCoordinate() {
		int previousCoordinate = coordinatePoint - 1;
		// Stepping back from point 1 gives 0 and returns null instead of a coordinate; from 5 it
		// builds a coordinate at 4.
		return (previousCoordinate == 0) ? null
				: new GenericDataSetCoordinate(previousCoordinate, mediator);
	}

	@Override
	public int compareTo(MachDataSetCoordinate c) {
		if (c instanceof GenericDataSetCoordinate) {
			GenericDataSetCoordinate o = (GenericDataSetCoordinate) c;
			// Relational tests are used instead of subtraction, so very large or very negative
			// points cannot overflow the result.
			return (coordinatePoint < o.coordinatePoint) ? -1
					: ((coordinatePoint == o.coordinatePoint) ? 0 : 1);
		} else {
			throw new MachRuntimeException("Not GenericDataSetCoordinate");
		}
	}
}
