/*
 * Removes the antecedent history records of one professional attendance along with their items,
 * and calls AntecedenteSetValorFromHistoricoByProntuarioIdUpdate for each item type that was
 * touched. One left-joined query reads history ids and item types. The items are deleted next,
 * then the per-type update runs for the attendance's prontuario, and finally the histories are
 * deleted in batches. The result is the number of history rows removed.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.enums.AntecedenteTipoItemDbEnum
import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteHistorico.antecedenteHistorico
import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteItem.antecedenteItem
import br.ufsc.bridge.pec.backend.module.prontuario.command.ProntuarioGrupoByAtendProfIdQuery
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.extensions.chunkedForDbIn
import org.springframework.stereotype.Repository

@Repository
class AntecedenteHistoricoByAtendimentoProfissionalIdDelete(
    private val antecedenteItemByAntecedenteHistoricoIdDelete:
        AntecedenteItemByAntecedenteHistoricoIdDelete,
    private val antecedenteSetValorFromHistoricoByProntuarioIdUpdate:
        AntecedenteSetValorFromHistoricoByProntuarioIdUpdate,
    private val prontuarioGrupoByAtendProfIdQuery: ProntuarioGrupoByAtendProfIdQuery,
    private val dao: DAO
) {

  fun execute(atendProfId: Long): Long {
    val queryFactory = dao.queryFactory()
    // The left join keeps histories that have no items; their rows carry a null type, which is
    // dropped below.
    val antecedentesItens =
        queryFactory
            .select(antecedenteHistorico.id, antecedenteItem.tipoItem().id)
            .from(antecedenteHistorico)
            .leftJoin(antecedenteItem)
            .on(antecedenteItem.antecedenteHistorico().id.eq(antecedenteHistorico.id))
            .where(antecedenteHistorico.atendProf().id.eq(atendProfId))
            .fetch()
    // Example: the rows (10,3), (10,5), (11,null) give ids {10,11} and the types for 3 and 5, and
    // toSet collapses duplicates.
    val (antecedenteHistoricosIds, tiposAntecedentesAtualizar) =
        antecedentesItens.map { it.get(antecedenteHistorico.id) to it.get(antecedenteItem.tipoItem().id) }
            .unzip()
            .let {
              it.first.filterNotNull().toSet() to
                  it.second
                      .filterNotNull()
                      .toSet()
                      .map { tipoId -> AntecedenteTipoItemDbEnum.valueOf(tipoId) }
            }

    val prontuarioId = prontuarioGrupoByAtendProfIdQuery.execute(atendProfId).id

    // Items go first, so no item still points at a history when the histories are deleted below.
    antecedenteHistoricosIds.let { antecedenteItemByAntecedenteHistoricoIdDelete.execute(it) }
    tiposAntecedentesAtualizar.forEach {
      // The !! is reached only when at least one type exists, so an attendance without items never
      // depends on a prontuario id.
      antecedenteSetValorFromHistoricoByProntuarioIdUpdate.execute(prontuarioId!!, it)
    }

    return antecedenteHistoricosIds
        .chunkedForDbIn()
        .map {
          dao.queryFactory()
              .delete(antecedenteHistorico)
              .where(antecedenteHistorico.id.`in`(it))
              .execute()
        }
        .sum()
  }
}
