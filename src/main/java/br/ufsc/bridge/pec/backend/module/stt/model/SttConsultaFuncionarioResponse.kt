package br.ufsc.bridge.pec.backend.module.stt.model

/**
 * Estado observado do funcionário no STT.
 */
data class SttConsultaFuncionarioResponse(
    val funcionarioExiste: Boolean,
    val vinculoExiste: Boolean,
    val subEmConflito: Boolean,
)
