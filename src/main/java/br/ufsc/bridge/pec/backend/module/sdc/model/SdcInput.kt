/*
 * The whole SDC request: the attendance context plus the values of the current attendance.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

data class SdcInput(
    val contextoAtendimento: ContextoAtendimentoSdcInput,
    val variaveisAtendimentoAtual: VariaveisAtendimentoAtualSdcInput,
)
