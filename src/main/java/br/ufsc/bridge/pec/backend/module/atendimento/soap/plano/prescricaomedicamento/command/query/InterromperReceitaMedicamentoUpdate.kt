/*
 * Sets the three interruption fields on a prescription the caller already holds, then persists it.
 * The tratamentoInterrompido flag is what naoInterrompido in
 * ListaMedicamentoAtivoConcluidoPagingQuery tests.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.data.DAO

import java.util.Date

import org.springframework.stereotype.Repository

/**
 * Marks a prescription as interrupted, with the reason and the moment.
 */
@Repository
class InterromperReceitaMedicamentoUpdate(
    private val dao: DAO,
) {
    fun execute(receita: ReceitaMedicamento, justificativa: String, dtInterrupcao: Date) {
        receita.tratamentoInterrompido = true
        receita.justificativaInterrupcao = justificativa
        receita.dtInterrupcao = dtInterrupcao
        dao.persist(receita)
    }
}
