/*
 * Finds the unidade de saúde id of the lotação that an agenda closure belongs to, by joining the
 * closure to its lotação.
 */
package br.ufsc.bridge.pec.backend.module.fechamento.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QFechamentoAgenda
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import org.springframework.stereotype.Component

@Component
class UnidadeSaudeIdByFechamentoIdQuery(private val dao: DAO) {

    /**
     * Returns null when no closure has this id. The registroAtivo flag is not checked, so inactive
     * closures resolve too.
     */
    fun execute(fechamentoId: Long): Long? = dao.queryFactory()
        .select(QLotacao.lotacao.unidadeSaude().id)
        .from(QFechamentoAgenda.fechamentoAgenda)
        .join(QFechamentoAgenda.fechamentoAgenda.lotacao(), QLotacao.lotacao)
        .where(QFechamentoAgenda.fechamentoAgenda.id.eq(fechamentoId))
        .fetchOne()
}
