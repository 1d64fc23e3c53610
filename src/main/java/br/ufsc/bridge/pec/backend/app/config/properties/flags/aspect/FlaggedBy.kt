package br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect

/**
 * The method runs only while every listed flag is on; otherwise FlaggedByAspect refuses the call.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class FlaggedBy(vararg val flagsPathsToVerify: FlagPath)
