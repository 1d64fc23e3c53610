/*
 * A data class that pairs an id of type Long with a String uuid and holds no logic.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model

data class AtendimentoIndividualRetificadoDto(val id: Long, val uuid: String)
