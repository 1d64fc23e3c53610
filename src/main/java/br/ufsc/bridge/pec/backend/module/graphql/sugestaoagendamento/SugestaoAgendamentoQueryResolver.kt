/*
 * Serves two GraphQL queries that suggest appointments. Each query first checks the caller's
 * access and then delegates to SugestaoAgendamentoService. sugestoesProfissionais requires both
 * resource and CBO access. It then reads the caller's current lotação and passes its team, health
 * unit and a doctor flag to the service. sugestoesDatas checks only the CBO group. It computes
 * prenatal dates first because the dental calculation takes them as input.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sugestaoagendamento

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.module.graphql.sugestaoagendamento.model.SugestoesDatas
import br.ufsc.bridge.pec.backend.module.graphql.sugestaoagendamento.model.SugestoesDatasInput
import br.ufsc.bridge.pec.backend.module.sugestaoagendamento.model.ProfissionaisSugestaoAgendamento
import br.ufsc.bridge.pec.backend.module.sugestaoagendamento.service.SugestaoAgendamentoService

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class SugestaoAgendamentoQueryResolver(
    private val sugestaoAgendamentoService: SugestaoAgendamentoService,
    private val cboService: CboService
) : GraphQLQueryResolver {

    /**
     * Built once per resolver instance; it requires the agenda and lista de atendimento resources
     * together with the medicoOuEnfermeiro CBO group.
     */
    private val accessToSugestoesProfissionais = AcessoRecursosCbo(
        Resources.agenda, Resources.listaAtendimento,
        cbo = AcessoCboGroup.medicoOuEnfermeiro
    )

    fun sugestoesProfissionais(prontuarioId: Long, env: DataFetchingEnvironment): ProfissionaisSugestaoAgendamento {
        val auth = env.auth()
        // Runs before any lotação field is read, so suggestions are only built from an access that
        // passed this check.
        auth.checkCboAndResources(accessToSugestoesProfissionais)

        val lotacao = auth.principal.acesso
        val cboCodigo2002 = lotacao.cboCodigo2002
        // The service gets only this boolean, not the CBO code itself.
        val isMedico = cboService.isCboMedico(cboCodigo2002)
        val equipeId = lotacao.equipeId
        val unidadeSaudeId = lotacao.unidadeSaudeId

        return sugestaoAgendamentoService.sugestoesProfissionais(prontuarioId,
            isMedico, equipeId, unidadeSaudeId)
    }

    fun sugestoesDatas(input: SugestoesDatasInput, env: DataFetchingEnvironment): SugestoesDatas {
        // The spread passes the group's array elements as individual vararg arguments; no resource
        // check applies here.
        env.auth().checkAccessByCbo(*AcessoCboGroup.medicoOuEnfermeiro)

        val sugestoesPreNatal = sugestaoAgendamentoService.calculateSugestoesConsultasPreNatal(input.idadeGestacionalEmDias, input.dataAtendimento)
        // Must run after the prenatal calculation, since its result is passed in here.
        val sugestoesOdonto = sugestaoAgendamentoService.calculateSugestoesConsultasOdonto(input.prontuarioId, input.dataAtendimento, input.idadeGestacionalEmDias, sugestoesPreNatal)

        return SugestoesDatas(sugestoesPreNatal, sugestoesOdonto)
    }

}
