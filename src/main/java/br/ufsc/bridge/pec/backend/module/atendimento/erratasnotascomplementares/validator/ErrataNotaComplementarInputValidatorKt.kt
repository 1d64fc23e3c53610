@file:JvmName("ErrataNotaComplementarInputValidatorKt")

package br.ufsc.bridge.pec.backend.module.atendimento.erratasnotascomplementares.validator

/**
 * Most entries stored per attendance.
 */
const val LIMITE_MAXIMO_ERRATAS_NOTAS_COMPLEMENTARES: Int = 10

/**
 * Maximum length of the note text.
 */
const val LIMITE_MAXIMO_CARACTERES: Int = 1000
