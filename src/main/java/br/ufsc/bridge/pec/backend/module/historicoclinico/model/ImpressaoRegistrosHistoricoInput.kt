/*
 * Batch of single-record print requests; it holds an empty list when none are given.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

data class ImpressaoRegistrosHistoricoInput (
    val registros:List<ImpressaoRegistroHistoricoInput> = emptyList())
