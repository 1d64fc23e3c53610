/*
 * Resolves two computed GraphQL fields on TipoExame, each method deriving its value from the
 * parent object being resolved.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames

import br.gov.bradebex.esus.model.res.exame.TipoExame
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class TipoExameResolver: GraphQLResolver<TipoExame> {

    fun tipoExameEnum(tipoExame: TipoExame, env: DataFetchingEnvironment): TipoExameDbEnum {
        return tipoExame.getTipoExameDbEnum()
    }

    fun sexo(tipoExame: TipoExame, env: DataFetchingEnvironment): Sexo {
        // Maps the exam's sex entity to the Sexo enum by its id, so the field returns the enum
        // rather than the entity.
        return Sexo.getSexoById(tipoExame.sexo.id)
    }


}
