/*
 * Pairs a title with the list of SDC procedure DTOs grouped under it.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

data class GruposProcedimentosSdcDto(
    val procedimentosSdcDto: List<ProcedimentoSdcDto>,
    val titulo: String
)
