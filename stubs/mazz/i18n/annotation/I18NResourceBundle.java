// Stand-in for the i18nlog library's annotation, which no registry serves.
package mazz.i18n.annotation;

/**
 * Names the resource bundle that a class's message keys belong to.
 */
public @interface I18NResourceBundle {

	/**
	 * @return the bundle's base name.
	 */
	String baseName();
}
