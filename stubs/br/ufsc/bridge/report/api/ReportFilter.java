// Stand-in for br.ufsc.bridge.report.api.ReportFilter (the maker's report library, served by no registry): marks a getter printed as a filter line.
package br.ufsc.bridge.report.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The getter's value is printed in the report's filter list, labelled value, in ascending order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReportFilter {

	String value();

	int order() default 0;
}
