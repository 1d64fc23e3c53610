/*
 * For each evaluated milestone, it first persists an evolution that carries the status and the age
 * reached. It then finds the milestone row of this exact prontuário for that detail, creating the
 * row when it is missing, and points the row's last evolution at the new evolution.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.neuro.marco.NeuroMarco
import br.gov.bradebex.esus.model.res.neuro.marco.NeuroMarcoDetalhe
import br.gov.bradebex.esus.model.res.neuro.marco.NeuroMarcoEvolucao
import br.gov.bradebex.esus.model.res.neuro.marco.q4.QNeuroMarco.neuroMarco
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.AvaliacaoDesenvolvimentoInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Saves each evaluated development milestone as an evolution of the attendance and makes it the
 * last evolution of the prontuário's milestone, which is created on its first evaluation.
 */
@Repository
class NeuroMarcoDesenvolvimentoSave(
    private val dao: DAO
) {

    fun execute(marcos: List<AvaliacaoDesenvolvimentoInput>, atendimentoProfissionalId: Long, prontuarioId: Long) {
        marcos.forEach { input ->
            val evolucao = NeuroMarcoEvolucao().apply {
                atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
                marcoDetalhe = dao.getReference(NeuroMarcoDetalhe::class.java, input.id)
                statusAvaliacao = input.status
                alcancadoComMeses = input.alcancadoComMeses
                alcancadoComAnos = input.alcancadoComAnos
            }
            dao.persist(evolucao)
            // The lookup matches the given prontuário id alone. When the list repeats a detail,
            // the later input is the one left as the last evolution.
            val marco = dao.queryFactory().selectFrom(neuroMarco)
                .where(neuroMarco.prontuario().id.eq(prontuarioId), neuroMarco.marcoDetalhe().id.eq(input.id))
                .fetchFirst()
                ?: NeuroMarco().apply {
                    // The new milestone reuses the evolution's detail reference instead of taking
                    // a second one.
                    marcoDetalhe = evolucao.marcoDetalhe
                    prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
                    dao.persist(this)
                }
            marco.ultimaEvolucao = evolucao
        }
    }
}
