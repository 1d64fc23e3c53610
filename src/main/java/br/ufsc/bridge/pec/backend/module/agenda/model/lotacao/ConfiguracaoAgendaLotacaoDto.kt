/*
 * Pairs a lotacaoId with a ConfiguracaoHorarioAgenda, which defaults to a newly constructed one
 * when omitted.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.lotacao

import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgenda

data class ConfiguracaoAgendaLotacaoDto(
    val lotacaoId: Long,
    val configuracaoHorarioAgenda: ConfiguracaoHorarioAgenda = ConfiguracaoHorarioAgenda()
)
