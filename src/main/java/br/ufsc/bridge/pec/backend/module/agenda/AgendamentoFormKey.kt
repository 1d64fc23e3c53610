package br.ufsc.bridge.pec.backend.module.agenda

/**
 * Published when a booking was made or changed: its id is the key that the online agenda's sync sends it by.
 */
data class AgendamentoFormKey(val publicKey: Long)
