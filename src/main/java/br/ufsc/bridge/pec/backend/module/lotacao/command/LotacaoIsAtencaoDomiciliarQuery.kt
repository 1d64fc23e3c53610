/*
 * Reads the description of the team type linked to a lotação, then passes it to
 * DescricaoTipoEquipeEnum.isEmapOuEmad, which returns the result.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.DescricaoTipoEquipeEnum
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import org.springframework.stereotype.Component

@Component
class LotacaoIsAtencaoDomiciliarQuery(private val dao: DAO) {

    fun execute(lotacaoId: Long?) : Boolean {
        // Both joins are inner joins, so a lotação without a team, or an id with no row, gives
        // null here rather than an exception.
        val tipoEquipe: String? = dao.queryFactory()
                .select(QTipoEquipe.tipoEquipe.descricao)
                .from(QLotacao.lotacao)
                .join(QLotacao.lotacao.equipe(), QEquipe.equipe)
                .join(QEquipe.equipe.tipoEquipe(), QTipoEquipe.tipoEquipe)
                .where(QLotacao.lotacao.id.eq(lotacaoId))
                .fetchOne()

        return DescricaoTipoEquipeEnum.isEmapOuEmad(tipoEquipe)
    }

}
