/*
 * Stores observations about citizens for one collective activity, persisting one entity per input
 * item. The activity reference is obtained once and attached to every row, and each row gets a
 * citizen reference built from the item's cidadaoId.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.command

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaObservacaoCidadaoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetiva
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaObservacaoCidadao
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Repository

@Repository
class AtividadeColetivaObservacaoCidadaoSave(
  private val dao: DAO,
) {

  fun execute(
    atividadeColetivaId: Long,
    observacoes: List<AtividadeColetivaObservacaoCidadaoInput>,
  ) {
    val atividadeColetiva = dao.getReference(AtividadeColetiva::class.java, atividadeColetivaId)

    // Input is a List, so two items with the same cidadaoId yield two separate rows; an empty list
    // persists nothing.
    observacoes.forEach {
      val atividadeColetivaObservacaoCidadao = AtividadeColetivaObservacaoCidadao()
      atividadeColetivaObservacaoCidadao.atividadeColetiva = atividadeColetiva
      atividadeColetivaObservacaoCidadao.cidadao = dao.getReference(Cidadao::class.java, it.cidadaoId)
      atividadeColetivaObservacaoCidadao.observacao = it.observacao
      dao.persist(atividadeColetivaObservacaoCidadao)
    }
  }

}
