/*
 * Groups one properties object per outside server. Each is created with its defaults, so a missing
 * section still binds to a usable object rather than null.
 */
package br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas

/**
 * `bridge.integracoes-externas.*`: the outside servers that the program calls.
 */
class IntegracoesExternasProperties {
    var prosus: ProsusProperties = ProsusProperties()
    var esusRegulacao: EsusRegulacaoProperties = EsusRegulacaoProperties()
    var contraChave: ContraChaveProperties = ContraChaveProperties()
    var agendaOnline: AgendaOnlineProperties = AgendaOnlineProperties()
    var stt: SttProperties = SttProperties()
}
