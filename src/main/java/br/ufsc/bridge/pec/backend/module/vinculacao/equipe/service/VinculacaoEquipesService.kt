/*
 * Gives callers team-link (vinculação) lookups by handing each operation to an injected query
 * object. Two methods run their query inside instrumentationService.executeMeasuring, named by the
 * operation-name fields, and return the block's result. The other methods call their query
 * directly. The INE method flattens the query rows into one list with the main team's INE last,
 * and the municipality method regroups rows into a map keyed by main team id.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.service

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.module.equipe.model.EquipesQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe.model.TodasVinculacoesEquipeDto
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command.EquipesVinculadasByIdEquipePrincipalPagingQuery
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command.HasEquipesVinculadasQuery
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command.InesEquipesVinculadasMaisIneEquipePrincipalByIdEquipePrincipalQuery
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command.TodasVinculacoesEquipesEmultiPagingQuery
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command.VinculacoesEquipesByMunicipioIdQuery
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model.TodasVinculacoesEquipesInput
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model.VinculacaoEquipesCacheDto
import br.ufsc.bridge.pec.model.equipe.Equipe
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class VinculacaoEquipesService(
  private val equipesVinculadasByIdEquipePrincipalPagingQuery: EquipesVinculadasByIdEquipePrincipalPagingQuery,
  private val inesEquipesVinculadasMaisIneEquipePrincipalByIdEquipePrincipalQuery: InesEquipesVinculadasMaisIneEquipePrincipalByIdEquipePrincipalQuery,
  private val hasEquipesVinculadasQuery: HasEquipesVinculadasQuery,
  private val vinculacoesEquipesByMunicipioIdQuery: VinculacoesEquipesByMunicipioIdQuery,
  private val todasVinculacoesEquipesEmultiPagingQuery: TodasVinculacoesEquipesEmultiPagingQuery,
  private val instrumentationService: InstrumentationService
  ) {

  /**
   * Labels that the two measured methods pass to executeMeasuring. Renaming them changes the label
   * those calls are measured under.
   */
  val GRAFLUX_GET_PAGED_OPERATION_NAME: String = "VinculacaoEquipesService::getEquipesVinculadasByIdEquipePrincipalPaged"
  val GRAFLUX_GET_INES_OPERATION_NAME: String = "VinculacaoEquipesService::getInesEquipesVinculadasMaisIneEquipePrincipal"

  fun getEquipesVinculadasByIdEquipePrincipalPaged(filtro: EquipesQueryInput): Page<Equipe> {
    return instrumentationService.executeMeasuring(GRAFLUX_GET_PAGED_OPERATION_NAME) {
      this.equipesVinculadasByIdEquipePrincipalPagingQuery.execute(filtro)
    }
  }

  /**
   * Returns a mutable list built fresh on each call.
   */
  fun getInesEquipesVinculadasMaisIneEquipePrincipal(equipePrincipalId: Long): MutableList<String> {
    return instrumentationService.executeMeasuring(GRAFLUX_GET_INES_OPERATION_NAME) {
      val inesEquipesVinculadasMaisIneEquipePrincipal = mutableListOf<String>()

      val inesDtos = inesEquipesVinculadasMaisIneEquipePrincipalByIdEquipePrincipalQuery.execute(equipePrincipalId)
      // The main team's INE is read from the first row only. If the query returns no rows, first()
      // throws NoSuchElementException.
      val ineEquipePrincipal = inesDtos.first().ineEquipePrincipal
      // Null linked INEs are skipped. The main INE is appended afterwards, so it is always the
      // last element: linked "A", null, "B" plus main "P" give [A, B, P].
      inesDtos.mapNotNullTo(inesEquipesVinculadasMaisIneEquipePrincipal) { it.ineEquipeVinculada }
      inesEquipesVinculadasMaisIneEquipePrincipal.add(ineEquipePrincipal)

      inesEquipesVinculadasMaisIneEquipePrincipal
    }
  }

  /**
   * Not measured; the return type is whatever the query's execute returns.
   */
  fun hasEquipesVinculadas(equipePrincipalId: Long) = hasEquipesVinculadasQuery.execute(equipePrincipalId)

  fun getIdEquipePrincipalToVinculacaoEquipes(municipioId: Long): Map<Long, List<VinculacaoEquipesCacheDto>> {
    val vinculacoesEquipes = vinculacoesEquipesByMunicipioIdQuery.execute(municipioId)

    // Each row becomes one entry under its main team's id, keeping row order. Rows (1, main 10,
    // linked 20) and (2, main 10, linked 30) give {10: [(1, 20), (2, 30)]}.
    return vinculacoesEquipes.groupBy ({ it.equipePrincipal.id }, { VinculacaoEquipesCacheDto(it.id, it.equipeVinculada.id) })
  }

  /**
   * Not measured. Paging and the optional text filter come from input, and localidadeId is passed
   * alongside.
   */
  fun getTodasVinculacoesEquipeEmulti(input: TodasVinculacoesEquipesInput, localidadeId: Long): Page<TodasVinculacoesEquipeDto> {
    return this.todasVinculacoesEquipesEmultiPagingQuery.execute(input, localidadeId)
  }
}
