/*
 * Answers GraphQL fields of an individual attendance fact by turning its dimension references and
 * ficha uuid into data-loader requests, and computes two fields in place. Single-dimension fields
 * read the referenced dimension's id with a safe call, so a missing reference becomes a null key,
 * and pass it to loadIfKeyNotNull or loadIfDimIsValidForNaoInformado. The list fields hand the
 * whole fact to their loader as the key. racionalidadeSaude and dum use no loader: each filters
 * out one sentinel id and converts the rest synchronously. The class holds no state, so fields can
 * resolve in any order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoindividual

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.model.RacionalidadeEmSaudeEnum
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.DimensaoCboByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.DimensaoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.ExamesAvaliadosByFatoAtendIndLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.ExamesSolicitadosByFatoAtendIndLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.FatoAtendIndividualEncaminhamentosByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.FatoIvcfByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.MedicamentosByFatoAtendIndLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.ProblemasByFatoAtendIndLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.ResultadoExamesEspecificosByFatoAtendIndLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.FatoIvcf
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualEncaminhamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualExames
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualMedicamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualProblemas
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendimentoIndividual
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.time.Instant
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

/**
 * Sentinel id of the rationality dimension that racionalidadeSaude treats as absent; it is
 * compared before any enum lookup, so this id never reaches getEnumById.
 */
private const val ID_RACIONALIDADE_SAUDE_NAO_INFORMADO = 7L

/**
 * Sentinel time-dimension id that dum maps to null instead of parsing; only an exact match is
 * filtered, and every other id goes to DateUtils.
 */
private const val ID_DIMENSAO_TEMPO_INVALIDA = 30001231L

/**
 * Resolves the dimension and child-list fields of an individual attendance fact of the DW. The lists
 * of the ficha's rows are loaded by the fact itself (their loaders match the ficha's uuid and the
 * citizen's CPF/CNS), the encaminhamentos and the IVCF by the ficha's uuid.
 */
@Component
class FatoAtendimentoIndividualResolver : GraphQLResolver<FatoAtendimentoIndividual> {

    /**
     * Keyed by the first professional dimension's id, which is null when the fact has no
     * dimensaoProfissional1 reference; dimensaoProfissional2 uses the same loader through a
     * different helper.
     */
    fun dimensaoProfissional1(
        fatoAtendimentoIndividual: FatoAtendimentoIndividual,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoProfissional?> {
        return env.loadIfKeyNotNull(DimensaoProfissionalByIdLoader::class, fatoAtendimentoIndividual.dimensaoProfissional1?.id)
    }

    fun dimensaoProfissional2(
        fatoAtendimentoIndividual: FatoAtendimentoIndividual,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoProfissional?> {
        // Same loader as dimensaoProfissional1 but a different helper; only this field and
        // dimensaoEquipe1 go through loadIfDimIsValidForNaoInformado, so keep the two calls
        // distinct when editing.
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoProfissionalByIdLoader::class,
            fatoAtendimentoIndividual.dimensaoProfissional2?.id
        )
    }

    fun dimensaoCbo1(
        fatoAtendimentoIndividual: FatoAtendimentoIndividual,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoCbo?> {
        return env.loadIfKeyNotNull(DimensaoCboByIdLoader::class, fatoAtendimentoIndividual.dimensaoCbo1?.id)
    }

    fun dimensaoUnidadeSaude1(
        fatoAtendimentoIndividual: FatoAtendimentoIndividual,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoUnidadeSaude?> {
        // The loader comes from the report module and takes the unit dimension's id as its key; a
        // missing reference gives a null key.
        return env.loadIfKeyNotNull(
            DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoAtendimentoIndividual.dimensaoUnidadeSaude1?.id
        )
    }

    fun dimensaoEquipe1(
        fatoAtendimentoIndividual: FatoAtendimentoIndividual,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoEquipe?> {
        // The team goes through the same helper as dimensaoProfissional2 rather than
        // loadIfKeyNotNull.
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoAtendimentoIndividual.dimensaoEquipe1?.id
        )
    }

    /**
     * The rationality dimension's ids are RacionalidadeEmSaudeEnum's codes; "não informado" gives null.
     */
    fun racionalidadeSaude(fatoAtendimentoIndividual: FatoAtendimentoIndividual): RacionalidadeEmSaudeEnum? {
        // Example: a null dimension short-circuits to null; id 7 stops at takeIf and yields null;
        // any other id, say 1, is passed to getEnumById, whose own result may still be null.
        return fatoAtendimentoIndividual.dimensaoRacionalidadeSaude?.id
            ?.takeIf { it != ID_RACIONALIDADE_SAUDE_NAO_INFORMADO }
            ?.let { RacionalidadeEmSaudeEnum.getEnumById(it) }
    }

    /**
     * The date of the last menstruation, parsed from the time dimension's id; the invalid date gives null.
     */
    fun dum(fatoAtendimentoIndividual: FatoAtendimentoIndividual): Instant? {
        // Example: a fact without dimensaoTempoDum, or whose id equals ID_DIMENSAO_TEMPO_INVALIDA,
        // gives null; every other id is handed to parseIdDimTempoToInstant.
        return fatoAtendimentoIndividual.dimensaoTempoDum?.id
            ?.takeIf { it != ID_DIMENSAO_TEMPO_INVALIDA }
            ?.let { DateUtils.parseIdDimTempoToInstant(it) }
    }

    fun problemas(
        fatoAtendimentoIndividual: FatoAtendimentoIndividual,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<FatoAtendIndividualProblemas>> {
        // Keyed by the whole fact rather than an id, as are the four list fields below; the
        // declared result is a non-null list.
        return env.load(ProblemasByFatoAtendIndLoader::class, fatoAtendimentoIndividual)
    }

    fun medicamentos(
        fatoAtendimentoIndividual: FatoAtendimentoIndividual,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<FatoAtendIndividualMedicamentos>> {
        return env.load(MedicamentosByFatoAtendIndLoader::class, fatoAtendimentoIndividual)
    }

    fun examesSolicitados(
        fatoAtendimentoIndividual: FatoAtendimentoIndividual,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<DimensaoProcedimento?>?> {
        // Unlike examesAvaliados, the declared type allows both a null list and null elements,
        // although both fields read procedure dimensions from a loader keyed by the fact.
        return env.load(ExamesSolicitadosByFatoAtendIndLoader::class, fatoAtendimentoIndividual)
    }

    fun examesAvaliados(
        fatoAtendimentoIndividual: FatoAtendimentoIndividual,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<DimensaoProcedimento>> {
        return env.load(ExamesAvaliadosByFatoAtendIndLoader::class, fatoAtendimentoIndividual)
    }

    fun resultadoExamesEspecificos(
        fatoAtendimentoIndividual: FatoAtendimentoIndividual,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<FatoAtendIndividualExames>> {
        return env.load(ResultadoExamesEspecificosByFatoAtendIndLoader::class, fatoAtendimentoIndividual)
    }

    fun encaminhamentos(
        fatoAtendimentoIndividual: FatoAtendimentoIndividual,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<FatoAtendIndividualEncaminhamentos>?> {
        // Keyed by the ficha uuid instead of the fact, so a fact with no nuUuidFicha passes a null
        // key; the declared list is nullable, unlike the other list fields.
        return env.loadIfKeyNotNull(FatoAtendIndividualEncaminhamentosByUuidFichaLoader::class, fatoAtendimentoIndividual.nuUuidFicha)
    }

    fun ivcf(fatoAtendimentoIndividual: FatoAtendimentoIndividual, env: DataFetchingEnvironment): CompletableFuture<FatoIvcf?> {
        // Shares the ficha uuid key with encaminhamentos but resolves to a single IVCF fact, whose
        // own fields are answered by FatoIvcfResolver.
        return env.loadIfKeyNotNull(FatoIvcfByUuidFichaLoader::class, fatoAtendimentoIndividual.nuUuidFicha)
    }
}
