package br.ufsc.bridge.pec.backend.module.sinan.api.model

/**
 * Eleven digits, the same length as a CPF, and private to this file.
 */
private const val CPF_NAO_INFORMADO = "99999999999"
