/*
 * Lists the choices for how far back the history is displayed, from all records to a custom
 * period.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

enum class PeriodoExibicaoHistoricoEnum {
    TODOS_ATENDIMENTOS,
    ULTIMOS_TRINTA_DIAS,
    ULTIMOS_SESSENTA_DIAS,
    ULTIMOS_NOVENTA_DIAS,
    ULTIMO_ANO,
    PERSONALIZADO,
}
