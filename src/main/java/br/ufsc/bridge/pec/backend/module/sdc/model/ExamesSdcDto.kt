/*
 * The exam requests a conduct offers, grouped by procedure group.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

data class ExamesSdcDto(
    val gruposProcedimentos: List<GruposProcedimentosSdcDto>,
)
