/*
 * Builds the printable list of medications used during prenatal care for one medical record. It
 * fetches that record's valid prenatal prescriptions, both active and concluded, through
 * MedicamentosService. It keeps only the most recent prescription of each continuous-use group. It
 * then sorts them: folic acid first, then ferrous sulfate, then non-common prescription types,
 * then the rest, with ties ordered by active ingredient. CATMAT codes are loaded in one batch per
 * call and used only as a sort key.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.gov.bradebex.esus.enums.TipoReceita
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.MedicamentoImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.TipoAcompanhamentoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.CODIGOS_CATMAT_ACIDO_FOLICO
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.CODIGOS_CATMAT_SULFATO_FERROSO
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentouso.ListaMedicamentoAtivoConcluidoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.model.OptionalPageParams
import org.springframework.stereotype.Service
import java.util.Date

@Service
class MedicamentosImpressaoPreNatalService(
  private val medicamentosService: MedicamentosService,
) {


  /**
   * Busca os medicamentos em uso no pré-natal, agrupados por uso contínuo e ordenados para impressão
   */
  fun getMedicamentosEmUso(prontuarioId: Long): List<MedicamentoImpressaoPreNatalDto> {
    val medicamentos: Iterable<ReceitaMedicamento> =
      medicamentosService.getListaMedicamento(criarFiltroMedicamentosEmUso(prontuarioId)).content

    return getMedicamentosAgrupados(medicamentos.toList())
  }


  /**
   * Setting apenasMedicamentosAtivos to false lets concluded medications appear alongside active
   * ones.
   */
  private fun criarFiltroMedicamentosEmUso(
    prontuarioId: Long,
  ) = ListaMedicamentoAtivoConcluidoQueryInput(
    prontuarioId = prontuarioId,
    somenteReceitaValida = true,
    tipoAcompanhamento = TipoAcompanhamentoEnum.PRE_NATAL,
    apenasMedicamentosAtivos = false,
    pageParams = OptionalPageParams(true),
  )

  private fun getMedicamentosAgrupados(
    medicamentos: List<ReceitaMedicamento>,
  ): List<MedicamentoImpressaoPreNatalDto> {
    if (medicamentos.isEmpty()) {
      return emptyList()
    }
    val receitasPorGrupoDeUsoContinuo =
      mutableMapOf<Long?, MutableList<ReceitaMedicamento>>()

    // The LinkedHashSet asks for each medication id once. If several CATMAT rows share an id,
    // associate keeps the last one.
    val codigosCatmatPorMedicamento: Map<Long, String> = medicamentosService
      .getMedicamentoCatmatByMedicamentoId(
        medicamentos.mapTo(LinkedHashSet()) { it.medicamento.id }
      )
      .associate { catmat -> catmat.medicamento.id to catmat.codigoCatMat }

    medicamentos.forEach { receita ->
      val grupoDeUsoContinuoId = receita.receitaUsoContinuoGrupo?.id ?: receita.id
      receitasPorGrupoDeUsoContinuo.getOrPut(grupoDeUsoContinuoId) { mutableListOf() }.add(receita)
    }

    // Each group keeps the prescription whose attendance started latest. A missing attendance or
    // start time counts as Long.MIN_VALUE, so it loses to any dated entry; for example, starts of
    // 100 and 200 keep 200. The date paired with it is the group's treatment start, falling back
    // to the prescription's own start.
    val receitasMaisRecentes: List<Pair<ReceitaMedicamento, Date?>> = receitasPorGrupoDeUsoContinuo
      .values
      .mapNotNull { receitasDoGrupo: MutableList<ReceitaMedicamento> ->
        receitasDoGrupo
          .maxByOrNull { medicamento ->
            medicamento.atendimentoProfissional?.iniciadoEm?.epochSecond ?: Long.MIN_VALUE
          }?.let { medicamento ->
            medicamento to (medicamento.receitaUsoContinuoGrupo?.dtInicioTratamento
              ?: medicamento.dtInicioTratamento)
          }
      }

    // The !! requires one of those start dates; if both are null it throws NullPointerException.
    return receitasMaisRecentes
      .sortedWith(compareBy({ ordernarMedicamentos(it.first, codigosCatmatPorMedicamento) }, { it.first.medicamento.principioAtivo }))
      .map { AcompanhamentoPreNatalImpressaoConverter.toMedicamentoImpressaoPreNatalDto(it.first, it.second!!) }
  }

  private fun ordernarMedicamentos(
    receita: ReceitaMedicamento,
    codigosCatmatPorMedicamento: Map<Long, String>,
  ): Int = when {
    // CATMAT checks come before the type check, so a ferrous sulfate prescription with a special
    // type still ranks 1, not 2.
    CODIGOS_CATMAT_ACIDO_FOLICO.contains(codigosCatmatPorMedicamento[receita.medicamento.id]) -> 0
    CODIGOS_CATMAT_SULFATO_FERROSO.contains(codigosCatmatPorMedicamento[receita.medicamento.id]) -> 1
    receita.tipoReceita != null && receita.tipoReceita != TipoReceita.COMUM -> 2
    else -> 3
  }
}
