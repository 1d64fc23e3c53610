/*
 * Deletes, in one statement, every SINAN notification link recorded in one professional
 * attendance.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command

import br.gov.bradebex.esus.model.res.q4.QSinanNotificacaoEvolucao
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Removes the SINAN notifications recorded in a professional attendance; returns how many went.
 */
@Repository
class SinanNotificacaoEvolucaoByAtendimentoProfissionalIdDelete(
    private val dao: DAO,
) {
    fun execute(atendimentoProfissionalId: Long): Long {
        val evolucao = QSinanNotificacaoEvolucao.sinanNotificacaoEvolucao
        // The filter is only by attendance, so all its notifications go; a count of 0 means it had
        // none.
        return dao.queryFactory().delete(evolucao)
            .where(evolucao.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .execute()
    }
}
