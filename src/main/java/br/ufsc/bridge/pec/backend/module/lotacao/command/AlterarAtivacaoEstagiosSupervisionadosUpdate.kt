/*
 * Sets the active flag of every internship under one supervising lotação in a single pass over the
 * loaded entities.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio
import org.springframework.stereotype.Repository

@Repository
class AlterarAtivacaoEstagiosSupervisionadosUpdate(private val dao: DAO) {

    /**
     * Turns on or off every estágio that this lotação supervises; gives how many.
     */
    fun execute(lotacaoSupervisoraId: Long, ativo: Boolean): Int {
        val estagios = dao.queryFactory()
            .selectFrom(QEstagio.estagio)
            .where(QEstagio.estagio.lotacaoSupervisora().id.eq(lotacaoSupervisoraId))
            .fetch()
        // The changes are made on the loaded entities with no explicit save; the count includes
        // internships already in the requested state.
        estagios.forEach { it.ativo = ativo }
        return estagios.size
    }
}
