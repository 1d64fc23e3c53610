/*
 * Adds a parteBucalEnum field to ParteBucal, computed at once by mapping the entity's id through
 * ParteBucalEnum.getById, with no loader or future.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto

import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.ParteBucalEnum
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class ParteBucalResolver: GraphQLResolver<ParteBucal> {
    fun parteBucalEnum(parteBucal: ParteBucal, env: DataFetchingEnvironment): ParteBucalEnum {
        return ParteBucalEnum.getById(parteBucal.id)
    }
}
