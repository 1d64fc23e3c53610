/*
 * Resolves the two optional references held by an UltimoIvcfDto, the Ivcf record and the FatoIvcf
 * record. Each reference may be absent, so its id is read with a safe call, and a null id is
 * passed to loadIfKeyNotNull rather than load. The futures are typed as nullable to match.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoidoso

import br.gov.bradebex.esus.model.res.ivcf.Ivcf
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.ivcf.model.UltimoIvcfDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoidoso.loader.FatoIvcfByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoidoso.loader.IvcfByIdLoader
import br.ufsc.bridge.pec.model.relatorio.FatoIvcf
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture

@Component
class UltimoIvcfDtoResolver : GraphQLResolver<UltimoIvcfDto> {
    fun ivcf(dto: UltimoIvcfDto, env: DataFetchingEnvironment): CompletableFuture<Ivcf?> =
            env.loadIfKeyNotNull(IvcfByIdLoader::class, dto.ivcf?.id)

    fun fatoIvcf(dto: UltimoIvcfDto, env: DataFetchingEnvironment): CompletableFuture<FatoIvcf?> =
            env.loadIfKeyNotNull(FatoIvcfByIdLoader::class, dto.fatoIvcf?.id)
}
