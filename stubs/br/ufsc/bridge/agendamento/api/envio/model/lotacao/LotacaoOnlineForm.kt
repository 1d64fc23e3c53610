// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.lotacao.LotacaoOnlineForm (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.lotacao

import br.ufsc.bridge.agendamento.api.envio.model.enums.AcaoSincronizacaoRegistro
import br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAtivaAgendaOnline

/**
 * A lotação offered for online booking, with its weekly slots and closures.
 */
class LotacaoOnlineForm {
    var idLotacaoPecOrigem: Long? = null
    var cnes: String? = null
    var cnsProfissional: String? = null
    var cpfProfissional: String? = null
    var coCbo2002: String? = null
    var coIbge: String? = null
    var ine: String? = null
    var nomeEquipe: String? = null
    var situacaoAtiva: SituacaoAtivaAgendaOnline? = null
    var acaoSincronizacaoRegistro: AcaoSincronizacaoRegistro? = null
    var timeZone: String? = null
    var horarios: List<HorarioOnlineForm> = listOf()
    var fechamentos: List<FechamentoOnlineForm> = listOf()
}
