/*
 * Pairs each kind of lotação with its booking length bounds in minutes.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

/**
 * The least and the most that one booking may last, in minutes: home-care (atenção domiciliar) lotações have their own.
 */
enum class DuracaoAgendamentoEnum(val minimoEmMinutos: Int?, val maximoEmMinutos: Int?) {
    /**
     * PADRAO's values also serve as fixed limits when a shared consultation is validated.
     */
    PADRAO(5, 120),
    ATENCAO_DOMICILIAR(30, 480),
}
