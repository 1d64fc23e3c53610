/*
 * Resolves the derived fields of an Atestado for GraphQL. Related records come as futures from
 * loaders reached through the environment. The other fields are computed directly from the entity.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.atestado

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.atestado.Atestado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.TipoAtestadoEnum
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.Cid10ByIdLoader
import br.ufsc.bridge.pec.model.cid10.Cid10

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class AtestadoResolver : GraphQLResolver<Atestado> {
    fun atendimentoProfissional(
        atestado: Atestado, env: DataFetchingEnvironment
    ): CompletableFuture<AtendimentoProfissional> {
        return env.load(AtendimentoProfissionalByIdLoader::class, atestado.atendimentoProfissional.id)
    }

    fun tipo(atestado: Atestado, env: DataFetchingEnvironment): TipoAtestadoEnum? {
        // Matches tipoId against each TipoAtestadoEnum id, so an unknown or null tipoId yields
        // null instead of failing.
        return TipoAtestadoEnum.values().firstOrNull { atestado.tipoId == it.id }
    }

    fun assinadoDigitalmente(atestado: Atestado, env: DataFetchingEnvironment): Boolean {
        // A null flag is reported as false, so this field is never null.
        return atestado.assinadoDigitalmente ?: false
    }

    fun dias(atestado: Atestado): Int? {
        return atestado.nuDiasAfastamento
    }

    fun cid10(atestado: Atestado, env: DataFetchingEnvironment): CompletableFuture<Cid10?> {
        return env.loadIfKeyNotNull(Cid10ByIdLoader::class, atestado.cid10?.id)
    }

    fun dataHorarioAfastamento(atestado: Atestado, env: DataFetchingEnvironment): CompletableFuture<Instant?> {
        val id = TipoAtestadoEnum.LICENCA_MATERNIDADE.id
        // For any type other than LICENCA_MATERNIDADE, the stored dataAfastamento is returned as
        // an already completed future.
        if (id != atestado.tipoId) {
            return CompletableFuture.completedFuture(atestado.dataAfastamento)
        }
        // For LICENCA_MATERNIDADE, the stored date is ignored and the start time of the linked
        // AtendimentoProfissional is used instead.
        return env
            .load(AtendimentoProfissionalByIdLoader::class, atestado.atendimentoProfissional.id)
            .thenApply { it.iniciadoEm }
    }
}
