package br.ufsc.bridge.pec.backend.module.agenda.validator.model

import java.time.Instant

import kotlin.reflect.KProperty1

/**
 * The fields of a form that hold a booking's start and end, so that the errors about them name those fields.
 */
data class HorarioProperties<T>(
    val horarioInicial: KProperty1<T, Instant?>,
    val horarioFinal: KProperty1<T, Instant?>,
)
