// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.impl;

/**
 * An attribute a data set may carry.
 */
public class MachAvailableAttribute {
}
