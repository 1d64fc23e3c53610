/*
 * Loads the medicine named by input.id and overwrites its fields through MedicamentoSave.fill. No
 * persist call is made; the loaded entity carries the changes.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command

import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.RegistroManualMedicamentoInput
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Updates a medicine written by hand; the id must name one already saved.
 */
@Repository
class MedicamentoUpdate(
    private val dao: DAO,
) {
    fun execute(input: RegistroManualMedicamentoInput): Medicamento {
        // The input id must name a saved row, since the result is not nullable.
        val medicamento = dao.safeFind(Medicamento::class.java, input.id)
        MedicamentoSave.fill(dao, medicamento, input)
        return medicamento
    }
}
