/*
 * Walks from the professional attendance through its attendance and record to the citizen in one
 * select; fetchOne gives null when the id matches no row.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao

import org.springframework.stereotype.Repository

@Repository
class CidadaoByAtendimentoProfissionalIdQuery(
    private val dao: DAO,
) {
    /**
     * The citizen attended, or null when the professional attendance is unknown.
     */
    fun execute(atendimentoProfissionalId: Long): Cidadao? {
        val atendProf = QAtendimentoProfissional.atendimentoProfissional
        return dao.queryFactory().select(atendProf.atendimento().prontuario().cidadao()).from(atendProf)
            .where(atendProf.id.eq(atendimentoProfissionalId))
            .fetchOne()
    }
}
