/*
 * Resolves the computed GraphQL fields of an allergy evolution record (AlergiaEvolucao). Every
 * field runs checkAccessToAlergia on the request environment before it reads anything. Related
 * objects (manifestations, the parent allergy, the professional attendance and the update instant)
 * come asynchronously from data loaders keyed by an id. The three enum fields are mapped
 * synchronously from ids held on the evolution.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia

import br.gov.bradebex.esus.model.res.Alergia
import br.gov.bradebex.esus.model.res.AlergiaEvolucao
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.alergia.common.checkAccessToAlergia
import br.ufsc.bridge.pec.backend.module.graphql.alergia.loader.AlergiaByEvolucaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.alergia.loader.DataAtualizacaoEvolucaoAlergiaByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.alergia.loader.ManifestacoesAlergiaByEvolucaoAlergiaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.alergia.ManifestacaoAlergia
import br.ufsc.bridge.pec.model.enums.CriticidadeAlergiaEnum
import br.ufsc.bridge.pec.model.enums.GrauCertezaAlergiaEnum
import br.ufsc.bridge.pec.model.enums.TipoReacaoAlergiaEnum

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class EvolucaoAlergiaResolver : GraphQLResolver<AlergiaEvolucao> {

    /**
     * The loader key is this evolution's own id, so the result is the manifestation list attached
     * to this evolution.
     */
    fun manifestacoes(evolucao: AlergiaEvolucao, env: DataFetchingEnvironment): CompletableFuture<List<ManifestacaoAlergia>> {
        checkAccessToAlergia(env)
        return env.load(ManifestacoesAlergiaByEvolucaoAlergiaIdLoader::class, evolucao.id)
    }

    fun alergia(evolucao: AlergiaEvolucao, env: DataFetchingEnvironment): CompletableFuture<Alergia?> {
        checkAccessToAlergia(env)
        // Unlike the other related fields, this one uses the loadIfKeyNotNull variant, still keyed
        // by the evolution id, and its result type allows a null allergy.
        return env.loadIfKeyNotNull(AlergiaByEvolucaoIdLoader::class, evolucao.id)
    }

    fun atendimentoProfissional(evolucao: AlergiaEvolucao, env: DataFetchingEnvironment): CompletableFuture<AtendimentoProfissional> {
        checkAccessToAlergia(env)
        // The key is the id of the referenced attendance, not the evolution id, so
        // evolucao.atendimentoProfissional is dereferenced before the loader is reached.
        return env.load(AtendimentoProfissionalByIdLoader::class, evolucao.atendimentoProfissional.id)
    }

    fun atualizadoEm(evolucao: AlergiaEvolucao, env: DataFetchingEnvironment): CompletableFuture<Instant> {
        checkAccessToAlergia(env)
        // The update instant is not read from the entity; a separate loader supplies it, keyed by
        // the evolution id.
        return env.load(DataAtualizacaoEvolucaoAlergiaByIdLoader::class, evolucao.id)
    }

    fun grauCerteza(evolucao: AlergiaEvolucao, env: DataFetchingEnvironment): GrauCertezaAlergiaEnum {
        checkAccessToAlergia(env)
        // When isNull yields null, the elvis falls through to mapping the stored id; otherwise its
        // lambda's NAO_INFORMADO becomes the answer, which keeps the return type non-null.
        return isNull(evolucao.grauCerteza, { GrauCertezaAlergiaEnum.NAO_INFORMADO }) ?: GrauCertezaAlergiaEnum.getEnumById(evolucao.grauCerteza.id)
    }

    fun criticidade(evolucao: AlergiaEvolucao, env: DataFetchingEnvironment): CriticidadeAlergiaEnum {
        checkAccessToAlergia(env)
        // Same pattern as grauCerteza, with NAO_INFORMADA as the fallback.
        return isNull(evolucao.criticidade, { CriticidadeAlergiaEnum.NAO_INFORMADA }) ?: CriticidadeAlergiaEnum.getEnumById(evolucao.criticidade.id)
    }

    fun tipoReacao(evolucao: AlergiaEvolucao, env: DataFetchingEnvironment): TipoReacaoAlergiaEnum? {
        checkAccessToAlergia(env)
        // Unlike the two fields above, there is no fallback constant, so the result is nullable;
        // the lambda maps the reaction type's id to the enum.
        return notNull(evolucao.tipoReacao) { TipoReacaoAlergiaEnum.getEnumById(it.id) }
    }

}
