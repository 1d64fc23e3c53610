package br.ufsc.bridge.pec.backend.module.cidadao.auditor

/**
 * The citizen's fields that the individual form doesn't carry, as they are after a save.
 */
data class InformacoesNaoProcessadasAfterSaveDto(
    val newCns: String?,
    val newTelefoneContato: String?,
    val newTelefoneResidencial: String?,
    val newStCompartilhaProntuario: Boolean? = null,
)
