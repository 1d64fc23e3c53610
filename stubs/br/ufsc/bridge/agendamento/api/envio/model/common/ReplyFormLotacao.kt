// Stand-in for the lotação reply of the maker's scheduling library (br.ufsc.bridge.agendamento, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.common

/**
 * The answer about one lotação sent with its schedule slots and closures, with one answer for each
 * of them.
 */
class ReplyFormLotacao : ReplyForm() {
    var idLotacaoPecOrigem: Long? = null
    var horarios: List<ReplyFormHorarioFechamento> = listOf()
    var fechamentos: List<ReplyFormHorarioFechamento> = listOf()
}
