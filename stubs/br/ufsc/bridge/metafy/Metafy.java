// Stand-in for br.ufsc.bridge.metafy.Metafy (the maker's metamodel library, served by no registry): marks a bean that has an M-class.
package br.ufsc.bridge.metafy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean whose metamodel (the class named M + bean name, beside it) describes its properties.
 * No processor runs: the M-classes are written out in the sources.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Metafy {
}
