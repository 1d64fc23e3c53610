/*
 * Reassigns every antecedenteHistorico row from one professional attendance id to another in a
 * single Querydsl update and returns the number of rows changed; items that point at these
 * histories keep their links.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteHistorico.antecedenteHistorico
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class AntecedenteHistoricoTransferirAssociacoesAtendimentoProfissionalUpdate(private val dao: DAO) {

  fun execute(
    deAtendProfId: Long,
    paraAtendProfId: Long
  ): Long =
      dao.queryFactory()
          .update(antecedenteHistorico)
          .set(antecedenteHistorico.atendProf().id, paraAtendProfId)
          .where(antecedenteHistorico.atendProf().id.eq(deAtendProfId))
          .execute()
}
