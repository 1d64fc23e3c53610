/*
 * Resolves the medication fields of a FatoAtendOdontoMedicamentos row for GraphQL. DimensaoCatmat
 * and route of administration come from loaders keyed by dimension id. The dose-frequency unit and
 * type come from loaders keyed by the row's two dose-frequency dimensions. Duration and its unit
 * are both derived from the doseUnica and usoContinuo flags, so duracao and unidadeMedidaDuracao
 * must branch the same way for the number and the unit to agree. The only state is the constant
 * used as the single-dose duration.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoodontologico

import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.DimensaoCatmatByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.DimensaoViaAdministracaoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.TipoFrequenciaByDimensaoDoseFrequenciaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.UnidadeMedidaTempoByDimensaoDoseFrequenciaMedidaIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.UnidadeMedidaTempoByDimensaoDuracaoTratamentoMedicamentoIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoCatmat
import br.ufsc.bridge.pec.model.relatorio.DimensaoViaAdministracao
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoMedicamentos

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class FatoAtendOdontoMedicamentosResolver :
        GraphQLResolver<FatoAtendOdontoMedicamentos> {

    /**
     * duracao reports this value for a single-dose row. Paired with the DIAS unit from
     * unidadeMedidaDuracao, a single dose reads as 1 day.
     */
    val DURACAO_TRATAMENTO_DOSE_UNICA = 1L

    /**
     * Uses plain load with a directly dereferenced id, so the row is expected to carry a
     * DimensaoCatmat; the same holds for DimensaoViaAdministracao below.
     */
    fun dimensaoCatmat(fatoAtendOdontoMedicamentos: FatoAtendOdontoMedicamentos, env: DataFetchingEnvironment): CompletableFuture<DimensaoCatmat?> =
            env.load(DimensaoCatmatByIdLoader::class, fatoAtendOdontoMedicamentos.dimensaoCatmat.id)

    fun dimensaoViaAdministracao(fatoAtendOdontoMedicamentos: FatoAtendOdontoMedicamentos, env: DataFetchingEnvironment): CompletableFuture<DimensaoViaAdministracao?> =
            env.load(DimensaoViaAdministracaoByIdLoader::class, fatoAtendOdontoMedicamentos.dimensaoViaAdministracao.id)

    /**
     * Branches in priority order. doseUnica is checked first, so a row flagged both doseUnica and
     * usoContinuo gets DIAS. A non-continuous row then loads its unit from the treatment-duration
     * dimension, and only a continuous, non-single-dose row gets INDETERMINADO. Example:
     * doseUnica=false and usoContinuo=false with no duration dimension passes a null key to
     * loadIfKeyNotNull.
     */
    fun unidadeMedidaDuracao(fatoAtendOdontoMedicamentos: FatoAtendOdontoMedicamentos, env: DataFetchingEnvironment): CompletableFuture<UnidadeMedidaTempoDbEnum?> {
        val unidadeMedidaFuture: CompletableFuture<UnidadeMedidaTempoDbEnum?>
        if (fatoAtendOdontoMedicamentos.doseUnica) {
            // Returns a fixed unit with no lookup, matching the DURACAO_TRATAMENTO_DOSE_UNICA
            // value that duracao returns.
            unidadeMedidaFuture = CompletableFuture.completedFuture(UnidadeMedidaTempoDbEnum.DIAS)
        } else if (!fatoAtendOdontoMedicamentos.usoContinuo) {
            unidadeMedidaFuture = env.loadIfKeyNotNull(UnidadeMedidaTempoByDimensaoDuracaoTratamentoMedicamentoIdLoader::class,
                    fatoAtendOdontoMedicamentos.dimensaoDuracaoTratamentoMedicamento?.id)
        } else {
            // No lookup here either. For such a row, duracao returns the stored duracao value
            // unchanged.
            unidadeMedidaFuture = CompletableFuture.completedFuture(UnidadeMedidaTempoDbEnum.INDETERMINADO)
        }
        return unidadeMedidaFuture
    }

    /**
     * Keyed by the dose-frequency measure dimension, while tipoFrequencia below uses the
     * dose-frequency dimension. These are separate references on the row, and either may be
     * absent.
     */
    fun unidadeFrequenciaDose(fatoAtendOdontoMedicamentos: FatoAtendOdontoMedicamentos, env: DataFetchingEnvironment): CompletableFuture<UnidadeMedidaTempoDbEnum?> =
            env.loadIfKeyNotNull(UnidadeMedidaTempoByDimensaoDoseFrequenciaMedidaIdLoader::class,
                    fatoAtendOdontoMedicamentos.dimensaoDoseFrequenciaMedida?.id)

    fun tipoFrequencia(fatoAtendOdontoMedicamentos: FatoAtendOdontoMedicamentos, env: DataFetchingEnvironment): CompletableFuture<TipoFrequenciaDbEnum?> =
            env.loadIfKeyNotNull(TipoFrequenciaByDimensaoDoseFrequenciaIdLoader::class,
                    fatoAtendOdontoMedicamentos.dimensaoDoseFrequencia?.id)

    /**
     * Takes no DataFetchingEnvironment and returns a plain value, because the result depends only
     * on the row. Example: doseUnica=true returns 1 whatever duracao holds; otherwise the stored
     * duracao, possibly null, is passed through.
     */
    fun duracao(fatoAtendOdontoMedicamentos: FatoAtendOdontoMedicamentos): Long? =
            if (fatoAtendOdontoMedicamentos.doseUnica) DURACAO_TRATAMENTO_DOSE_UNICA else fatoAtendOdontoMedicamentos.duracao
}
