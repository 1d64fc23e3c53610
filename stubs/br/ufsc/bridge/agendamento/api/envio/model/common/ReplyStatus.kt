// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.common.ReplyStatus (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.common

/**
 * The server's answer to a record it was sent.
 */
enum class ReplyStatus {
    OK,
    AGUARDANDO_ATUALIZACAO,
    UUID_DUPLICADO,
    UUID_INEXISTENTE,
}
