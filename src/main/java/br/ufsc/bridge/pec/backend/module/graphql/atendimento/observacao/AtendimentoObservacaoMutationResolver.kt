/*
 * Handles one GraphQL mutation that runs an access check, loads the observation record for an
 * atendimento, validates it, hands the change to AtendimentoObservacaoService and then publishes
 * an update for the health unit. The order matters: the checker runs before any lookup, and
 * validation runs before the service call or the publish.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoObservacaoByAtendimentoIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.acesso.TornarLotacaoAtualResponsavelAtendimentoObservacaoAccessChecker
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.service.AtendimentoObservacaoService
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.validator.TornarLotacaoAtualResponsavelAtendimentoObservacaoValidator
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.subscription.AtendimentoPublisher

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class AtendimentoObservacaoMutationResolver(
    private val service: AtendimentoObservacaoService,
    private val atendimentoObservacaoByAtendimentoIdQuery: AtendimentoObservacaoByAtendimentoIdQuery,
    private val tornarLotacaoAtualResponsavelAtendimentoObservacaoAccessChecker: TornarLotacaoAtualResponsavelAtendimentoObservacaoAccessChecker,
    private val tornarLotacaoAtualResponsavelAtendimentoObservacaoValidator: TornarLotacaoAtualResponsavelAtendimentoObservacaoValidator,
    private val atendimentoPublisher: AtendimentoPublisher
) : GraphQLMutationResolver {
    fun tornarLotacaoAtualResponsavelAtendimentoObservacao(atendimentoId: Long, env: DataFetchingEnvironment): Long {
        val context = env.auth()
        val principal = context.principal
        val unidadeSaudeId = principal.acesso.unidadeSaudeId
        tornarLotacaoAtualResponsavelAtendimentoObservacaoAccessChecker.check(context, principal!!)
        val atendimentoObservacao = atendimentoObservacaoByAtendimentoIdQuery.execute(atendimentoId)
        // The validator receives the looked-up record, which may be null, along with the caller's
        // acesso id and unit id. throwIfInvalid(true) is applied to its result before any write
        // happens.
        tornarLotacaoAtualResponsavelAtendimentoObservacaoValidator.validate(
            atendimentoId,
            atendimentoObservacao,
            principal.acesso.id.toLong(),
            unidadeSaudeId!!
        ).throwIfInvalid(true)
        // Only the record's id, not the whole record, is passed to the service, together with the
        // principal.
        val id = service.tornarLotacaoAtualResponsavelAtendimentoObservacao(
            atendimentoId,
            atendimentoObservacao!!.id,
            principal
        ).id
        // The publish happens only after the service call returns, using the unit id read from the
        // principal and false as the second argument.
        atendimentoPublisher.publish(unidadeSaudeId, false)
        // Returns the id of the object the service returned; the !! throws if that id is null.
        return id!!
    }
}
