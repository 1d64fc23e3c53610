/*
 * Pairs a prescription title with its list of ReceitaMedicamentoSdcDto entries.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

data class PrescricaoSdcDto(
    val titulo: String,
    val medicamentos: List<ReceitaMedicamentoSdcDto>
)
