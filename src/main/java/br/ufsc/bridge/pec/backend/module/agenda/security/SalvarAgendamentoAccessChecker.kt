/*
 * Authorizes saving appointments by loading an access-check record for each target lotação and
 * throwing HttpForbidden when a rule fails. Both check overloads fetch records through
 * AgendamentoAccessCheckQuery and pass them to commonCheck, which sends EMAP/EMAD team types to
 * checkAd and every other type to checkAb. checkAb calls context.checkAccess for the scheduling
 * resource, requires interns' supervisor lotação to hold the same resource, and asks for the
 * all-teams resource when both the professional and the team are foreign and unlinked. It then
 * blocks a different health unit; checkAd applies team and município checks for home care.
 */
package br.ufsc.bridge.pec.backend.module.agenda.security

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.acesso.command.RecursosByAtorPapelIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoAccessCheckQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.EmapsApoioQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoAccessCheckDto
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultasAtendimentoInput
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command.HasVinculacaoByEquipePrincipalIdAndVinculadaIdQuery
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.agenda.TipoConsultaAgendamento
import br.ufsc.bridge.pec.model.enums.DescricaoTipoEquipeEnum
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import org.springframework.stereotype.Component

@Component
class SalvarAgendamentoAccessChecker(
    private val query: AgendamentoAccessCheckQuery,
    private val emapsApoioQuery: EmapsApoioQuery,
    private val hasVinculacaoByEquipePrincipalIdAndVinculadaIdQuery: HasVinculacaoByEquipePrincipalIdAndVinculadaIdQuery,
    private val recursosByAtorPapelIdQuery: RecursosByAtorPapelIdQuery
) {

    fun check(context: AuthContext, lotacaoId: Long) {
        val accessCheckDto = query.executeByLotacao(lotacaoId)
        commonCheck(accessCheckDto, context)
    }

    fun check(context: AuthContext, agendamentoConsultas: AgendamentoConsultasAtendimentoInput) {
        val (
            avulsa,
            planejadas
        ) = agendamentoConsultas
        // Keys are appointment types and values are target lotações, which may be null. Null
        // entries stay in the map but are skipped below. Each type's permiteAgendarOutrasEquipes
        // flag decides whether the foreign-team rule in checkAb runs.
        val lotacaoIdByTipoConsultaAgendamento = mapOf(
            TipoConsultaAgendamento.AVULSO to avulsa?.lotacao,

            TipoConsultaAgendamento.PLANEJADO_ODONTOLOGICA to planejadas?.odontologica?.lotacao,
            TipoConsultaAgendamento.PLANEJADO_PRE_NATAL to planejadas?.preNatal?.lotacao
        )
        // Only lotações that are present are sent, so all of them are fetched in one batch query.
        val lotacoesIds = lotacaoIdByTipoConsultaAgendamento.values.filterNotNull().toList()
        val accessCheckDtoByLotacaoId = query.executeByLotacoes(lotacoesIds)

        lotacaoIdByTipoConsultaAgendamento.forEach { (tipoConsultaAgendamento, lotacaoId) ->
            notNull(lotacaoId) {
                // If the batch result has no entry for a lotação, the lookup returns null and
                // commonCheck performs no check for that type.
                commonCheck(accessCheckDtoByLotacaoId[it], context, tipoConsultaAgendamento.permiteAgendarOutrasEquipes)
            }
        }
    }

    /**
     * A null record returns without any check. The default of false means the single-lotação
     * overload always applies the foreign-team rule.
     */
    internal fun commonCheck(
        agendamentoInfo: AgendamentoAccessCheckDto?,
        context: AuthContext,
        permiteAgendarOutrasEquipes: Boolean = false
    ) {
        notNull(agendamentoInfo) {
            if (DescricaoTipoEquipeEnum.isEmapOuEmad(it.descricaoTipoEquipe)) {
                checkAd(context, it)
            } else {
                checkAb(context, it, permiteAgendarOutrasEquipes)
            }
        }
    }

    private fun checkAb(
        context: AuthContext,
        agendamentoInfo: AgendamentoAccessCheckDto,
        permiteAgendarOutrasEquipes: Boolean
    ) {
        val lotacaoSupervisoraId = context.principal.acesso.lotacaoSupervisoraId
        // With no supervisor lotação the list is empty, so an intern without a supervisor fails
        // the contains checks below.
        val recursosSupervisor = lotacaoSupervisoraId?.let { recursosByAtorPapelIdQuery.execute(it) } ?: emptyList()
        val isEstagio = context.principal.acesso.tipoAcesso == TipoAtorPapel.ESTAGIO

        // Interns also need the resource to be granted to their supervisor's lotação
        context.checkAccess(Resources.agenda.agendar)
        if (isEstagio && !recursosSupervisor.contains(Resources.agenda.agendar.uri())) {
            throw HttpForbidden("Acesso não permitido.")
        }

        isFalse(permiteAgendarOutrasEquipes) {
            // If both profissionalId values are null, they compare equal and the appointment
            // counts as the caller's own.
            val isAgendadoParaOutroProfissional = context.principal.usuario.profissionalId.let {
                agendamentoInfo.profissionalId != it
            }
            val isAgendadoParaOutraEquipeNaoVinculada =
                !isEquipeVinculada(context.principal.acesso.equipeId, agendamentoInfo.equipeId)

            // Example: the caller is professional 5 on team 10 and the target is professional 7 on
            // team 12, which is not linked to team 10; the all-teams resource is then required.
            isTrue(isAgendadoParaOutroProfissional && isAgendadoParaOutraEquipeNaoVinculada) {
                context.checkAccess(Resources.agenda.agendar.todasEquipes)
                if (isEstagio && !recursosSupervisor.contains(Resources.agenda.agendar.todasEquipes.uri())) {
                    throw HttpForbidden("Acesso não permitido.")
                }
            }
        }

        agendamentoInfo.unidadeSaudeId.let {
            // Throws if the caller has no health unit or if the caller's unit differs from the
            // appointment's unit.
            isTrue(context.principal.acesso.unidadeSaudeId == null || it != context.principal.acesso.unidadeSaudeId) {
                throw HttpForbidden("Acesso não permitido.")
            }
        }
    }

    /**
     * A null target team counts as linked. A null caller team is never linked to a non-null target
     * team. The same team is linked without running the query.
     */
    private fun isEquipeVinculada(equipePrincipalId: Long?, equipeId: Long?) =
        equipeId == null || equipePrincipalId != null && (equipeId == equipePrincipalId || hasVinculacaoByEquipePrincipalIdAndVinculadaIdQuery.execute(
            equipePrincipalId,
            equipeId
        ))

    private fun checkAd(context: AuthContext, agendamentoInfo: AgendamentoAccessCheckDto) {
        context.checkAccess(
            Resources.atencaoDomiciliar.agendaAD.agendar,
            Resources.atencaoDomiciliar.agendaAD.agendaAdMunicipio.agendar
        )
        val equipeAcessoId = context.principal.acesso.equipeId
        // The municipal AD resource is needed only when the target team is neither the caller's
        // team nor one of the teams that emapsApoioQuery returns for it.
        isFalse(equipeAcessoId != null && (equipeAcessoId == agendamentoInfo.equipeId || emapsApoioQuery.execute(
            equipeAcessoId
        ).any { it.id == agendamentoInfo.equipeId })
        ) {
            context.checkAccess(Resources.atencaoDomiciliar.agendaAD.agendaAdMunicipio.agendar)
        }

        agendamentoInfo.municipioId.let {
            // This repeats the health-unit rule at município level: a missing or different
            // município is forbidden.
            isTrue(context.principal.acesso.municipioId == null || it != context.principal.acesso.municipioId) {
                throw HttpForbidden("Acesso não permitido.")
            }
        }
    }
}
