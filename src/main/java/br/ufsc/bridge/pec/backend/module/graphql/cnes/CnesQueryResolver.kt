/*
 * Serves two GraphQL queries over CNES imports, each run inside env.auth and requiring the cnes
 * resource before calling CnesService. One returns a filtered page of imports wrapped with its
 * paging info, and the other loads a single import by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cnes

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.cnes.model.ImportacoesCnesFiltroDto
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesService
import br.ufsc.bridge.pec.backend.module.graphql.cnes.model.ImportacaoCnesDto
import br.ufsc.bridge.pec.backend.module.graphql.cnes.model.ImportacoesCnesQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class CnesQueryResolver(
    private val service: CnesService,
) : GraphQLQueryResolver {

    fun importacoesCnes(
        input: ImportacoesCnesFiltroDto,
        env: DataFetchingEnvironment): ImportacoesCnesQueryPayload =
            env.auth {

                checkAccess(Resources.cnes)

                // The access's own municipality wins over the one in the input, so the input value
                // is used only for accesses without a municipality. If neither has one, the
                // request fails as a bad request.
                val municipioId = principal.acesso.municipioId
                    ?: input.municipioId
                    ?: throw HttpBadRequest("O parâmetro municipioId é obrigatório para acessos que não possuem município.")

                service.getPage(municipioId, input).run {
                    ImportacoesCnesQueryPayload(
                        content = content,
                        pageInfo = PageInfo(this)
                    )
                }
            }

    fun importacaoCnes(id: Long, env: DataFetchingEnvironment): ImportacaoCnesDto =
        env.auth {
            checkAccess(Resources.cnes)
            service.load(id)
        }
}
