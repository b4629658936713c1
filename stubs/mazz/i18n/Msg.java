// Stand-in for the i18nlog library's Msg, which no registry serves: only the members this project calls.
package mazz.i18n;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Formats messages from one resource bundle.
 */
public class Msg {

	private final BundleBaseName baseName;

	/**
	 * @param baseName the base name of the bundle the messages come from.
	 */
	public Msg(BundleBaseName baseName) {
		this.baseName = baseName;
	}

	/**
	 * @param key  the message key.
	 * @param args the values put into the message's {n} places.
	 * @return the formatted message.
	 */
	public String getMsg(String key, Object... args) {
		return MessageFormat.format(ResourceBundle.getBundle(baseName.name).getString(key), args);
	}

	/**
	 * The base name of a resource bundle.
	 */
	public static class BundleBaseName {

		private final String name;

		/**
		 * @param name the bundle's base name.
		 */
		public BundleBaseName(String name) {
			this.name = name;
		}
	}
}
