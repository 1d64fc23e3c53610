/*
 * A Spring repository with one query: execute loads the Atendimento with the given id through the
 * DAO's safeFind and returns it as a non-null Atendimento.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class AtendimentoByIdQuery(private val dao: DAO) {

    fun execute(atendimentoId: Long): Atendimento {
        return dao.safeFind(Atendimento::class.java, atendimentoId)
    }

}
