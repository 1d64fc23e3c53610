/*
 * Resolves the imunobiologico and dose fields of a BaseCalendarioVacinalDto on demand, using the
 * ids the DTO stores. Each method passes its id to a by-id loader through env.load and returns
 * that loader's CompletableFuture unchanged. The field value is ready only when that future
 * completes.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.BaseCalendarioVacinalDto
import br.ufsc.bridge.pec.backend.module.graphql.imuno.loader.DoseImunobiologicoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.imuno.loader.ImunobiologicoByIdLoader
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import br.ufsc.bridge.pec.model.vacinacao.DoseImunobiologico
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class BaseCalendarioVacinalDtoResolver : GraphQLResolver<BaseCalendarioVacinalDto> {

    fun imunobiologico(
        calendarioDto: BaseCalendarioVacinalDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<Imunobiologico> {
        // The DTO holds only imunobiologicoId, and ImunobiologicoByIdLoader turns it into the full
        // Imunobiologico.
        return env.load(ImunobiologicoByIdLoader::class, calendarioDto.imunobiologicoId)
    }

    fun dose(
        calendarioDto: BaseCalendarioVacinalDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<DoseImunobiologico> {
        return env.load(DoseImunobiologicoByIdLoader::class, calendarioDto.doseImunobiologicoId)
    }

}
