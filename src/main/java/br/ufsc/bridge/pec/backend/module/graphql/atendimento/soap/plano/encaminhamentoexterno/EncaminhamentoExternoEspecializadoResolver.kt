/*
 * Resolves the related fields of an Encaminhamento for GraphQL. Each method receives the parent
 * Encaminhamento the query reached and returns one of two things: an enum looked up from a stored
 * id, or a future from a loader registered on the request's environment, keyed by the related
 * entity's id. The first two loaded links read their id with no null check. The diagnostic
 * hypotheses are optional and go through loadIfKeyNotNull.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno

import br.gov.bradebex.esus.enums.ClassificacaoRiscoEncaminhamentoDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Encaminhamento
import br.gov.bradebex.esus.model.res.EspecialidadeSisreg
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.EspecialidadeSisregByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.ciap.CiapByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.Cid10ByIdLoader
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class EncaminhamentoExternoEspecializadoResolver() : GraphQLResolver<Encaminhamento> {

    /**
     * Converts the stored risk classification into the enum by its id. The safe call passes null
     * to getById when no classification is set.
     */
    fun classificacaoRiscoEncaminhamento(encaminhamento: Encaminhamento): ClassificacaoRiscoEncaminhamentoDbEnum? {
        return ClassificacaoRiscoEncaminhamentoDbEnum.getById(encaminhamento.classificacaoRiscoEncaminhamento?.id)
    }

    /**
     * Dereferences the association directly, so the loader always receives a non-optional key.
     */
    fun atendimentoProfissional(encaminhamento: Encaminhamento, env: DataFetchingEnvironment): CompletableFuture<AtendimentoProfissional?> {
        return env.load(AtendimentoProfissionalByIdLoader::class, encaminhamento.atendimentoProfissional.id)
    }

    /**
     * Like atendimentoProfissional, this reads the id without a safe call.
     */
    fun especialidadeSisreg(encaminhamento: Encaminhamento, env: DataFetchingEnvironment): CompletableFuture<EspecialidadeSisreg?> {
        return env.load(EspecialidadeSisregByIdLoader::class, encaminhamento.especialidadeSisreg.id)
    }

    /**
     * The safe call yields a null id when no CIAP hypothesis is set, and that null key is handed
     * to loadIfKeyNotNull instead of load.
     */
    fun hipoteseDiagnosticoCiap(encaminhamento: Encaminhamento, env: DataFetchingEnvironment): CompletableFuture<Ciap?> {
        return env.loadIfKeyNotNull(CiapByIdLoader::class, encaminhamento.hipoteseDiagnosticoCiap?.id)
    }

    /**
     * Same optional-key pattern as the CIAP hypothesis, for the CID-10 code.
     */
    fun hipoteseDiagnosticoCid10(encaminhamento: Encaminhamento, env: DataFetchingEnvironment): CompletableFuture<Cid10?> {
        return env.loadIfKeyNotNull(Cid10ByIdLoader::class, encaminhamento.hipoteseDiagnosticoCid10?.id)
    }

}
