package br.ufsc.bridge.pec.backend.annotation

/**
 * Marks a Kotlin class that also gets a constructor without arguments (the no-arg compiler plugin,
 * set up for this annotation in the build), so libraries that build objects by reflection can make
 * it.
 */
@Target(AnnotationTarget.CLASS)
annotation class NoArg
