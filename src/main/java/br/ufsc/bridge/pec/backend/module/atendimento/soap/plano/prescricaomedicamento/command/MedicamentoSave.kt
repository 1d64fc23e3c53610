/*
 * Creates a medicine entered by hand. It computes the next id from the current maximum, fills the
 * fields from the input through fill, and persists the result.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command

import br.gov.bradebex.esus.model.res.receita.FormaFarmaceutica
import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamento
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.RegistroManualMedicamentoInput
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Saves a medicine that the professional wrote by hand, outside the catalogue. The catalogue
 * ships its own ids, so a new one takes the next id after the highest.
 */
@Repository
class MedicamentoSave(
    private val dao: DAO,
) {
    fun execute(input: RegistroManualMedicamentoInput): Medicamento {
        val medicamento = Medicamento()
        // An empty table gives a null max, so the first id is 1. With a highest id of 120, the new
        // medicine gets 121.
        medicamento.id = (dao.queryFactory().select(QMedicamento.medicamento.id.max()).from(QMedicamento.medicamento).fetchOne() ?: 0L) + 1
        fill(dao, medicamento, input)
        dao.persist(medicamento)
        return medicamento
    }

    companion object {
        /**
         * Also used by MedicamentoUpdate, so saving and updating a manual medicine write the same
         * four fields.
         */
        internal fun fill(dao: DAO, medicamento: Medicamento, input: RegistroManualMedicamentoInput) {
            medicamento.principioAtivo = input.medicamentoText
            // Keeps a lowercase copy of the text next to the original; a null text leaves both
            // fields null.
            medicamento.principioAtivoFiltro = input.medicamentoText?.lowercase()
            medicamento.concentracao = input.concentracao
            // getReference links the pharmaceutical form by id without loading it.
            medicamento.formaFarmaceutica = dao.getReference(FormaFarmaceutica::class.java, input.formaFarmaceutica)
        }
    }
}
