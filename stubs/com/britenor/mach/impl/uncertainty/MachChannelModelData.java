// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.impl.uncertainty;

/**
 * Uncertainty model data of a channel.
 */
public class MachChannelModelData {
}
