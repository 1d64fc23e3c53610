/*
 * Finds the health unit of an actor role by trying the lotação table, then the estágio table, with
 * the same id.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import org.springframework.stereotype.Repository

@Repository
class UnidadeSaudeIdByAtorPapelIdQuery(private val dao: DAO) {

    /**
     * The health unit of the lotação or estágio with this id; null for any other access or none.
     */
    fun execute(atorPapelId: Long?): Long? = if (atorPapelId == null) null else
        dao.queryFactory().select(QLotacao.lotacao.unidadeSaudeId).from(QLotacao.lotacao)
            .where(QLotacao.lotacao.id.eq(atorPapelId)).fetchFirst()
            ?: dao.queryFactory().select(QEstagio.estagio.unidadeSaudeId).from(QEstagio.estagio)
                .where(QEstagio.estagio.id.eq(atorPapelId)).fetchFirst()
}
