// Stand-in for the i18nlog library's annotation, which no registry serves.
package mazz.i18n.annotation;

/**
 * Marks a message key constant with the message's text.
 */
public @interface I18NMessage {

	/**
	 * @return the message text.
	 */
	String value();
}
