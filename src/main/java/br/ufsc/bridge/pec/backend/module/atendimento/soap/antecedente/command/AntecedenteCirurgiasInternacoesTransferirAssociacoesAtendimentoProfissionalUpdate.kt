/*
 * Moves antecedenteCirurgiasInternacoes rows from one professional attendance to another with a
 * single bulk update that rewrites the atendProf id, and returns how many rows changed.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.model.res.q4.QAntecedenteCirurgiasInternacoes.antecedenteCirurgiasInternacoes
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class AntecedenteCirurgiasInternacoesTransferirAssociacoesAtendimentoProfissionalUpdate(
    private val dao: DAO
) {

  /**
   * If both ids are equal, the matching rows are rewritten unchanged but are still counted.
   */
  fun execute(deAtendProfId: Long, paraAtendProfId: Long): Long =
      dao.queryFactory()
          .update(antecedenteCirurgiasInternacoes)
          .set(antecedenteCirurgiasInternacoes.atendProf().id, paraAtendProfId)
          .where(antecedenteCirurgiasInternacoes.atendProf().id.eq(deAtendProfId))
          .execute()
}
