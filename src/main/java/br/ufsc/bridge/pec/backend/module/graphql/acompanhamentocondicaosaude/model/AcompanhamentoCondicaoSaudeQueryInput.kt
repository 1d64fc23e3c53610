/*
 * Holds the filters for a health-condition follow-up query: paging, coded conditions, responsible
 * unit and team, demographics, TRIA, IVCF, thematic screen, maternal condition, and vaccine and
 * good-practice filters. The has and is predicates report which filters are active. Lists count
 * only when non-null and non-empty. Nested inputs count only when isNotDeepNull holds. Single
 * options count when non-null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.CondicaoMaternalFiltroEnum
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.PeriodoCadastroIndividualEnum
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model.FaixaEtariaAcompanhamentoInput
import br.ufsc.bridge.pec.backend.util.isNotDeepNull
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import org.springframework.data.domain.Pageable

data class AcompanhamentoCondicaoSaudeQueryInput(
  var pageParams: Pageable = PageParams.DEFAULT,
  var ciaps: List<String>? = null,
  var cid10: List<String>? = null,
  var grupoCondicao: List<Long>? = null,
  var tipoFiltroLPC: TipoFiltroLPCEnum = TipoFiltroLPCEnum.TODOS,
  var unidadeResponsavelId: Long? = null,
  var equipeResponsavelId: Long? = null,
  var sexo: List<Sexo>? = null,
  var identidadeGenero: List<IdentidadeGeneroDbEnum>? = null,
  var faixaEtaria: FaixaEtariaAcompanhamentoInput? = null,
  var periodoUltimoAtendimento: Period? = null,
  var microareas: List<String>? = null,
  var periodoCadastroIndividual: PeriodoCadastroIndividualEnum? = null,
  var riscoInsegurancaAlimentar: Boolean? = null,
  var semRegistroTriaNoPeriodo: Boolean? = null,
  var isIvcfListing: Boolean? = null,
  var racaCor: RacaCorDbEnum? = null,

  // Filtros de IVCF
  val ivcf: AcompanhamentoCondicaoSaudeIvcfInput? = null,

  // Temática da tela
  val tematica: AcompanhamentoCondicaoSaudeTematicaEnum = AcompanhamentoCondicaoSaudeTematicaEnum.GERAL,

  // Filtro de condição maternal para gestantes/puérperas
  val condicaoMaternal: CondicaoMaternalFiltroEnum? = null,

  // Filtros de vacina e de boas práticas
  val filtroVacina: AcompanhamentoCondicaoSaudeVacinaInput? = null,
  val filtroBoaPratica: AcompanhamentoCondicaoSaudeBoaPraticaInput? = null
) {

  /**
   * An empty list counts as no filter, the same as null, so sexo = emptyList() gives false.
   */
  fun hasSexo() = !sexo.isNullOrEmpty()

  fun hasMicroareas() = !microareas.isNullOrEmpty()

  fun hasIdentidadeGenero() = !identidadeGenero.isNullOrEmpty()

  /**
   * A null faixaEtaria or a null range makes the chain null, and comparing null with true gives
   * false instead of throwing.
   */
  fun hasFaixaEtaria() = faixaEtaria?.faixaEtariaRange?.isNotDeepNull() == true

  fun hasPeriodoUltimoAtendimento() = periodoUltimoAtendimento?.isNotDeepNull() == true

  fun hasCiaps() = !ciaps.isNullOrEmpty()

  fun hasCid10() = !cid10.isNullOrEmpty()

  fun hasGrupoCondicao() = !grupoCondicao.isNullOrEmpty()

  /**
   * This is true if any one of the three checks holds, so isIvcfListing = true activates it even
   * when ivcf is null.
   */
  fun hasIvcf() =
    isIvcfListing == true ||
    ivcf?.isNotDeepNull() == true ||
    ivcf?.exibirApenasCidadaosIdososSemIvcf == true

  /**
   * This tests nullness only, so riscoInsegurancaAlimentar = false still counts as an active TRIA
   * filter.
   */
  fun hasTria() = periodoCadastroIndividual != null || riscoInsegurancaAlimentar != null || semRegistroTriaNoPeriodo != null

  fun hasRacaCor() = racaCor != null

  /**
   * Because tematica defaults to GERAL, this check and the next are both false unless a theme is
   * set.
   */
  fun isTematicaPessoaIdosa() = tematica == AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA

  fun isTematicaGestantePurpera() = tematica == AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA

}
