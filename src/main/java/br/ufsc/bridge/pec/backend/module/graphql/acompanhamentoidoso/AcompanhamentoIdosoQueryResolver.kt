/*
 * Exposes the two elderly-care GraphQL queries, the latest multidimensional assessment instant and
 * the latest IVCF summary. Each query first checks the caller's CBO access against the
 * acompanhamentoIdoso group and then hands the whole input to AcompanhamentoIdosoService. Both
 * return nullable values, so a citizen without records gets null rather than an error from this
 * layer.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoidoso

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.ivcf.model.UltimoIvcfDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.service.AcompanhamentoIdosoService
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.time.Instant

@Component
class AcompanhamentoIdosoQueryResolver(
        private val service: AcompanhamentoIdosoService) : GraphQLQueryResolver {

    fun ultimaAvaliacaoMultidimensional(input: AcompanhamentoIdosoQueryInput, env: DataFetchingEnvironment): Instant? {
        // The access check runs before the service call, so the lookup happens only once the check
        // returns normally.
        env.auth().checkAccessByCbo(*AcessoCboGroup.acompanhamentoIdoso)
        return service.getUltimaAvaliacaoMultidimensional(input)
    }

    fun ultimoIvcf(input: AcompanhamentoIdosoQueryInput, env: DataFetchingEnvironment): UltimoIvcfDto? {
        env.auth().checkAccessByCbo(*AcessoCboGroup.acompanhamentoIdoso)
        return service.getUltimoIvcf(input)
    }

}
