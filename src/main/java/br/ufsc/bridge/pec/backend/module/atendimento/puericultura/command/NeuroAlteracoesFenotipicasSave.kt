/*
 * Appends one phenotypic-change evolution per input to a professional attendance. Nothing is read
 * or updated, so each call only adds rows, and an empty list adds none.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.NeuroAlteracaoFenotipicaDetalhe
import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.NeuroAlteracaoFenotipicaEvolucao
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.AvaliacaoDesenvolvimentoInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Saves the new status of each evaluated phenotypic change as an evolution of the attendance; the
 * last evolution of a change on the prontuário's group is its current status.
 */
@Repository
class NeuroAlteracoesFenotipicasSave(
    private val dao: DAO
) {

    fun execute(alteracoesFenotipicas: List<AvaliacaoDesenvolvimentoInput>, atendimentoProfissionalId: Long, prontuarioId: Long) {
        // A repeated id in the list gives repeated evolutions for the same change in this
        // attendance.
        alteracoesFenotipicas.forEach { input ->
            dao.persist(NeuroAlteracaoFenotipicaEvolucao().apply {
                atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
                alteracaoFenotipicaDetalhe = dao.getReference(NeuroAlteracaoFenotipicaDetalhe::class.java, input.id)
                // The status is copied as given. The item is referenced by input.id, which must be
                // a phenotypic-change detail id.
                statusAvaliacao = input.status
            })
        }
    }
}
