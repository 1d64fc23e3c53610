/*
 * Links one collective activity to a set of lotações by persisting one join entity per id. The
 * activity reference is obtained once and shared by every new row, while each row gets its own
 * lotação reference.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetiva
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaLotacaoEnvolvida
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import org.springframework.stereotype.Repository

@Repository
class AtividadeColetivaLotacaoEnvolvidaSave(
  private val dao: DAO,
) {

  fun execute(
    atividadeColetivaId: Long,
    lotacaoEnvolvidaIds: Set<Long>,
  ) {
    val atividadeColetiva = dao.getReference(AtividadeColetiva::class.java, atividadeColetivaId)

    // Ids arrive as a Set, so one call never links the same lotação twice; an empty set persists
    // nothing.
    lotacaoEnvolvidaIds.forEach {
      val atividadeColetivaLotacaoEnvolvida = AtividadeColetivaLotacaoEnvolvida()
      atividadeColetivaLotacaoEnvolvida.atividadeColetiva = atividadeColetiva
      atividadeColetivaLotacaoEnvolvida.lotacaoEnvolvida = dao.getReference(Lotacao::class.java, it)
      dao.persist(atividadeColetivaLotacaoEnvolvida)
    }
  }

}
