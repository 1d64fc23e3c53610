/*
 * Reads only the kind of one exam request, by joining from the request to its kind, without
 * returning the request itself.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query

import br.gov.bradebex.esus.model.res.exame.TipoExame
import br.gov.bradebex.esus.model.res.exame.q4.QRequisicaoExame
import br.gov.bradebex.esus.model.res.exame.q4.QTipoExame
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The kind of an exam request; null when the request is not found.
 */
@Repository
class TipoExameBySolicitacaoExameIdQuery(private val dao: DAO) {
    /**
     * fetchFirst returns at most one row. The result is null when no request has this id, and also
     * when the inner join finds no kind for it.
     */
    fun execute(solicitacaoExameId: Long): TipoExame? =
        dao.queryFactory()
            .select(QTipoExame.tipoExame)
            .from(QRequisicaoExame.requisicaoExame)
            .join(QRequisicaoExame.requisicaoExame.tipoExame(), QTipoExame.tipoExame)
            .where(QRequisicaoExame.requisicaoExame.id.eq(solicitacaoExameId))
            .fetchFirst()
}
