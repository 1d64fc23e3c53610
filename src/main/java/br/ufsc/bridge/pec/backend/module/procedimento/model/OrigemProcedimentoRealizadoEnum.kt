/*
 * The two origins a performed procedure can have, used by ProcedimentoRealizadoDto.origem.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.model

enum class OrigemProcedimentoRealizadoEnum {
    PLANO,
    ESCUTA_INICIAL
}
