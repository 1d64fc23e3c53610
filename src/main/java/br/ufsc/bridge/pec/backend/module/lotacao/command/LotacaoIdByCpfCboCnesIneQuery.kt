/*
 * Finds the id of the lotação that matches a professional's CPF, a CBO 2002 code, a health unit's
 * CNES and, optionally, a team INE, all checked in one QueryDSL query. It returns null when no
 * lotação matches.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command

import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

@Repository
class LotacaoIdByCpfCboCnesIneQuery(
  private val dao: DAO
) {

  fun execute(cpf: String, cbo2002: String, cnes: String, ine: String?): Long? {
    return dao.queryFactory()
        .select(QLotacao.lotacao.id)
        .from(QLotacao.lotacao)
        .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
        .join(QLotacao.lotacao.cbo(), QCbo.cbo)
        .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
        .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
        .where(QProfissional.profissional.cpf.eq(cpf))
        .where(QCbo.cbo.cbo2002.eq(cbo2002))
        .where(
            ine.isNull { QEquipe.equipe.ine.isNull() }
                ?: QEquipe.equipe.ine.eq(ine)
        )
        .where(QUnidadeSaude.unidadeSaude.cnes.eq(cnes))
        .fetchOne()
  }
}
