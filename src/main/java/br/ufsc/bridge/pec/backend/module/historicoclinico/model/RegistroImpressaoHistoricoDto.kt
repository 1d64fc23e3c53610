/*
 * Pairs a history record id with its data origin for printing.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

data class RegistroImpressaoHistoricoDto(val id: Long, val origem: OrigemDadosEnum)
