// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.agendamento.AgendaOnlineForm (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.agendamento

import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption
import br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAgendamentoOnline
import br.ufsc.bridge.agendamento.api.envio.model.enums.TipoRegistroOnline

import java.util.Date

/**
 * One appointment as exchanged with the online-scheduling server.
 */
class AgendaOnlineForm {
    var cnes: String? = null
    var cnsProfissional: String? = null
    var cpfProfissional: String? = null
    var coCbo2002: String? = null
    var coIbge: String? = null
    var ine: String? = null
    var coUnicoAgendamento: String? = null
    var coUnicoAtendimentoProfissional: String? = null
    var cnsCidadao: String? = null
    var dataCriacaoAgendamento: Date? = null
    var dataHoraAgendamento: Date? = null
    var dataCancelamento: Date? = null
    var outraJustificativaCancelamento: String? = null
    var justificativaCancelamentoOption: JustificativaCancelamentoOption? = null
    var suprimeNotificacaoApps: Boolean = false
    var tipoRegistroOnline: TipoRegistroOnline? = null
    var situacaoAgendamento: SituacaoAgendamentoOnline? = null
    var timeZone: String? = null
    var isErrorReply: Boolean = false
}
