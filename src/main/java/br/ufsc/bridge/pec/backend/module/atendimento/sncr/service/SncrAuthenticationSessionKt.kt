package br.ufsc.bridge.pec.backend.module.atendimento.sncr.service

/**
 * Session attribute key under which the current SncrAuthentication is stored.
 */
internal const val SNCR_AUTHENTICATION_ATTRIBUTE = "sncrAuthentication"
