/*
 * Pairs a care plan's observation text with the citizen identification.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

data class CarePlanRndsDto(val observacaoPlano: String, val identificacaoCidadao: String)
