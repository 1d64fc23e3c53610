/*
 * Reads one citizen's stCompartilhaProntuario flag by id as a Boolean; a missing row or a null
 * column both give false through the == true comparison.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import org.springframework.stereotype.Repository

@Repository
class CidadaoCompartilhaProntuarioQuery(
  private val dao: DAO
) {

  fun execute(cidadaoId: Long): Boolean =
    dao.queryFactory()
      .select(QCidadao.cidadao.stCompartilhaProntuario)
      .from(QCidadao.cidadao)
      .where(
        QCidadao.cidadao.id.eq(cidadaoId)
      ).fetchOne() == true
}
