/*
 * Keeps the continuous-use entry that links a record to a prescription. save creates and persists
 * a new entry. update reloads an entry by id and changes only its prescription.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.crud

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.receita.MedicamentoUsoContinuo
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.MedicamentoUsoContinuoInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class MedicamentoUsoContinuoCRUD(private val dao: DAO) {

    fun save(medicamentoUsoContinuoInput: MedicamentoUsoContinuoInput): MedicamentoUsoContinuo =
        MedicamentoUsoContinuo().apply {
            // The record is linked by a reference that is not loaded; the prescription is the
            // entity the input already carries.
            prontuario = dao.getReference(Prontuario::class.java, medicamentoUsoContinuoInput.prontuarioId)
            receitaMedicamento = medicamentoUsoContinuoInput.receita
            dao.persist(this)
        }

    fun update(medicamentoUsoContinuoInput: MedicamentoUsoContinuoInput): MedicamentoUsoContinuo =
        dao.safeFind(MedicamentoUsoContinuo::class.java, medicamentoUsoContinuoInput.id).apply {
            // The record stays as it was saved, and no persist call is made here.
            receitaMedicamento = medicamentoUsoContinuoInput.receita
        }
}
