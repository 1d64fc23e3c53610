// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.common.ReplyForm (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.common

/**
 * The server's answer about one record, named by its uuid.
 */
open class ReplyForm {
    var uuidAgendamento: String? = null
    var status: ReplyStatus? = null
    var mensagemUltimaTentativa: String? = null
}
