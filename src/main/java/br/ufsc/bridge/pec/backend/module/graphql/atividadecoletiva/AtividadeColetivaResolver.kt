/*
 * Exposes the fields of an AtividadeColetiva to GraphQL, with one method per schema field. Enum
 * fields are rebuilt on the spot from the id stored on the entity. Related records, lists and
 * counts are not read here: each method hands a key to a loader through the environment and
 * returns the future it gives back. Most keys are the activity's own id. Optional relations pass a
 * foreign id that may be null. The per-citizen fields pass an (activity id, citizen id) pair.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva

import br.gov.bradebex.esus.cds.common.api.enums.common.CdsTurnoDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader.AvaliacoesAlteradasByAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader.LotacoesEnvolvidasByAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader.ObservacoesByAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader.ParticipantesByAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader.PraticaSaudeByAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader.PublicoAlvoByAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader.TemaReuniaoByAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader.TemaSaudeByAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.HistoricoObservacaoByAtividadeColetivaIdAndCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.HistoricoParticipanteByAtividadeColetivaIdAndCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.inep.loader.InepByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader.LotacaoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.loader.ProcedimentoDtoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.UnidadeSaudeByIdLoader
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetiva
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaObservacaoCidadao
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaRegistroParticipante
import br.ufsc.bridge.pec.model.enums.PraticaSaudeEnum
import br.ufsc.bridge.pec.model.enums.PublicoAlvoEnum
import br.ufsc.bridge.pec.model.enums.TemaReuniaoEnum
import br.ufsc.bridge.pec.model.enums.TemaSaudeEnum
import br.ufsc.bridge.pec.model.enums.TipoAtividadeEnum
import br.ufsc.bridge.pec.model.inep.Inep
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * GraphQL Java Tools matches these methods to the AtividadeColetiva type's fields by name and
 * passes the parent object as the first argument.
 */
@Component
class AtividadeColetivaResolver : GraphQLResolver<AtividadeColetiva> {
    /**
     * Turns the stored tipoAtividade relation into its enum through its id, so no extra load is
     * needed.
     */
    fun tipoAtividade(atividadeColetiva: AtividadeColetiva): TipoAtividadeEnum {
        return TipoAtividadeEnum.getEnumById(atividadeColetiva.tipoAtividade.id)
    }

    /**
     * This relation is declared non-null, so its id is handed straight to the plain load without a
     * null check.
     */
    fun lotacaoResponsavel(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<Lotacao> {
        return env.load(LotacaoByIdLoader::class, atividadeColetiva.lotacaoResponsavel.id)
    }

    /**
     * Like tipoAtividade, turno is resolved from the stored id without going through a loader.
     */
    fun turno(atividadeColetiva: AtividadeColetiva): CdsTurnoDbEnum {
        return CdsTurnoDbEnum.getEnumById(atividadeColetiva.turno.id)
    }

    /**
     * The local INEP relation is optional, so the safe call can yield a null key and the future is
     * typed to allow a null result.
     */
    fun inepLocalAtividade(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<Inep?> {
        return env.loadIfKeyNotNull(InepByIdLoader::class, atividadeColetiva.inepLocalAtividade?.id)
    }

    /**
     * The health unit used as the activity location is optional in the same way as the INEP
     * location.
     */
    fun unidadeSaudeLocalAtividade(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<UnidadeSaude?> {
        return env.loadIfKeyNotNull(UnidadeSaudeByIdLoader::class, atividadeColetiva.unidadeSaudeLocalAtividade?.id)
    }

    /**
     * Returns a single number for the activity, keyed by the activity id rather than by any
     * foreign id.
     */
    fun numeroAvaliacoesAlteradas(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<Int> {
        return env.load(AvaliacoesAlteradasByAtividadeColetivaIdLoader::class, atividadeColetiva.id)
    }

    /**
     * This and the next three fields each return a list of enum values, all keyed by the activity
     * id.
     */
    fun temasReuniao(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<List<TemaReuniaoEnum>> {
        return env.load(TemaReuniaoByAtividadeColetivaIdLoader::class, atividadeColetiva.id)
    }

    fun temasSaude(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<List<TemaSaudeEnum>> {
        return env.load(TemaSaudeByAtividadeColetivaIdLoader::class, atividadeColetiva.id)
    }

    fun praticasSaude(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<List<PraticaSaudeEnum>> {
        return env.load(PraticaSaudeByAtividadeColetivaIdLoader::class, atividadeColetiva.id)
    }

    fun publicoAlvo(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<List<PublicoAlvoEnum>> {
        return env.load(PublicoAlvoByAtividadeColetivaIdLoader::class, atividadeColetiva.id)
    }

    /**
     * The procedure is optional, so a null id can reach the loader and the future's type admits
     * null.
     */
    fun procedimento(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<ProcedimentoDto?> {
        return env.loadIfKeyNotNull(ProcedimentoDtoByIdLoader::class, atividadeColetiva.procedimento?.id)
    }

    /**
     * Each list field below is fetched by the activity id; what an activity with no rows yields
     * depends on the loader.
     */
    fun lotacoesEnvolvidas(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<List<Lotacao>> {
        return env.load(LotacoesEnvolvidasByAtividadeColetivaIdLoader::class, atividadeColetiva.id)
    }

    fun participantes(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment):
            CompletableFuture<List<AtividadeColetivaRegistroParticipante>> {
        return env.load(ParticipantesByAtividadeColetivaIdLoader::class, atividadeColetiva.id)
    }

    fun observacoes(atividadeColetiva: AtividadeColetiva, env: DataFetchingEnvironment):
            CompletableFuture<List<AtividadeColetivaObservacaoCidadao>> {
        return env.load(ObservacoesByAtividadeColetivaIdLoader::class, atividadeColetiva.id)
    }

    /**
     * cidadaoId comes from the field's argument. The loader key is the Pair (activity id,
     * cidadaoId), so the same activity asked about two citizens gives two keys. The cast in
     * thenApply retypes the loaded value as a nullable participant and throws ClassCastException
     * if it holds another type.
     */
    fun participante(atividadeColetiva: AtividadeColetiva, cidadaoId: Long, env: DataFetchingEnvironment):
            CompletableFuture<AtividadeColetivaRegistroParticipante?> {
        return env.load(HistoricoParticipanteByAtividadeColetivaIdAndCidadaoIdLoader::class,
            atividadeColetiva.id to cidadaoId).thenApply { it as AtividadeColetivaRegistroParticipante? }
    }

    /**
     * Same pair-keyed lookup as participante, but for the citizen's observation, with the result
     * cast to a nullable observation.
     */
    fun observacao(atividadeColetiva: AtividadeColetiva, cidadaoId: Long, env: DataFetchingEnvironment):
            CompletableFuture<AtividadeColetivaObservacaoCidadao?> {
        return env.load(HistoricoObservacaoByAtividadeColetivaIdAndCidadaoIdLoader::class,
            atividadeColetiva.id to cidadaoId).thenApply { it as AtividadeColetivaObservacaoCidadao? }
    }
}
