@file:JvmName("PlanoCiapProcedimentoDtoKt")

package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

/**
 * Surrounds every "/" with spaces; null or blank text gives null.
 */
fun String?.formatBarra() =
    if (isNullOrBlank()) null else replace("/", " / ")
