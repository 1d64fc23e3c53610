/*
 * Exposes GraphQL mutations that save, delete or deactivate a lotacao's schedule and
 * online-schedule configuration, and that pin or unpin a lotacao's schedule for the caller. The
 * four configuration mutations follow one order. First the lotacao id is mapped to its health
 * unit. Then the caller's permission is checked for that unit. Then the input is validated, and
 * only then is anything written. The pin and unpin mutations skip the unit lookup. They rely on a
 * dedicated access checker and on validators keyed by the caller's acesso id, so pinning is
 * tracked per access rather than per unit.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.ConfiguracaoAgendaOnlineLotacaoSave
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.ConfiguracaoHorariosAgendaLotacaoSave
import br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline.ConfiguracaoAgendaOnlineLotacaoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.ConfiguracaoAgendaLotacaoInput
import br.ufsc.bridge.pec.backend.module.agenda.security.FixarAgendaAccessChecker
import br.ufsc.bridge.pec.backend.module.agenda.service.ConfiguracaoAgendaLotacaoService
import br.ufsc.bridge.pec.backend.module.agenda.validator.agendaonline.ConfiguracaoAgendaOnlineLotacaoValidator
import br.ufsc.bridge.pec.backend.module.agenda.validator.lotacao.ConfiguracaoAgendaLotacaoValidator
import br.ufsc.bridge.pec.backend.module.agenda.validator.lotacao.FixarAgendaValidator
import br.ufsc.bridge.pec.backend.module.agenda.validator.lotacao.RemoverAgendaFixadaValidator
import br.ufsc.bridge.pec.backend.module.unidadesaude.command.UnidadeSaudeIdByAtorPapelIdQuery
import br.ufsc.bridge.pec.backend.security.AuthContext

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class ConfiguracaoAgendaLotacaoMutationResolver(
    private val configuracaoAgendaLotacaoService: ConfiguracaoAgendaLotacaoService,
    private val configuracaoHorariosSave: ConfiguracaoHorariosAgendaLotacaoSave,
    private val configuracaoAgendaOnlineLotacaoSave: ConfiguracaoAgendaOnlineLotacaoSave,
    private val fixarAgendaAccessChecker: FixarAgendaAccessChecker,
    private val fixarAgendaValidator: FixarAgendaValidator,
    private val configuracaoAgendaLotacaoValidator: ConfiguracaoAgendaLotacaoValidator,
    private val configuracaoAgendaOnlineLotacaoValidator: ConfiguracaoAgendaOnlineLotacaoValidator,
    private val removerAgendaFixadaValidator: RemoverAgendaFixadaValidator,
    private val unidadeSaudeIdByAtorPapelIdQuery: UnidadeSaudeIdByAtorPapelIdQuery
): GraphQLMutationResolver {

    fun salvarConfiguracaoAgendaLotacao(
        input: ConfiguracaoAgendaLotacaoInput,
        env: DataFetchingEnvironment,
    ): Boolean {
        val authContext = AuthContext.from(env)
        // The lotacao id is turned into its health unit id so the permission check below is scoped
        // to the unit that owns the lotacao.
        val unidadeSaudeId = unidadeSaudeIdByAtorPapelIdQuery.execute(input.lotacaoId)
        // The check receives the resource, the unit and the resource's todasUnidades variant. It
        // runs before validation and saving, so a caller who fails it reaches neither.
        authContext.checkAccessByRecursoAndUnidadeOrTodasUnidades(
            Resources.profissionais.acessos.configurarAgenda,
            unidadeSaudeId,
            Resources.profissionais.acessos.configurarAgenda.todasUnidades,
        )
        // throwIfInvalid aborts before the save when the validator reports errors. The true result
        // is reached only if the save also completes without throwing.
        configuracaoAgendaLotacaoValidator.validate(input).throwIfInvalid()
        configuracaoHorariosSave.saveConfiguracoesAgendaLotacao(input)
        return true
    }

    fun salvarConfiguracaoAgendaOnlineLotacao(
        inputDto: ConfiguracaoAgendaOnlineLotacaoInput,
        env: DataFetchingEnvironment,
    ): Boolean {
        val authContext = AuthContext.from(env)
        // Same unit lookup as the schedule mutation, but checked against the
        // configurarAgendaOnline resource instead of configurarAgenda.
        val unidadeSaudeId = unidadeSaudeIdByAtorPapelIdQuery.execute(inputDto.lotacaoId)
        authContext.checkAccessByRecursoAndUnidadeOrTodasUnidades(
            Resources.profissionais.acessos.configurarAgendaOnline,
            unidadeSaudeId,
            Resources.profissionais.acessos.configurarAgendaOnline.todasUnidades,
        )
        // The online-schedule input has its own validator. A failure here prevents
        // configuracaoAgendaOnlineLotacaoSave from running.
        configuracaoAgendaOnlineLotacaoValidator.validate(inputDto).throwIfInvalid()
        configuracaoAgendaOnlineLotacaoSave.execute(inputDto)
        return true
    }

    fun excluirConfiguracaoAgendaLotacao(lotacaoId: Long, env: DataFetchingEnvironment): Boolean {
        val authContext = AuthContext.from(env)
        val unidadeSaudeId = unidadeSaudeIdByAtorPapelIdQuery.execute(lotacaoId)
        // Deletion is guarded by the same configurarAgenda permission as saving. There is no
        // validator step before the service call.
        authContext.checkAccessByRecursoAndUnidadeOrTodasUnidades(
            Resources.profissionais.acessos.configurarAgenda,
            unidadeSaudeId,
            Resources.profissionais.acessos.configurarAgenda.todasUnidades,
        )
        // Unlike the save mutations, this returns the service's own boolean. The principal is
        // passed so the service can act on behalf of the caller.
        return configuracaoAgendaLotacaoService.excluirConfiguracaoAgendaLotacao(lotacaoId, authContext.principal)
    }

    fun desativarConfiguracaoAgendaOnlineLotacao(lotacaoId: Long, env: DataFetchingEnvironment): Boolean {
        val authContext = AuthContext.from(env)
        val unidadeSaudeId = unidadeSaudeIdByAtorPapelIdQuery.execute(lotacaoId)
        // Deactivation uses the online-schedule permission, matching
        // salvarConfiguracaoAgendaOnlineLotacao.
        authContext.checkAccessByRecursoAndUnidadeOrTodasUnidades(
            Resources.profissionais.acessos.configurarAgendaOnline,
            unidadeSaudeId,
            Resources.profissionais.acessos.configurarAgendaOnline.todasUnidades,
        )
        // The service result is not used. Once the service returns without throwing, the mutation
        // reports true.
        configuracaoAgendaLotacaoService.desativarConfiguracaoAgendaOnlineLotacao(lotacaoId, authContext.principal)
        return true
    }

    fun fixarAgenda(lotacaoId: Long, env: DataFetchingEnvironment): Boolean {
        // Access is checked with the lotacao id directly through FixarAgendaAccessChecker, not
        // through the unit-based resource check used above.
        fixarAgendaAccessChecker.check(env.auth(), lotacaoId)
        // Validation is keyed by the caller's acesso id, so whether a lotacao may be pinned
        // depends on that access as well as on the lotacao.
        fixarAgendaValidator.validate(lotacaoId, env.auth().principal.acesso.id).throwIfInvalid()
        return configuracaoAgendaLotacaoService.fixarAgenda(lotacaoId, env.auth().principal)
    }

    fun removerAgendaFixada(lotacaoId: Long, env: DataFetchingEnvironment): Boolean {
        fixarAgendaAccessChecker.check(env.auth(), lotacaoId)
        // Mirrors fixarAgenda, but uses the removal validator. The service's boolean is returned
        // as-is.
        removerAgendaFixadaValidator.validate(lotacaoId, env.auth().principal.acesso.id).throwIfInvalid()
        return configuracaoAgendaLotacaoService.removerAgendaFixada(lotacaoId, env.auth().principal)
    }
}
