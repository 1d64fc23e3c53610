/*
 * Resolves the GraphQL fields of a FatoAtendimentoDomiciliar: each dimension field reads the
 * referenced dimension's id from the fact and hands it to a matching loader through an env helper,
 * so the caller gets a CompletableFuture instead of the entity held by the fact. Three helpers
 * split the fields: plain load for dimensaoModalidadeAD and the two list fields, loadIfKeyNotNull
 * for the first professional, CBO and health unit plus local and conduta, and
 * loadIfDimIsValidForNaoInformado for the second professional, CBO and health unit plus both
 * teams. condicoesAvaliadas is the only field built synchronously, by a converter working on the
 * fact alone. The methods share no state and can be called in any order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentodomiciliar

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.CondicoesAvaliadasByFatoAtendimentoDomiciliarConverter
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atencaodomiciliar.DimensaoCondutaADByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atencaodomiciliar.FatoAtendDomProblemaCondicaoByAtendDomIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atencaodomiciliar.FatoAtendDomProcedByAtendDomIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.consumoalimentar.DimensaoLocalAtendimentoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.elegibilidade.DimensaoModalidadeADByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCboByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoLocalAtendimento
import br.ufsc.bridge.pec.model.relatorio.DimensaoModalidadeAD
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.DimensaoCondutaAD
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendDomProblemaCondicao
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendDomProced
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendimentoDomiciliar
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class FatoAtendimentoDomiciliarResolver : GraphQLResolver<FatoAtendimentoDomiciliar> {

    fun dimensaoProfissional1(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoProfissional?> {

        val dimensaoProf1 = fatoAtendimentoDomiciliar.dimensaoProfissional1
        // The safe call means a fact without dimensaoProfissional1 passes a null key to
        // loadIfKeyNotNull instead of throwing.
        return env.loadIfKeyNotNull(DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class, dimensaoProf1?.id)
    }

    fun dimensaoProfissional2(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoProfissional?> {

        // Same loader as dimensaoProfissional1, but the second professional goes through
        // loadIfDimIsValidForNaoInformado, and its reference is dereferenced directly, so it has
        // to be present.
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class,
            fatoAtendimentoDomiciliar.dimensaoProfissional2.id
        )
    }

    fun dimensaoCbo1(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoCbo?> {

        // Unlike dimensaoProfissional1, dimensaoCbo1 is read without a safe call, so the reference
        // is required here and only a null id reaches the key check.
        return env.loadIfKeyNotNull(
            DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class,
            fatoAtendimentoDomiciliar.dimensaoCbo1.id
        )
    }

    fun dimensaoCbo2(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoCbo?> {

        // The second CBO uses the same loader as dimensaoCbo1 with the NaoInformado helper,
        // matching the split between dimensaoProfissional1 and dimensaoProfissional2.
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class,
            fatoAtendimentoDomiciliar.dimensaoCbo2.id
        )
    }

    fun dimensaoUnidadeSaude1(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoUnidadeSaude?> {

        // As with the CBO pair, dimensaoUnidadeSaude1 goes through loadIfKeyNotNull and
        // dimensaoUnidadeSaude2 below through the NaoInformado helper, both with the same loader
        // keyed by the dimension id.
        return env.loadIfKeyNotNull(
            DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoAtendimentoDomiciliar.dimensaoUnidadeSaude1.id
        )
    }

    fun dimensaoUnidadeSaude2(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoUnidadeSaude?> {

        return env.loadIfDimIsValidForNaoInformado(
            DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoAtendimentoDomiciliar.dimensaoUnidadeSaude2.id
        )
    }

    fun dimensaoEquipe1(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoEquipe?> {

        // Unlike the other numbered pairs, both team fields use loadIfDimIsValidForNaoInformado,
        // and both read the reference through a safe call, so a fact with no team hands a null id
        // to the helper.
        val dimensaoEquipe1 = fatoAtendimentoDomiciliar.dimensaoEquipe1
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class,
            dimensaoEquipe1?.id
        )
    }

    fun dimensaoEquipe2(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoEquipe?> {

        val dimensaoEquipe2 = fatoAtendimentoDomiciliar.dimensaoEquipe2
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class,
            dimensaoEquipe2?.id
        )
    }

    fun dimensaoLocalAtendimento(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoLocalAtendimento?> {

        // The loader for this field comes from the consumoalimentar loader package and is reused
        // here; the reference is dereferenced directly.
        return env.loadIfKeyNotNull(
            DimensaoLocalAtendimentoByIdLoader::class,
            fatoAtendimentoDomiciliar.dimensaoLocalAtendimento.id
        )
    }

    fun dimensaoModalidadeAD(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoModalidadeAD> {

        // Plain load gives a non-nullable result type, so every fact resolved here must carry a
        // dimensaoModalidadeAD reference.
        return env.load(DimensaoModalidadeADByIdLoader::class, fatoAtendimentoDomiciliar.dimensaoModalidadeAD.id)
    }

    fun dimensaoCondutaAD(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoCondutaAD?> {

        val dimensaoCondutaAD = fatoAtendimentoDomiciliar.dimensaoCondutaAD
        // A safe call as in dimensaoProfissional1: a fact with no conduct dimension gives a null
        // key to loadIfKeyNotNull.
        return env.loadIfKeyNotNull(DimensaoCondutaADByIdLoader::class, dimensaoCondutaAD?.id)
    }

    fun condicoesAvaliadas(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): List<String> {

        // Built synchronously from the fact itself by a converter, with no loader involved, so the
        // field returns a plain list instead of a future.
        return CondicoesAvaliadasByFatoAtendimentoDomiciliarConverter.execute(fatoAtendimentoDomiciliar)
    }

    fun procedimentos(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<FatoAtendDomProced>> {

        // Keyed by the fact's own id rather than by a dimension id; the loader yields the list of
        // FatoAtendDomProced rows for that fact.
        return env.load(FatoAtendDomProcedByAtendDomIdLoader::class, fatoAtendimentoDomiciliar.id)
    }

    fun fatosAtendDomProblemaCondicao(
        fatoAtendimentoDomiciliar: FatoAtendimentoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<FatoAtendDomProblemaCondicao>> {

        // Same pattern as procedimentos: keyed by the fact's id, yielding the
        // FatoAtendDomProblemaCondicao list the loader holds for it.
        return env.load(FatoAtendDomProblemaCondicaoByAtendDomIdLoader::class, fatoAtendimentoDomiciliar.id)
    }
}
