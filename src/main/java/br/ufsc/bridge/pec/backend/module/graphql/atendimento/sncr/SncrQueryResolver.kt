/*
 * Answers SNCR queries behind the INTEGRACAO_SNCR flag: the caller's numeracao balances and
 * whether the caller is authenticated in the current HTTP session. Both queries run
 * PrescricaoDigitalAccessChecker.check on the principal before reaching a service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.sncr

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLServletContext
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.context
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.security.PrescricaoDigitalAccessChecker
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.service.NumeracaoReceitaSncrService
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.service.SncrAuthenticationService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.sncr.model.SaldoNumeracoesSncr
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class SncrQueryResolver(
  private val accessChecker: PrescricaoDigitalAccessChecker,
  private val numeracaoReceitaSncrService: NumeracaoReceitaSncrService,
  private val authenticationService: SncrAuthenticationService,
) : GraphQLQueryResolver {

  @FlaggedBy(FlagPath.INTEGRACAO_SNCR)
  fun saldosNumeracoesSncr(env: DataFetchingEnvironment): List<SaldoNumeracoesSncr> =
    env.auth.principal.let { principal ->
      accessChecker.check(principal)
      // Only check runs here, not the SNCR acceptance check the mutations use. Balances are looked
      // up by the profissionalId of the principal's usuario.
      numeracaoReceitaSncrService.getSaldosByProfissionalId(principal.usuario.profissionalId)
    }

  @FlaggedBy(FlagPath.INTEGRACAO_SNCR)
  fun isAutenticadoSncr(env: DataFetchingEnvironment): Boolean {
    accessChecker.check(env.auth.principal)
    // Reads env.auth.principal a second time and passes the request session. The session comes
    // through the same PecGraphQLServletContext cast as in the mutations, so a different context
    // type throws here too.
    return authenticationService.isAuthenticated(
      env.auth.principal,
      (env.context as PecGraphQLServletContext).httpServletRequest.session,
    )
  }
}
