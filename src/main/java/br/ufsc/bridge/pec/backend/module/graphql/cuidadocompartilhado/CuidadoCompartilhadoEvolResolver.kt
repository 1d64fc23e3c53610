/*
 * Resolves the nested fields of a shared-care evolution record for GraphQL, where kickstart tools
 * maps each method to the same-named field of the type backed by CuidadoCompartilhadoEvol. Related
 * entities come back as futures from loaders keyed by the referenced entity's id, so only that id
 * is read here. Coded values such as conduct and priority are turned into their Db enums by id,
 * without a future. Optional references take a null-safe id so an absent link does not throw
 * before the loader call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado

import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum
import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.agenda.loader.AgendadoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cbo.loader.CboByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader.CuidadoCompartilhadoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader.LotacaoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.UnidadeSaudeByIdLoader
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class CuidadoCompartilhadoEvolResolver : GraphQLResolver<CuidadoCompartilhadoEvol> {
    fun cuidadoCompartilhado(cuidadoCompartilhadoEvol: CuidadoCompartilhadoEvol, env: DataFetchingEnvironment): CompletableFuture<CuidadoCompartilhado> {
        return env.load(CuidadoCompartilhadoByIdLoader::class, cuidadoCompartilhadoEvol.cuidadoCompartilhado.id)
    }

    /**
     * Maps the stored conduct entity to its enum by id, and expects conduta to be set, since its
     * id is read without a null check.
     */
    fun conduta(cuidadoCompartilhadoEvol: CuidadoCompartilhadoEvol): CondutaCuidadoCompartilhadoDbEnum {
        return CondutaCuidadoCompartilhadoDbEnum.getById(cuidadoCompartilhadoEvol.conduta.id)
    }

    fun lotacao(cuidadoCompartilhadoEvol: CuidadoCompartilhadoEvol, env: DataFetchingEnvironment): CompletableFuture<Lotacao> {
        return env.load(LotacaoByIdLoader::class, cuidadoCompartilhadoEvol.lotacao.id)
    }

    /**
     * A missing reclassification yields null for the field; otherwise its id selects the matching
     * priority enum, the same enum used by classificacaoPrioridade.
     */
    fun reclassificacaoPrioridade(cuidadoCompartilhadoEvol: CuidadoCompartilhadoEvol, env: DataFetchingEnvironment): ClassificacaoPrioridadeCuidadoDbEnum? {
        return if (cuidadoCompartilhadoEvol.reclassificacaoPrioridade != null)
            ClassificacaoPrioridadeCuidadoDbEnum.getById(cuidadoCompartilhadoEvol.reclassificacaoPrioridade.id) else null
    }

    /**
     * Agendado may be absent, so ?. passes a null key to loadIfKeyNotNull, and the future's value
     * type is nullable to match.
     */
    fun agenda(cuidadoCompartilhadoEvol: CuidadoCompartilhadoEvol, env: DataFetchingEnvironment): CompletableFuture<Agendado?> {
        return env.loadIfKeyNotNull(AgendadoByIdLoader::class, cuidadoCompartilhadoEvol.agendado?.id)
    }

    fun lotacaoAfetada(cuidadoCompartilhadoEvol: CuidadoCompartilhadoEvol, env: DataFetchingEnvironment): CompletableFuture<Lotacao?> {
        return env.loadIfKeyNotNull(LotacaoByIdLoader::class, cuidadoCompartilhadoEvol.lotacaoAfetada?.id)
    }

    /**
     * Same nullable pattern as lotacaoAfetada, using the same LotacaoByIdLoader as lotacao.
     */
    fun lotacaoExecutante(cuidadoCompartilhadoEvol: CuidadoCompartilhadoEvol, env: DataFetchingEnvironment): CompletableFuture<Lotacao?> {
        return env.loadIfKeyNotNull(LotacaoByIdLoader::class, cuidadoCompartilhadoEvol.lotacaoExecutante?.id)
    }

    fun cboExecutante(cuidadoCompartilhadoEvol: CuidadoCompartilhadoEvol, env: DataFetchingEnvironment): CompletableFuture<Cbo> {
        // Expects cboExecutante to be present, since its id is read directly.
        return env.load(CboByIdLoader::class, cuidadoCompartilhadoEvol.cboExecutante.id)
    }

    fun unidadeSaudeExecutante(cuidadoCompartilhadoEvol: CuidadoCompartilhadoEvol, env: DataFetchingEnvironment): CompletableFuture<UnidadeSaude> {
        return env.load(UnidadeSaudeByIdLoader::class, cuidadoCompartilhadoEvol.unidadeSaudeExecutante.id)
    }

    fun classificacaoPrioridade(cuidadoCompartilhadoEvol: CuidadoCompartilhadoEvol, env: DataFetchingEnvironment): ClassificacaoPrioridadeCuidadoDbEnum {
        return ClassificacaoPrioridadeCuidadoDbEnum.getById(cuidadoCompartilhadoEvol.classificacaoPrioridade.id)
    }

    fun enviarGarantiaAcesso(cuidadoCompartilhadoEvol: CuidadoCompartilhadoEvol): CondutaCuidadoCompartilhadoDbEnum? {
        // The result is nullable; the lambda maps the stored entity's id to the conduct enum, the
        // same enum that conduta returns.
        return cuidadoCompartilhadoEvol.enviarGarantiaAcesso.notNull { CondutaCuidadoCompartilhadoDbEnum.getById(it.id) }
    }
}
