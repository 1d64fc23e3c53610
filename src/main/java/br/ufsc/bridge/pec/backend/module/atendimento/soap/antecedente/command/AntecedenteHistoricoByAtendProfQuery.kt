/*
 * Looks up the antecedenteHistorico row tied to a professional attendance id and returns null when
 * none exists.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.model.res.antecedente.AntecedenteHistorico
import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteHistorico.antecedenteHistorico
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class AntecedenteHistoricoByAtendProfQuery(private val dao: DAO) {
  /**
   * Querydsl fetchOne throws NonUniqueResultException when several rows match, so the caller gets
   * an exception rather than an arbitrary pick.
   */
  fun execute(atendProfId: Long): AntecedenteHistorico? =
      dao.queryFactory()
          .selectFrom(antecedenteHistorico)
          .where(antecedenteHistorico.atendProf().id.eq(atendProfId))
          .fetchOne()
}
