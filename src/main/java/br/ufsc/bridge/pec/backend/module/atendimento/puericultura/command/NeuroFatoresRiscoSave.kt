/*
 * Appends one risk-factor evolution per input to a professional attendance, referencing the
 * attendance and the factor detail by id. An empty list saves nothing.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.neuro.fatorrisco.NeuroFatorRiscoDetalhe
import br.gov.bradebex.esus.model.res.neuro.fatorrisco.NeuroFatorRiscoEvolucao
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.AvaliacaoDesenvolvimentoInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Saves the new status of each evaluated risk factor as an evolution of the attendance; the last
 * evolution of a factor on the prontuário's group is its current status.
 */
@Repository
class NeuroFatoresRiscoSave(
    private val dao: DAO
) {

    fun execute(fatoresRisco: List<AvaliacaoDesenvolvimentoInput>, atendimentoProfissionalId: Long, prontuarioId: Long) {
        // Each input becomes its own row, so a factor listed twice gets two evolutions in the same
        // attendance.
        fatoresRisco.forEach { input ->
            dao.persist(NeuroFatorRiscoEvolucao().apply {
                atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
                fatorRiscoDetalhe = dao.getReference(NeuroFatorRiscoDetalhe::class.java, input.id)
                // Only the status is kept here; input.alcancadoComMeses and alcancadoComAnos are
                // not read.
                statusAvaliacao = input.status
            })
        }
    }
}
