// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.lotacao.DiaSemanaOnlineEnum (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.lotacao

/**
 * Week days of a lotação's online schedule.
 */
enum class DiaSemanaOnlineEnum {
    DOMINGO,
    SEGUNDA,
    TERCA,
    QUARTA,
    QUINTA,
    SEXTA,
    SABADO,
}
