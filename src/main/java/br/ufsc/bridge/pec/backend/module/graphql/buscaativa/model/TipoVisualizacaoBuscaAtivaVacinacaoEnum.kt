/*
 * Two constants in all, each carrying its display text in descricao, fixed where it is declared.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model

/**
 * Which vaccines the active search lists; descricao completes "Vacinas do/da ..." in the audit text.
 */
enum class TipoVisualizacaoBuscaAtivaVacinacaoEnum(val descricao: String) {
    CALENDARIO_VACINAL("Calendário vacinal"),
    COVID_19("Covid-19"),
}
