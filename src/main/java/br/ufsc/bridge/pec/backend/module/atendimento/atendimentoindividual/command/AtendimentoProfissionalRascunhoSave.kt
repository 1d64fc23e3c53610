/*
 * Replaces the draft of a professional attendance by first removing any existing draft through the
 * delete command, then building and persisting a new draft that holds the raw input string.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.RascunhoAtendimentoProfissional
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class AtendimentoProfissionalRascunhoSave(
    private val dao: DAO,
    private val atendimentoProfissionalRascunhoDelete: AtendimentoProfissionalRascunhoDelete
) {

    fun execute(
        atendimentoProfissionalId: Long,
        input: String
    ): RascunhoAtendimentoProfissional {
        // Deleting first means repeated saves through this path overwrite the draft instead of
        // adding more rows.
        atendimentoProfissionalRascunhoDelete.execute(atendimentoProfissionalId)

        val rascunhoAtendimento = RascunhoAtendimentoProfissional().also {
           // The attendance is linked by id through getReference rather than by a loaded entity.
           it.atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
            it.rascunho = input
        }

        dao.persist(rascunhoAtendimento)
        return rascunhoAtendimento
    }

}
