/*
 * Creates one procedure row per id in the list, each pointing at the same professional attendance.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command

import br.gov.bradebex.esus.model.res.AtendimentoProcedimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.Procedimento

import org.springframework.stereotype.Repository

/**
 * Records the administrative procedures of the finalization, one row per procedure id.
 */
@Repository
class AtendimentoProcedimentoSave(
    private val dao: DAO,
) {
    fun execute(procedimentos: List<Long>, atendimentoProfissionalId: Long) {
        // An empty list persists nothing, and a repeated id gives a repeated row; nothing here
        // checks for rows already saved.
        procedimentos.forEach { procedimentoId ->
            val atendimentoProcedimento = AtendimentoProcedimento()
            // Both links are set by reference from the ids.
            atendimentoProcedimento.atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
            atendimentoProcedimento.procedimento = dao.getReference(Procedimento::class.java, procedimentoId)
            dao.persist(atendimentoProcedimento)
        }
    }
}
