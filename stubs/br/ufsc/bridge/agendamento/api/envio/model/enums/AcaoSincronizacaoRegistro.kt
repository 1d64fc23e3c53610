// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.enums.AcaoSincronizacaoRegistro (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.enums

/**
 * What the server must do with a record: create it or update it.
 */
enum class AcaoSincronizacaoRegistro {
    CREATE,
    UPDATE,
}
