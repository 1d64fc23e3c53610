/*
 * Resolves the GraphQL fields of a FatoAvaliacaoElegibilidade by turning the dimension ids stored
 * on the fact into CompletableFutures. Most fields hand the id and a loader class to the env.load
 * or env.loadIfKeyNotNull extensions. Several fields first screen the id and return an already
 * completed null future, so placeholder rows never reach a loader. A few fields are computed
 * synchronously. The conclusao and isElegivel fields share one eligibility test, so the two fields
 * always agree for the same fact.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.elegibilidade

import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarOrigemDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.CondicoesAvaliadasByFatoAvaliacaoElegibilidadeConverter
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.elegibilidade.ConclusaoElegibilidadeByUuidLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.elegibilidade.DescricaoDimensaoTipoElegibilidadeByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.elegibilidade.DimensaoCuidadorByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.elegibilidade.DimensaoModalidadeADByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCboByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCid10ByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoCid10
import br.ufsc.bridge.pec.model.relatorio.DimensaoCuidador
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoModalidadeAD
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.FatoAvaliacaoElegibilidade

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class FatoAvaliacaoElegibilidadeResolver : GraphQLResolver<FatoAvaliacaoElegibilidade> {
    /**
     * Cuidador id that dimensaoCuidador treats as "no caregiver", answering null instead of
     * loading it.
     */
    private val CUIDADOR_NAO_INFORMADO_ID: Long = 9

    /**
     * The principal CID10 has no id screen, unlike the two secondary ones, so every id, including
     * 1, goes to the loader.
     */
    fun dimensaoCid10Principal(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoCid10> {
        return env.load(DimensaoCid10ByIdLoader::class, fatoElegibilidade.getDimensaoCid10Principal().getId())
    }

    fun dimensaoCid10SecundarioUm(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoCid10> {
        // The !! throws NullPointerException on a null id. Ids of 1 or below resolve to null
        // without calling the loader, for example 1 gives null and 2 is loaded.
        return if (fatoElegibilidade.getDimensaoCid10SecundarioUm().getId()!! > 1)
            env.load(DimensaoCid10ByIdLoader::class, fatoElegibilidade.getDimensaoCid10SecundarioUm().getId())
        else
            CompletableFuture.completedFuture(null)
    }

    fun dimensaoCid10SecundarioDois(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoCid10> {
        return if (fatoElegibilidade.getDimensaoCid10SecundarioDois().getId()!! > 1)
            env.load(DimensaoCid10ByIdLoader::class, fatoElegibilidade.getDimensaoCid10SecundarioDois().getId())
        else
            CompletableFuture.completedFuture(null)
    }

    /**
     * Synchronous: the origin id is mapped through the enum lookup, and the safe call yields null
     * when no enum entry matches that id.
     */
    fun procedenciaOrigem(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): String? {
        return AtencaoDomiciliarOrigemDbEnum.getDbEnumById(fatoElegibilidade.dimensaoProcedenciaOrigem.getId())?.descricao
    }

    /**
     * Only the null-key case is left to loadIfKeyNotNull here; there is no "> 1" screen, so id 1
     * is loaded, unlike dimensaoProfissional2.
     */
    fun dimensaoProfissional1(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoProfissional?> {
        return env.loadIfKeyNotNull(
                DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class,
                fatoElegibilidade.dimensaoProfissional1.id)
    }

    /**
     * Same pattern as dimensaoProfissional1, and it differs from dimensaoCbo2 in the same way,
     * with no "> 1" screen.
     */
    fun dimensaoCbo1(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoCbo?> {
        return env.loadIfKeyNotNull(
                DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class,
                fatoElegibilidade.dimensaoCbo1.id)
    }

    /**
     * Same pattern as dimensaoProfissional1: any non-null id is loaded, including 1.
     */
    fun dimensaoUnidadeSaude1(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoUnidadeSaude?> {
        return env.loadIfKeyNotNull(
                DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class,
                fatoElegibilidade.dimensaoUnidadeSaude1.id)
    }

    /**
     * Equipe 1 uses the "> 1" screen and direct load, unlike the other slot-1 fields, which use
     * loadIfKeyNotNull.
     */
    fun dimensaoEquipe1(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoEquipe> {
        return if (fatoElegibilidade.getDimensaoEquipe1().getId()!! > 1)
            env.load(DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class, fatoElegibilidade.getDimensaoEquipe1().getId())
        else
            CompletableFuture.completedFuture(null)
    }

    /**
     * All slot-2 fields share one rule: a null id throws at !!, an id of 1 or below resolves to
     * null, and a larger id is loaded.
     */
    fun dimensaoProfissional2(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoProfissional> {
        return if (fatoElegibilidade.getDimensaoProfissional2().getId()!! > 1)
            env.load(DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class, fatoElegibilidade.getDimensaoProfissional2().getId())
        else
            CompletableFuture.completedFuture(null)
    }

    fun dimensaoCbo2(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoCbo> {
        return if (fatoElegibilidade.getDimensaoCbo2().getId()!! > 1)
            env.load(DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class, fatoElegibilidade.getDimensaoCbo2().getId())
        else
            CompletableFuture.completedFuture(null)
    }

    fun dimensaoUnidadeSaude2(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoUnidadeSaude> {
        return if (fatoElegibilidade.getDimensaoUnidadeSaude2().getId()!! > 1)
            env.load(DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class, fatoElegibilidade.getDimensaoUnidadeSaude2().getId())
        else
            CompletableFuture.completedFuture(null)
    }

    fun dimensaoEquipe2(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoEquipe> {
        return if (fatoElegibilidade.getDimensaoEquipe2().getId()!! > 1)
            env.load(DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class, fatoElegibilidade.getDimensaoEquipe2().getId())
        else
            CompletableFuture.completedFuture(null)
    }

    /**
     * Only the exact value 9 is screened out. A null id is not equal to 9, so it is passed to the
     * loader, and ids 0 or 1 are loaded too.
     */
    fun dimensaoCuidador(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoCuidador> {
        return if (fatoElegibilidade.getDimensaoCuidador().getId() != CUIDADOR_NAO_INFORMADO_ID)
            env.load(DimensaoCuidadorByIdLoader::class, fatoElegibilidade.getDimensaoCuidador().getId())
        else
            CompletableFuture.completedFuture(null)
    }

    /**
     * No screen: whatever id the fact holds is sent to the modality loader.
     */
    fun dimensaoModalidadeAD(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<DimensaoModalidadeAD> {
        return env.load(DimensaoModalidadeADByIdLoader::class, fatoElegibilidade.getDimensaoModalidadeAD().getId())
    }

    /**
     * No environment is needed; the list is built synchronously from the fact itself by the
     * converter.
     */
    fun condicoesAvaliadas(fatoElegibilidade: FatoAvaliacaoElegibilidade): List<String> {
        return CondicoesAvaliadasByFatoAvaliacaoElegibilidadeConverter.execute(fatoElegibilidade)
    }

    /**
     * Picks the source by eligibility. With a tipo elegibilidade present, its description is
     * loaded by dimension id. Otherwise the conclusion is loaded by the ficha's UUID. Both
     * branches yield a List<String>.
     */
    fun conclusao(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): CompletableFuture<List<String>> {
        return if (checkIsElegivel(fatoElegibilidade))
            env.load(
                    DescricaoDimensaoTipoElegibilidadeByIdLoader::class,
                    fatoElegibilidade.dimensaoTipoElegibilidade.id)
        else
            env.load(
                    ConclusaoElegibilidadeByUuidLoader::class,
                    fatoElegibilidade.getNuUuidFicha())
    }

    /**
     * Exposes the same test that conclusao uses, so a client sees which branch produced the
     * conclusion.
     */
    fun isElegivel(fatoElegibilidade: FatoAvaliacaoElegibilidade, env: DataFetchingEnvironment): Boolean {
        return checkIsElegivel(fatoElegibilidade)
    }

    /**
     * Eligibility depends only on whether the tipo elegibilidade dimension is non-null; its id or
     * content is never inspected.
     */
    private fun checkIsElegivel(fatoElegibilidade: FatoAvaliacaoElegibilidade)
            = fatoElegibilidade.getDimensaoTipoElegibilidade() != null
}
