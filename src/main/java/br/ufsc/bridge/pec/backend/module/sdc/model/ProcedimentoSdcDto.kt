package br.ufsc.bridge.pec.backend.module.sdc.model

/**
 * A procedure offered by a conduct, by its code; isSelecionado marks it as preselected.
 */
data class ProcedimentoSdcDto(
    val procedimento: String,
    val isSelecionado: Boolean = false,
    val observacao: String? = null,
)
