package br.ufsc.bridge.pec.backend.app.config.graflux.aspect

/**
 * Marks a bean method whose every run is measured under operationName (see MeasuredAspect).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Measured(val operationName: String)
