/*
 * Holds the listing filter as it arrives from the GraphQL client. Every field is optional: an
 * unset list is null rather than empty, and pageParams falls back to PageParams.DEFAULT.
 * AcompanhamentoCidadaosVinculadosFilter.from turns this into the full filter and adds the unit
 * from the user's access.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model

import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import org.springframework.data.domain.Pageable

data class AcompanhamentoCidadaosVinculadosFilterInput(
    val equipeResponsavelId: Long? = null,
    val microareas: List<String>? = null,
    val sexo: List<Sexo>? = null,
    val identidadeGenero: List<IdentidadeGeneroDbEnum>? = null,
    val faixaEtaria: FaixaEtariaAcompanhamentoInput? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
    val periodoSemAtualizacaoCadastroIndividual: AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput? = null,
    val periodoSemAtualizacaoCadastroDomiciliar: AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput? = null,
    val periodoMenosDoisAcompanhamentos: AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput? = null,
)
