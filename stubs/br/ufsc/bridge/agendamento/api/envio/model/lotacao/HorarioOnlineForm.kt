// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.lotacao.HorarioOnlineForm (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.lotacao

import br.ufsc.bridge.agendamento.api.envio.model.enums.AcaoSincronizacaoRegistro
import br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAtivaAgendaOnline

/**
 * One weekly slot of a lotação's online schedule.
 */
class HorarioOnlineForm {
    var uuidHorario: String? = null
    var horario: String? = null
    var diaSemana: DiaSemanaOnlineEnum? = null
    var situacaoAtiva: SituacaoAtivaAgendaOnline? = null
    var acaoSincronizacao: AcaoSincronizacaoRegistro? = null
}
