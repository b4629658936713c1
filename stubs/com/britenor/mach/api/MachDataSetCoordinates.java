// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A selection of coordinates as ranges {start, end}; an end of null stands for the start alone.
 */
public class MachDataSetCoordinates implements Iterable<MachDataSetCoordinate> {

	private final List<MachDataSetCoordinate[]> ranges = new ArrayList<>();

	/**
	 * @return the ranges, which may be changed.
	 */
	public List<MachDataSetCoordinate[]> getRanges() {
		return ranges;
	}

	/**
	 * Walks each range from its start to its end with nextCoordinate.
	 */
	@Override
	public Iterator<MachDataSetCoordinate> iterator() {
		List<MachDataSetCoordinate> all = new ArrayList<>();
		for (MachDataSetCoordinate[] range : ranges) {
			MachDataSetCoordinate c = range[0];
			all.add(c);
			while (c != null && range[1] != null && c.compareTo(range[1]) < 0) {
				c = c.nextCoordinate();
				all.add(c);
			}
		}
		return all.iterator();
	}
}
