/*
 * Exposes RegistroDoseDto.dataRegistro to GraphQL as an Instant, converting the DTO's stored value
 * with DateUtils.asInstant each time the field is requested.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroDoseDto
import graphql.kickstart.tools.GraphQLResolver
import java.time.Instant
import org.springframework.stereotype.Component

@Component
class RegistroDoseDtoResolver : GraphQLResolver<RegistroDoseDto> {

    fun dataRegistro(registroDoseDto: RegistroDoseDto): Instant {
        return DateUtils.asInstant(registroDoseDto.dataRegistro)
    }

}
