/*
 * Resolves the dimension fields of a FatoAtendOdontoEncaminhamentos row for GraphQL. Each method
 * reads the id of one dimension reference on the parent row and hands it, with a loader class, to
 * an extension on DataFetchingEnvironment that returns a CompletableFuture. The resolver holds no
 * state, so the methods are independent and can run in any order. Optional references go through
 * loadIfKeyNotNull, and the CID-10 and CIAP codes go through loadIfDimIsValidForNaoInformado.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoodontologico

import br.gov.bradebex.esus.model.res.EspecialidadeSisreg
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.EspecialidadeSisregByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.DimensaoClassificacaoRiscoEncaminhamentoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.cuidadocompartilhado.DimensaoPrioridadeCuidadoByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCboByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCiapByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCid10ByIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoCiap
import br.ufsc.bridge.pec.model.relatorio.DimensaoCid10
import br.ufsc.bridge.pec.model.relatorio.DimensaoClassificacaoRiscoEncaminhamento
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoEncaminhamentos
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.DimensaoPrioridadeCuidado

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Spring registers this as a bean, and graphql-java-tools matches each public method to the schema
 * field of the same name on FatoAtendOdontoEncaminhamentos, passing the parent object as the first
 * argument.
 */
@Component
class FatoAtendOdontoEncaminhamentosResolver : GraphQLResolver<FatoAtendOdontoEncaminhamentos> {

    /**
     * The safe call turns a missing CBO dimension into a null key for loadIfKeyNotNull instead of
     * a NullPointerException.
     */
    fun dimensaoCboGuiaEncaminhamento(enc: FatoAtendOdontoEncaminhamentos, env: DataFetchingEnvironment): CompletableFuture<DimensaoCbo?> =
            env.loadIfKeyNotNull(DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class, enc.dimensaoCboGuiaEncaminhamento?.id)

    /**
     * CID-10 and CIAP use loadIfDimIsValidForNaoInformado rather than loadIfKeyNotNull, so these
     * two fields follow that helper's rule for which ids count as valid rather than a plain null
     * check.
     */
    fun dimensaoCid10(enc: FatoAtendOdontoEncaminhamentos, env: DataFetchingEnvironment): CompletableFuture<DimensaoCid10?> =
            env.loadIfDimIsValidForNaoInformado(DimensaoCid10ByIdLoader::class, enc.dimensaoCid10?.id)

    /**
     * The schema field is dimensaoCiap, but the id is read from the row's dimensaoCiap2 property.
     */
    fun dimensaoCiap(enc: FatoAtendOdontoEncaminhamentos, env: DataFetchingEnvironment): CompletableFuture<DimensaoCiap?> =
            env.loadIfDimIsValidForNaoInformado(DimensaoCiapByIdLoader::class, enc.dimensaoCiap2?.id)

    fun dimensaoPrioridadeCuidado(enc: FatoAtendOdontoEncaminhamentos, env: DataFetchingEnvironment): CompletableFuture<DimensaoPrioridadeCuidado?> =
            env.loadIfKeyNotNull(DimensaoPrioridadeCuidadoByIdLoader::class, enc.dimensaoPrioridadeCuidado?.id)

    fun dimensaoClassificacaoRiscoEncaminhamento(enc: FatoAtendOdontoEncaminhamentos, env: DataFetchingEnvironment): CompletableFuture<DimensaoClassificacaoRiscoEncaminhamento?> =
            env.loadIfKeyNotNull(DimensaoClassificacaoRiscoEncaminhamentoByIdLoader::class, enc.dimensaoClassificacaoRiscoEncaminhamento?.id)

    /**
     * As with the priority and risk-classification fields above, a missing reference gives a null
     * key, and the nullable future type matches that case.
     */
    fun especialidadeSisreg(enc: FatoAtendOdontoEncaminhamentos, env: DataFetchingEnvironment): CompletableFuture<EspecialidadeSisreg?> =
            env.loadIfKeyNotNull(EspecialidadeSisregByIdLoader::class, enc.especialidadeSisreg?.id)

}
