/*
 * Narrows a query rooted at QAtendimentoProfissional.atendimentoProfissional to attendances whose
 * evaluation or linked problems carry given CID-10 or CIAP codes. It adds the joins to the
 * caller's query and then one where clause, so the query must already select from that root alias.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEvolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.q4.QProblema
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.model.ciap.q4.QCiap
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import com.querydsl.core.BooleanBuilder
import com.querydsl.jpa.impl.JPAQuery

object AtendimentoProfissionalByProblemaCidCiapFilter {

  fun apply(query: JPAQuery<*>, cid10s: Collection<String>, ciaps: Collection<String>) {
    // With both lists empty the query is left untouched, so no joins or filter are added.
    if (cid10s.isEmpty() && ciaps.isEmpty()) {
      return
    }

    // Inner join, so only attendances with at least one evaluation CIAP/CID row survive, even when
    // the match comes through a problem.
    query.join(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid).on(
      QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.atendimentoProfissional().id
        .eq(QAtendimentoProfissional.atendimentoProfissional.id)
    )

    query.leftJoin(QProblemaEvolucao.problemaEvolucao).on(
      QProblemaEvolucao.problemaEvolucao.atendimentoProfissional().id
        .eq(QAtendimentoProfissional.atendimentoProfissional.id)
    )

    query.leftJoin(QProblema.problema).on(
      QProblemaEvolucao.problemaEvolucao.coUnicoProblema.eq(QProblema.problema.coUnicoProblema)
    )

    query.leftJoin(QCid10.cid10).on(
      QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.cid10().id.eq(QCid10.cid10.id)
        .or(
          QProblema.problema.cid10().id.eq(QCid10.cid10.id)
        )
    )

    query.leftJoin(QCiap.ciap).on(
      QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.ciap().id.eq(QCiap.ciap.id)
        .or(
          QProblema.problema.ciap().id.eq(QCiap.ciap.id)
        )
    )

    // Codes are OR-ed: a row passes if its CID is in cid10s or its CIAP is in ciaps, and an empty
    // list adds no term.
    val condicaoCidCiap = BooleanBuilder()

    cid10s.isNotEmpty {
      condicaoCidCiap.or(QCid10.cid10.codigoCid10.`in`(cid10s))
    }

    ciaps.isNotEmpty {
      condicaoCidCiap.or(QCiap.ciap.codigoCiap.`in`(ciaps))
    }

    query.where(condicaoCidCiap)
  }

}
