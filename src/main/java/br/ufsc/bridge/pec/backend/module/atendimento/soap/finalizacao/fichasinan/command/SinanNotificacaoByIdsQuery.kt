/*
 * Loads the SINAN notification entities whose ids are listed. Ids with no notification are simply
 * absent, and no order is set.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command

import br.gov.bradebex.esus.model.res.SinanNotificacao
import br.gov.bradebex.esus.model.res.q4.QSinanNotificacao
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class SinanNotificacaoByIdsQuery(
    private val dao: DAO,
) {
    fun execute(ids: List<Long>): List<SinanNotificacao> =
        dao.queryFactory().selectFrom(QSinanNotificacao.sinanNotificacao)
            .where(QSinanNotificacao.sinanNotificacao.id.`in`(ids))
            .fetch()
}
