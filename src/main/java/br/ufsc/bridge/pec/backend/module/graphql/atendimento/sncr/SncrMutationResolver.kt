/*
 * Handles SNCR mutations behind the INTEGRACAO_SNCR flag: starting authentication and requesting
 * numeracoes. Both mutations take the principal from the GraphQL auth and run checkAcessoSncr
 * before doing anything else. Authentication is then handed to SncrAuthenticationService together
 * with the HTTP session.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.sncr

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLServletContext
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.context
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.security.PrescricaoDigitalAccessChecker
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.service.SncrAuthenticationService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.sncr.model.SaldoNumeracoesSncr
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.sncr.model.SolicitarNumeracoesSncrInput
import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class SncrMutationResolver(
  private val accessChecker: PrescricaoDigitalAccessChecker,
  private val authenticationService: SncrAuthenticationService,
) : GraphQLMutationResolver {

  @FlaggedBy(FlagPath.INTEGRACAO_SNCR)
  fun iniciarAutenticacaoSncr(env: DataFetchingEnvironment): String? {
    val principal = env.auth.principal
    checkAcessoSncr(principal)
    // The cast throws ClassCastException if the context is not a PecGraphQLServletContext. Because
    // getSession() creates a session when none exists, placing this line after the access checks
    // means a session is touched only for callers who passed them.
    val session = (env.context as PecGraphQLServletContext).httpServletRequest.session
    // The service result is converted to a String, and a null result reaches the client as null.
    return authenticationService.startAuthentication(principal, session)?.toString()
  }

  @FlaggedBy(FlagPath.INTEGRACAO_SNCR)
  fun solicitarNumeracoesSncr(input: SolicitarNumeracoesSncrInput, env: DataFetchingEnvironment): SaldoNumeracoesSncr {
    val principal = env.auth.principal
    checkAcessoSncr(principal)
    // The quantity depends only on the input. A tipoReceita for which isEspecialSemNotificacao()
    // is true gives 1000, and any other gives 10.
    val quantidadeTransferida = if (input.tipoReceita.isEspecialSemNotificacao()) 1_000 else 10
    return SaldoNumeracoesSncr(input.tipoReceita, quantidadeTransferida)
  }

  /**
   * Runs the general prescricao digital check first, then the check that the professional is
   * accepted for SNCR.
   */
  private fun checkAcessoSncr(principal: UserPrincipal) {
    accessChecker.check(principal)
    accessChecker.checkProfissionalAceitoSncr(principal)
  }
}
