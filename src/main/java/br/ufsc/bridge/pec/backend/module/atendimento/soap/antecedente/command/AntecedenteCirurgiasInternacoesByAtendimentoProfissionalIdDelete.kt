/*
 * Deletes every antecedenteCirurgiasInternacoes row whose atendProf id equals the given id in one
 * Querydsl delete, and returns the affected row count, which is zero when nothing matches.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.model.res.q4.QAntecedenteCirurgiasInternacoes.antecedenteCirurgiasInternacoes
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class AntecedenteCirurgiasInternacoesByAtendimentoProfissionalIdDelete(private val dao: DAO) {

  fun execute(
    atendProfId: Long
  ): Long =
      dao.queryFactory()
          .delete(antecedenteCirurgiasInternacoes)
          .where(antecedenteCirurgiasInternacoes.atendProf().id.eq(atendProfId))
          .execute()

}
