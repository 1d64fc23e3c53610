package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model

import br.gov.bradebex.esus.model.res.enums.TipoConsultaOdontoDbEnum
import br.gov.bradebex.esus.model.res.enums.TipoEncaminhamentoOdontoDbEnum
import br.ufsc.bridge.pec.backend.integration.enums.TipoParticipacaoAtendimentoEnum
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultasAtendimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.model.CondutaEnum
import br.ufsc.bridge.pec.backend.module.atendimento.model.RacionalidadeEmSaudeEnum
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoEnum

/**
 * The finalization of an individual attendance: its kind, the administrative procedures, the
 * conducts, the outcome (desfecho), the participation of the citizen and of an invited
 * professional, the SINAN notifications and the appointments made. Fields that a kind of
 * attendance must leave empty (folhaMarcada, procedimentos, tipoParticipacao, tipoSaida,
 * profissionalFinalizador) are checked by its validator.
 */
data class FinalizacaoAtendimentoInput(
    val tipoAtendimento: TipoAtendimentoEnum? = null,
    val tipoConsultaOdonto: TipoConsultaOdontoDbEnum? = null,
    val procedimentosAdministrativos: List<Long>? = emptyList(),
    val procedimentos: List<Long>? = null,
    val condutas: List<CondutaEnum>? = emptyList(),
    val condutasOdonto: List<TipoEncaminhamentoOdontoDbEnum>? = emptyList(),
    val fichaNotificacaoCasoSuspeito: List<Long>? = emptyList(),
    val racionalidadeEmSaude: RacionalidadeEmSaudeEnum? = null,
    val desfechoAtendimento: DesfechoAtendimentoInput = DesfechoAtendimentoInput(),
    val agendamentoConsultas: AgendamentoConsultasAtendimentoInput? = null,
    val atendimentoCompartilhadoLotacaoId: Long? = null,
    val isProfissionalNaoListado: Boolean? = null,
    val tipoParticipacaoCidadao: TipoParticipacaoAtendimentoEnum? = null,
    val tipoParticipacaoProfissionalConvidado: TipoParticipacaoAtendimentoEnum? = null,
    val tipoParticipacaoCidadaoConvidado: TipoParticipacaoAtendimentoEnum? = null,
    val possuiEncaminhamentoRegulacao: Boolean? = null,
    val folhaMarcada: Boolean? = null,
    val tipoParticipacao: TipoParticipacaoAtendimentoEnum? = null,
    val tipoSaida: Long? = null,
    val profissionalFinalizador: Long? = null,
)
