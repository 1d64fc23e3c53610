/*
 * Loads the single vacinacao linked to an atendimento profissional, or null when none is linked.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao

import org.springframework.stereotype.Repository

@Repository
class VacinacaoByAtendimentoProfissionalIdQuery(
        private val dao: DAO
) {

    fun execute(atendimentoProfissionalId: Long): Vacinacao? {
        // fetchOne expects at most one match, and Querydsl throws when several vacinacao rows
        // share the atendimento.
        return dao.queryFactory().selectFrom(QVacinacao.vacinacao)
                .where(QVacinacao.vacinacao.atendProf().id.eq(atendimentoProfissionalId))
                .fetchOne()
    }

}
