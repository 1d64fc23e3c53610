/*
 * Resolves two list fields of an EvolucaoPlano, and both are keyed by the id of the linked
 * atendimentoProfissional. The injected Flags bean gates only the CID11 field.
 * intervencoesProcedimentos always goes to its loader, while cids11 checks the flag each time it
 * is invoked.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.model.res.EvolucaoPlano
import br.gov.bradebex.esus.model.res.EvolucaoPlanoCiap
import br.gov.bradebex.esus.model.res.EvolucaoPlanoCid11
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.EvolucaoPlanoCiapByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.EvolucaoPlanoCid11ByAtendimentoProfissionalIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class EvolucaoPlanoResolver(private val flags: Flags) : GraphQLResolver<EvolucaoPlano> {
    fun intervencoesProcedimentos(
        evolucaoPlano: EvolucaoPlano,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<EvolucaoPlanoCiap>> {
        // This uses the same key as cids11 but a different loader, so one parent makes two
        // separate env.load calls.
        return env.load(
            EvolucaoPlanoCiapByAtendProfIdLoader::class,
            evolucaoPlano.atendimentoProfissional.id
        )
    }

    fun cids11(
        evolucaoPlano: EvolucaoPlano,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<EvolucaoPlanoCid11>> {
        // Without the CID11_MTC flag no CID11 entries are returned
        return if (!flags.isEnabled(FlagPath.CID11_MTC)) {
            // An already-completed future keeps the return type the same as the loader path. It
            // also means no loader call is made at all while the flag is off.
            CompletableFuture.completedFuture(emptyList())
        } else {
            env.load(EvolucaoPlanoCid11ByAtendimentoProfissionalIdLoader::class, evolucaoPlano.atendimentoProfissional.id)
        }
    }
}
