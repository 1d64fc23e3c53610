/*
 * Persists one care-plan row per call, attached to the observation link of the professional
 * attendance.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.observacao.command

import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoPlanoCuidado
import br.gov.bradebex.esus.model.res.observacao.AtendProfissionalObservacao
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository
import java.time.Instant

/**
 * Writes the plan's text of an attendance in observation as a care plan of that professional
 * attendance, dated when the attendance ended.
 */
@Repository
class PlanoCuidadoSave(private val dao: DAO) {

    fun execute(descricao: String, dataDescricao: Instant, atendimentoProfissionalId: Long): AtendObservacaoPlanoCuidado =
        AtendObservacaoPlanoCuidado().also {
            // The link row is taken by the professional attendance's id, so that link must already
            // exist for the attendance. getReference uses only the id and does not load the row.
            it.atendProfissionalObservacao = dao.getReference(AtendProfissionalObservacao::class.java, atendimentoProfissionalId)
            it.descricao = descricao
            it.dataDescricao = dataDescricao
            dao.persist(it)
        }
}
