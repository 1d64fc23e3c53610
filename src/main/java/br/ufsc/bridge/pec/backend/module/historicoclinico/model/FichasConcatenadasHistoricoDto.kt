/*
 * Pairs optional procedure and Zika record UUIDs; either may stay null.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

data class FichasConcatenadasHistoricoDto(var uuidProcedimento: String? = null, var uuidZika: String? = null)
