/*
 * Implements MachApplicationInformation by keeping the mediator it was built with;
 * getUUTInformation ignores its request and notes arguments.
 */
package com.ixbenex.mach_db.impl;

import com.britenor.mach.impl.MachApplicationInformation;
import com.britenor.mach.impl.MachMediator;

import java.util.List;

import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class GenericApplicationInformation implements MachApplicationInformation {

	/**
	 * Mediator used to access data.
	 */
	private final MachMediator mediator;

	public GenericApplicationInformation(MachMediator mediator) {
		this.mediator = mediator;
	}

	@Override
	public Object getUUTInformation(String requestInformation, List<String> notes) {
		// Every request gets null, and the notes list is never touched.
		return null;
	}

}
