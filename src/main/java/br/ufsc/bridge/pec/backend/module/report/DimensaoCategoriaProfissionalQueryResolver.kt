/*
 * Exposes the dimensaoCategoriaProfissional GraphQL query. The resolver takes the query input from
 * the GraphQL layer, passes it unchanged to DimensaoCategoriaProfissionalService, and returns that
 * service's list of category DTOs as the field's result, with no filtering or mapping of its own.
 */
package br.ufsc.bridge.pec.backend.module.report

import br.ufsc.bridge.pec.backend.module.report.model.DimensaoCategoriaProfissionalQueryInput
import br.ufsc.bridge.pec.backend.module.report.producao.model.DimensaoCategoriaProfissionalDto
import br.ufsc.bridge.pec.backend.module.report.service.DimensaoCategoriaProfissionalService

import graphql.kickstart.tools.GraphQLQueryResolver

import org.springframework.stereotype.Component

@Component
class DimensaoCategoriaProfissionalQueryResolver(
    val dimensaoCategoriaProfissionalService: DimensaoCategoriaProfissionalService,
) : GraphQLQueryResolver {
    fun dimensaoCategoriaProfissional(
        input: DimensaoCategoriaProfissionalQueryInput,
    ): List<DimensaoCategoriaProfissionalDto> {
        return dimensaoCategoriaProfissionalService.getCategoriaProfissional(input)
    }
}
