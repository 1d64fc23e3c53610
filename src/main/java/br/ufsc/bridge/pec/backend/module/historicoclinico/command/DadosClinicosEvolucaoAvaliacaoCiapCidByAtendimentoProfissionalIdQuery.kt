/*
 * Loads every evolucaoAvaliacaoCiapCid row of one atendimentoProfissional id, together with the
 * ciap, cid10 and cid11 codes and names it references, as DTOs. The select helper binds each
 * joined column to a DTO property. The left joins keep rows where some of those references are
 * absent.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.gov.bradebex.esus.model.res.q4.QEvolucaoAvaliacaoCiapCid
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.DadosClinicosEvolucaoAvaliacaoCiapCidDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.ciap.q4.QCiap
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import br.ufsc.bridge.pec.model.cid11.q4.QCid11
import org.springframework.stereotype.Repository

@Repository
class DadosClinicosEvolucaoAvaliacaoCiapCidByAtendimentoProfissionalIdQuery(
  private val dao: DAO
) {

  /**
   * Returns one DTO per matching row, in whatever order the database gives, since no orderBy is
   * applied; an id with no rows yields an empty list.
   */
  fun execute(atendimentoProfissionalId: Long): List<DadosClinicosEvolucaoAvaliacaoCiapCidDto> =
    dao.queryFactory()
      .select(
        select(DadosClinicosEvolucaoAvaliacaoCiapCidDto::class) {
          bind(
            QCiap.ciap.codigoCiap,
            DadosClinicosEvolucaoAvaliacaoCiapCidDto::ciapCodigo
          )
          bind(
            QCiap.ciap.descricao,
            DadosClinicosEvolucaoAvaliacaoCiapCidDto::ciapDescricao
          )
          // Because of the left join on cid10 below, these bound values come back null for a row
          // with no cid10 link; the same holds for the ciap and cid11 bindings.
          bind(
            QCid10.cid10.codigoCid10,
            DadosClinicosEvolucaoAvaliacaoCiapCidDto::cid10Codigo
          )
          bind(
            QCid10.cid10.nomeCid10,
            DadosClinicosEvolucaoAvaliacaoCiapCidDto::cid10Nome,
          )
          bind(
            QCid11.cid11.codigoCid11,
            DadosClinicosEvolucaoAvaliacaoCiapCidDto::cid11Codigo,
          )
          bind(
            QCid11.cid11.nomeCid11,
            DadosClinicosEvolucaoAvaliacaoCiapCidDto::cid11Nome,
          )
        }
      ).from(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid)
      .leftJoin(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.ciap(), QCiap.ciap)
      .leftJoin(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.cid10(), QCid10.cid10)
      .leftJoin(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.cid11(), QCid11.cid11)
      .where(
        QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.atendimentoProfissional().id
          .eq(atendimentoProfissionalId)
      )
      .fetch()
}
