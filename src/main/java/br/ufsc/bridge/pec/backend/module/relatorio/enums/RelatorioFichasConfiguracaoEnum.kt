/*
 * A plain enum with no fields; each value names one kind of ficha and carries nothing else.
 */
package br.ufsc.bridge.pec.backend.module.relatorio.enums

/**
 * The record type (ficha) a production report is built from.
 */
enum class RelatorioFichasConfiguracaoEnum {
    ATENDIMENTO_INDIVIDUAL,
    ATENDIMENTO_ODONTOLOGICO,
    ATENDIMENTO_DOMICILIAR,
    VACINACAO,
    PROCEDIMENTO_INDIVIDUALIZADO,
    ATIVIDADE_COLETIVA,
    VISITA_DOMICILIAR,
}
