/*
 * Resolves the procedure and result fields of a FatoAtendOdontoExames row for GraphQL, returning
 * each as a CompletableFuture from a loader chosen by class. The two procedure fields look up a
 * DimensaoProcedimento through the same loader, each using the id of the evaluated or requested
 * procedure dimension. The two result fields instead key their loaders by the exam row's own id.
 * Nothing is stored on the resolver, so the calls are independent.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoodontologico

import br.gov.bradebex.esus.model.res.enums.FichaComplementarZikaMicrocefaliaResultadoExameDbEnum
import br.gov.bradebex.esus.model.res.enums.OpcoesResultadoExameQualitativoDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.ResultadoExamesQualitativosByFatoAtendOdontoExamesLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoodontologico.ResultadoExamesPuericulturaByFatoAtendOdontoExamesLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoProcedimentoByIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoExames

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class FatoAtendOdontoExamesResolver :
        GraphQLResolver<FatoAtendOdontoExames> {

    /**
     * dimensaoProcedimentoAvaliado is dereferenced without a safe call, so the row must carry the
     * dimension object. Only its id then goes to loadIfDimIsValidForNaoInformado.
     */
    fun dimensaoProcedimentoAvaliado(fatoAtendOdontoExames: FatoAtendOdontoExames, env: DataFetchingEnvironment): CompletableFuture<DimensaoProcedimento?> =
            env.loadIfDimIsValidForNaoInformado(DimensaoProcedimentoByIdLoader::class, fatoAtendOdontoExames.dimensaoProcedimentoAvaliado.id)

    /**
     * Shares DimensaoProcedimentoByIdLoader with the field above, so both fields key the same
     * loader by procedure dimension id.
     */
    fun dimensaoProcedimentoSolicitado(fatoAtendOdontoExames: FatoAtendOdontoExames, env: DataFetchingEnvironment): CompletableFuture<DimensaoProcedimento?> =
            env.loadIfDimIsValidForNaoInformado(DimensaoProcedimentoByIdLoader::class, fatoAtendOdontoExames.dimensaoProcedimentoSolicitado.id)

    /**
     * Keyed by the exam row's id rather than a dimension id and called with plain load, so there
     * is no null-key branch here. The future can still complete with null, as its type allows.
     */
    fun resultadoPuericultura(fatoAtendOdontoExames: FatoAtendOdontoExames,
                              env: DataFetchingEnvironment): CompletableFuture<FichaComplementarZikaMicrocefaliaResultadoExameDbEnum?> {
        return env.load(ResultadoExamesPuericulturaByFatoAtendOdontoExamesLoader::class,
                fatoAtendOdontoExames.id)
    }

    /**
     * Follows the same pattern as resultadoPuericultura, but this loader yields an
     * OpcoesResultadoExameQualitativoDbEnum for the same row id.
     */
    fun resultadoExameEstruturadoQualitativo(fatoAtendIndividualExames: FatoAtendOdontoExames,
                                             env: DataFetchingEnvironment): CompletableFuture<OpcoesResultadoExameQualitativoDbEnum?> {
        return env.load(ResultadoExamesQualitativosByFatoAtendOdontoExamesLoader::class,
                fatoAtendIndividualExames.id)
    }
}
