// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAgendamentoOnline (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.enums

/**
 * An appointment's state as the online-scheduling server knows it.
 */
enum class SituacaoAgendamentoOnline {
    AGENDADO,
    RESERVADO,
    CANCELADO,
    EXCLUIDO,
    NAO_COMPARECEU,
    NAO_AGUARDOU,
    ATENDIMENTO_REALIZADO,
}
