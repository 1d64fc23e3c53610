/*
 * Lists the three origins of a vaccine application; declaration order fixes each ordinal.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia

enum class OrigemAplicacaoVacinacao {
    PEC,
    DW,
    ATENDIMENTO,
}
