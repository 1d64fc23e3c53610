// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.enums

/**
 * Why an appointment was cancelled. OUTRA takes a free text; the others carry their own text.
 */
enum class JustificativaCancelamentoOption(val descricao: String) {
    OUTRA("Outra"),
    JUSTIFICATIVA_AUTOMATICA_OBITO("Cancelado automaticamente devido ao óbito do cidadão."),
    JUSTIFICATIVA_AUTOMATICA_VALIDACAO("Cancelado automaticamente por não ter sido possível confirmar o agendamento."),
}
