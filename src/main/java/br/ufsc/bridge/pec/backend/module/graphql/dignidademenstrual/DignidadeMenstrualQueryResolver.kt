/*
 * Answers a GraphQL query for a citizen's absorbent-withdrawal authorization. It reads the
 * caller's principal from the environment and runs the access checker on it. It then asks the
 * service for the payload, turning any service exception into an ERRO payload.
 */
package br.ufsc.bridge.pec.backend.module.graphql.dignidademenstrual

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.security.DignidadeMenstrualAccessChecker
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.service.DignidadeMenstrualService
import br.ufsc.bridge.pec.backend.module.graphql.dignidademenstrual.model.AutorizacaoRetiradaAbsorventeQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.dignidademenstrual.model.StatusAutorizacaoAbsorventeEnum

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component

@Component
class DignidadeMenstrualQueryResolver(
    private val dignidadeMenstrualAccessChecker: DignidadeMenstrualAccessChecker,
    private val dignidadeMenstrualService: DignidadeMenstrualService
) : GraphQLQueryResolver {

    private val logger = LoggerFactory.getLogger(DignidadeMenstrualQueryResolver::class.java)

    fun autorizacaoRetiradaAbsorventeByCidadaoId(
        cidadaoId: Long,
        env: DataFetchingEnvironment
    ): AutorizacaoRetiradaAbsorventeQueryPayload {
        val userPrincipal = env.auth().principal
        // The check runs outside the try, so anything it throws reaches GraphQL instead of
        // becoming an ERRO payload. The !! throws NullPointerException when the request has no
        // principal.
        dignidadeMenstrualAccessChecker.check(userPrincipal!!);
        return try {
            dignidadeMenstrualService.getAutorizacaoRetiradaAbsorventeByCidadaoId(cidadaoId, userPrincipal)
        } catch (e: Exception) {
            // A service failure is logged with its stack trace and answered with status ERRO and
            // no authorization, so callers should read status first.
            logger.error("Erro ao obter autorização de retirada de absorvente!", e)
            AutorizacaoRetiradaAbsorventeQueryPayload(null, StatusAutorizacaoAbsorventeEnum.ERRO);
        }
    }
}
