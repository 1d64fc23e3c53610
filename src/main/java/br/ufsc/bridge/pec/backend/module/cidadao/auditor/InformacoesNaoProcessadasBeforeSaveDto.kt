package br.ufsc.bridge.pec.backend.module.cidadao.auditor

/**
 * The citizen's fields that the individual form doesn't carry, as they were before a save.
 */
data class InformacoesNaoProcessadasBeforeSaveDto(
    val oldCns: String?,
    val oldTelefoneContato: String?,
    val oldTelefoneResidencial: String?,
    val oldStCompartilhaProntuario: Boolean? = null,
)
