/*
 * Resolves the fields of a collective activity fact for GraphQL, as a Spring component that
 * graphql-kickstart binds to the FatoAtividadeColetiva type. Most methods do not read data
 * themselves. Each takes one key from the fact, hands it to a loader looked up through the
 * DataFetchingEnvironment, and returns that loader's future. Dimension fields use the referenced
 * dimension's id as the key. List fields use the fact's own id. dataRegistro and origem are
 * instead computed directly from the fact. The class keeps no state, so fields can be resolved in
 * any order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atividadecoletiva

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoInepByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoMunicipioByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoProcedimentoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoTipoAtividadeByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoTurnoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.FatoAtividadeColetivaPartByFatoAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.FatoAtividadeColetivaProfissionalPartByFatoAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.PraticasEmSaudeByFatoAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.PublicoAlvoByFatoAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.TemasReuniaoByFatoAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.TemasSaudeByFatoAtividadeColetivaIdLoader
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.OrigemDadosEnum
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCboByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.enums.PraticaSaudeEnum
import br.ufsc.bridge.pec.model.enums.PublicoAlvoEnum
import br.ufsc.bridge.pec.model.enums.TemaReuniaoEnum
import br.ufsc.bridge.pec.model.enums.TemaSaudeEnum
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoInep
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio
import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoAtividade
import br.ufsc.bridge.pec.model.relatorio.DimensaoTurno
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetiva
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaParticipante
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaProfissionalParticipante

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Resolver's de atividade coletiva
 */
@Component
class FatoAtividadeColetivaResolver : GraphQLResolver<FatoAtividadeColetiva> {

    /**
     * Loads the procedure dimension only when its id is present and greater than 1. A null id, or
     * an id of 0 or 1, returns an already-completed future holding null without touching the
     * loader. For example, id 1 gives null, while id 2 queues key 2 on
     * DimensaoProcedimentoByIdLoader.
     */
    fun dimensaoProcedimento(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<DimensaoProcedimento> {
        val idDatenv = atividadeColetiva.dimensaoProcedimento?.id

        return if (idDatenv != null && idDatenv > 1L) env.load<DimensaoProcedimentoByIdLoader, _>(idDatenv)
        else CompletableFuture.completedFuture(null)
    }

    /**
     * Passes the possibly null id straight to loadIfKeyNotNull. Unlike dimensaoProcedimento, there
     * is no greater-than-1 check here, so an id of 1 reaches the helper and its loader.
     */
    fun dimensaoMunicipio(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<DimensaoMunicipio> {
        return env.loadIfKeyNotNull<DimensaoMunicipioByIdLoader, _>(atividadeColetiva.dimensaoMunicipio?.id)
    }

    /**
     * Keys DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader by the health unit dimension id.
     * Null handling is left to loadIfKeyNotNull.
     */
    fun dimensaoUnidadeSaude(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<DimensaoUnidadeSaude?> {
        return env.loadIfKeyNotNull<DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader, _>(atividadeColetiva.dimensaoUnidadeSaude?.id)
    }

    /**
     * Applies the same greater-than-1 rule as dimensaoProcedimento, but checks the dimension
     * object for null rather than its id.
     */
    fun dimensaoEquipe(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<DimensaoEquipe?> {

        val dimensaoEquipe = atividadeColetiva.dimensaoEquipe

        // The null test and the id comparison read the same local value, so the key sent to the
        // loader is the id that passed the check.
        return if (dimensaoEquipe != null && dimensaoEquipe.id > 1L) env.load<DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader, _>(dimensaoEquipe?.id)
        else CompletableFuture.completedFuture(null)
    }

    /**
     * Professional and CBO dimensions follow the loadIfKeyNotNull pattern with their
     * agrupador-filtro loaders, with no range check on the id.
     */
    fun dimensaoProfissional(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<DimensaoProfissional> {
        return env.loadIfKeyNotNull<DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader, _>(atividadeColetiva.dimensaoProfissional?.id)
    }

    fun dimensaoCbo(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<DimensaoCbo> {
        return env.loadIfKeyNotNull<DimensaoCboByDimensaoAgrupadorFiltroIdLoader, _>(atividadeColetiva.dimensaoCbo?.id)
    }

    /**
     * Reuses the health unit loader from dimensaoUnidadeSaude, but for the
     * dimensaoUnddSadeAcdmSade reference. The rule on which ids are loaded lives in
     * loadIfDimIsValidForNaoInformado, not in the greater-than-1 test used elsewhere in this
     * class.
     */
    fun dimensaoUnddSadeAcdmSade(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<DimensaoUnidadeSaude?> {
        return env.loadIfDimIsValidForNaoInformado<DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader, _>(atividadeColetiva.dimensaoUnddSadeAcdmSade?.id)
    }

    /**
     * Resolved without any loader: the time dimension's id is turned into an Instant by
     * DateUtils.parseIdDimTempoToInstant. The conversion runs inside notNull on dimensaoTempo, and
     * the declared result may be null.
     */
    fun dataRegistro(atividadeColetiva: FatoAtividadeColetiva): Instant? {
        return atividadeColetiva.dimensaoTempo.notNull {
            DateUtils.parseIdDimTempoToInstant(it.id)
        }
    }

    /**
     * Turn and activity-type dimensions are loaded by id through loadIfKeyNotNull, with no
     * greater-than-1 check.
     */
    fun dimensaoTurno(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<DimensaoTurno> {
        return env.loadIfKeyNotNull<DimensaoTurnoByIdLoader, _>(atividadeColetiva.dimensaoTurno?.id)
    }

    fun dimensaoTipoAtividade(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<DimensaoTipoAtividade> {
        return env.loadIfKeyNotNull<DimensaoTipoAtividadeByIdLoader, _>(atividadeColetiva.dimensaoTipoAtividade?.id)
    }

    /**
     * Same rule as dimensaoEquipe: a missing INEP dimension, or one whose id is 1 or lower, yields
     * a completed null future instead of a load.
     */
    fun dimensaoInep(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<DimensaoInep?> {

        val dimensaoInep = atividadeColetiva.dimensaoInep

        return if (dimensaoInep != null && dimensaoInep.id > 1L) env.load<DimensaoInepByIdLoader, _>(dimensaoInep?.id)
        else CompletableFuture.completedFuture(null)
    }

    /**
     * List fields are keyed by the fact's own id rather than by a dimension id, and they are
     * passed to env.load with no null or range guard.
     */
    fun publicoAlvo(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<List<PublicoAlvoEnum>> {
        return env.load<PublicoAlvoByFatoAtividadeColetivaIdLoader, _>(atividadeColetiva.id)
    }

    fun temasSaude(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<List<TemaSaudeEnum>> {
        return env.load<TemasSaudeByFatoAtividadeColetivaIdLoader, _>(atividadeColetiva.id)
    }

    /**
     * Health practices use the same fact-id key pattern as target audience and health themes, each
     * with its own loader.
     */
    fun praticasSaude(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<List<PraticaSaudeEnum>> {
        return env.load<PraticasEmSaudeByFatoAtividadeColetivaIdLoader, _>(atividadeColetiva.id)
    }

    /**
     * Participant records for this fact are fetched by fact id through the participant loader.
     */
    fun fatoAtividadeColetivaParticipantes(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<List<FatoAtividadeColetivaParticipante>> {
        return env.load<FatoAtividadeColetivaPartByFatoAtividadeColetivaIdLoader, _>(atividadeColetiva.id)
    }

    /**
     * Meeting themes come from a dedicated loader keyed by the fact id.
     */
    fun temasReuniao(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<List<TemaReuniaoEnum>> {
        return env.load<TemasReuniaoByFatoAtividadeColetivaIdLoader, _>(atividadeColetiva.id)
    }

    /**
     * Professional participants are loaded separately from the general participants in
     * fatoAtividadeColetivaParticipantes, by the same fact id.
     */
    fun fatoAtividadeColetivaProfissionalParticipante(atividadeColetiva: FatoAtividadeColetiva, env: DataFetchingEnvironment): CompletableFuture<List<FatoAtividadeColetivaProfissionalParticipante>> {
        return env.load<FatoAtividadeColetivaProfissionalPartByFatoAtividadeColetivaIdLoader, _>(atividadeColetiva.id)
    }

    /**
     * Computed synchronously from two origin dimension ids, either of which may be null. Both go
     * to OrigemDadosEnum.getEnumByCodigoDimensoes, which owns the mapping from that id pair to an
     * origin value.
     */
    fun origem(atividadeColetiva: FatoAtividadeColetiva): OrigemDadosEnum {
        return OrigemDadosEnum.getEnumByCodigoDimensoes(
            atividadeColetiva.dimensaoTipoOrigem?.id,
            atividadeColetiva.dimensaoTipoOrigemDadoTransp?.id
        )
    }

}
