/*
 * Offers two overloads. One reloads the prescription by input.id and refills it; the other
 * persists an entity the caller has already changed.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.ReceitaMedicamentoInput
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Updates a medication prescription already saved, from an input that names it by id, or as an
 * entity changed by the caller.
 */
@Repository
class ReceitaMedicamentoUpdate(
    private val dao: DAO,
) {
    /**
     * Every field is replaced through ReceitaMedicamentoSave.fill, so the input must carry the
     * whole prescription, not only the changed parts.
     */
    fun execute(input: ReceitaMedicamentoInput): ReceitaMedicamento =
        ReceitaMedicamentoSave.fill(dao, dao.safeFind(ReceitaMedicamento::class.java, input.id), input)

    /**
     * Used when the caller edits fields directly, for example after an interruption.
     */
    fun execute(receita: ReceitaMedicamento): ReceitaMedicamento {
        dao.persist(receita)
        return receita
    }
}
