/*
 * Print request for a history: the attendance id is required and the header id is optional.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

data class ImpressaoHistoricoInput(
    val idAtendProf: Long,
    val idHistoricoCabecalho: Long? = null)
