/*
 * Works out, for each requested Estagio, which edit, delete and activation actions the logged-in
 * user may take, for batched GraphQL loading. execute takes the principal from the batch
 * environment and builds an AuthContext from it. It hands both, with each key, to
 * buildAcessoActions. That method first checks unit-level permission and only then the validity
 * period, writing a denied ActionDto with a reason message for each blocked action.
 */
package br.ufsc.bridge.pec.backend.module.graphql.estagio.loader

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import br.ufsc.bridge.pec.backend.module.graphql.acesso.model.AcessoActions
import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.model.estagio.Estagio
import java.time.LocalDate
import org.springframework.stereotype.Component

@Component
class EstagioActionsLoader : LoaderWithContext<Estagio, AcessoActions> {
    /**
     * Reason attached to all three actions when the user lacks permission over the Estagio's
     * health unit.
     */
    private val SEM_ACESSO_UNIDADE: String = "Sem permissão para alterar outras unidades de saúde"
    private val FORA_PERIODO_VIGENCIA: String = "Não é possível ativar uma lotação de estágio fora do período de vigência"

    override fun execute(
        keys: Set<Estagio>,
        env: BatchLoaderEnvironmentWrapper
    ): Map<Estagio, AcessoActions?> {

        val userPrincipal = env.context.userPrincipal

        // Each key is mapped to its own AcessoActions, so the result has exactly one entry per
        // requested Estagio. The principal must be present, since the !! on it throws otherwise.
        return keys.associateWith { atorPapel ->
            val context: AuthContext = AuthContext.from(userPrincipal!!)
            buildAcessoActions(atorPapel, userPrincipal, context)
        }.toMutableMap()
    }

    private fun buildAcessoActions(
        atorPapel: Estagio,
        usuarioLogado: UserPrincipal,
        authContext: AuthContext
    ): AcessoActions {
        val actions = AcessoActions()

        // The validity period is only checked when the base permission is granted
        hasBasePermission(atorPapel, usuarioLogado, authContext)
            .isFalse {
                actions.permissaoEdicao = ActionDto(false, SEM_ACESSO_UNIDADE)
                actions.permissaoExclusao = ActionDto(false, SEM_ACESSO_UNIDADE)
                actions.permissaoAtivacaoInativacao = ActionDto(false, SEM_ACESSO_UNIDADE)
            } ?: isEstagioDentroPeriodoVigencia(atorPapel).isFalse {
            actions.permissaoAtivacaoInativacao = ActionDto(false, FORA_PERIODO_VIGENCIA)
        }

        return actions

    }

    private fun hasBasePermission(
        acessoManipulacao: Estagio,
        usuarioLogado: UserPrincipal,
        authContext: AuthContext
    ): Boolean {
        // Access to every unit grants permission at once. Without it, the user needs
        // cadastrarLotacao and must be in the Estagio's own unit. For example, a user in unit 5
        // viewing an Estagio of unit 7 gets false.
        if (!authContext.hasAccess(Resources.profissionais.acessos.cadastrarLotacao.todasUnidades)) {
            if (!authContext.hasAccess(Resources.profissionais.acessos.cadastrarLotacao) ||
               usuarioLogado.acesso.unidadeSaudeId != acessoManipulacao.unidadeSaude.id
            ) {
                return false
            }
        }
        return true
    }

    private fun isEstagioDentroPeriodoVigencia(
        atorPapel: Estagio,

        ): Boolean {
        // Both ends are inclusive: a period starting or ending today counts as in force, because
        // isAfter and isBefore are false on equal dates.
        return !(atorPapel.dataInicioVigencia.isAfter(LocalDate.now()) || atorPapel.dataFimVigencia.isBefore(
            LocalDate.now()
        ))
    }
}
