/*
 * Both addresses default to empty, so an unset one binds as an empty string, not null.
 */
package br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas

/**
 * `bridge.integracoes-externas.agenda-online.*`: the online scheduling server for a training and a production installation.
 */
class AgendaOnlineProperties {
    var urlTreinamento: String = ""
    var urlProducao: String = ""
}
