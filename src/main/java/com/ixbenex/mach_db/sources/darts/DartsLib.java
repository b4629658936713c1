/*
 * Looks up localized DARTS messages by key in the DartsBundle resource bundle, filling in the
 * given arguments.
 */
package com.ixbenex.mach_db.sources.darts;

import mazz.i18n.Msg;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = DartsLib.DARTS_BUNDLE)
class DartsLib {
	public static final String DARTS_BUNDLE = "DartsBundle";
	private static final Msg MSG = new Msg(new Msg.BundleBaseName (DartsLib.DARTS_BUNDLE));
	public static String getMsg(String key, Object... varargs) {
		return MSG.getMsg(key, varargs);
	}
	public static Msg getMSG() {
		return MSG;
	}
}
