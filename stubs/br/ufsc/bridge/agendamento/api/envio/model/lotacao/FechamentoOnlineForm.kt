// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.lotacao.FechamentoOnlineForm (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.lotacao

import br.ufsc.bridge.agendamento.api.envio.model.enums.AcaoSincronizacaoRegistro
import br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAtivaAgendaOnline

import java.util.Date

/**
 * A period in which a lotação's agenda is closed.
 */
class FechamentoOnlineForm {
    var uuidFechamento: String? = null
    var dataInicial: Date? = null
    var dataFinal: Date? = null
    var situacao: SituacaoAtivaAgendaOnline? = null
    var acaoSincronizacaoRegistro: AcaoSincronizacaoRegistro? = null
}
