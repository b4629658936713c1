// Stand-in for the host's ODS PAM model data class (not served anywhere): only the members this project calls.
package com.britenor.ods.pam;

import com.britenor.mach.impl.uncertainty.MachChannelModelData;

/**
 * Model data of a channel instance at one coordinate.
 */
public class ODSPAMChannelModelData extends MachChannelModelData {

	private final String instanceName;

	private final int coordinateIndex;

	/**
	 * @param instanceName    the instance name.
	 * @param coordinateIndex the coordinate index.
	 */
	public ODSPAMChannelModelData(String instanceName, int coordinateIndex) {
		this.instanceName = instanceName;
		this.coordinateIndex = coordinateIndex;
	}
}
