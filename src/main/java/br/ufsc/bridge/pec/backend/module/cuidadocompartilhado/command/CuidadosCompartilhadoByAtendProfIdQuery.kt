/*
 * Finds the shared cares by the id of the professional attendance that opened them, the link that
 * CuidadoCompartilhadoPlanoSave sets.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * No ordering is set, so the row order is not fixed; an id with no shared care gives an empty
 * list.
 */
@Repository
class CuidadosCompartilhadoByAtendProfIdQuery(private val dao: DAO) {

    /**
     * The shared cares that the professional attendance started.
     */
    fun execute(atendimentoProfissionalId: Long): List<CuidadoCompartilhado> =
        dao.queryFactory()
            .selectFrom(QCuidadoCompartilhado.cuidadoCompartilhado)
            .where(QCuidadoCompartilhado.cuidadoCompartilhado.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .fetch()
}
