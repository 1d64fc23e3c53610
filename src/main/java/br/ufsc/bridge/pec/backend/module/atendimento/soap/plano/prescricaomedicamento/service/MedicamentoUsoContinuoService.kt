/*
 * Saves a continuous-use medication entry for a patient record, keeping at most one entry per
 * medication and record through this path. It first looks up an existing entry by the
 * prescription's medication id and the record id. If one is found, that entry is updated with the
 * new prescription and keeps its own id. Otherwise a new entry is created that is linked to the
 * record. Either way, the caller receives the resulting MedicamentoUsoContinuo.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service

import br.gov.bradebex.esus.model.res.receita.MedicamentoUsoContinuo
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.crud.MedicamentoUsoContinuoCRUD
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.MedicamentoUsoContinuoByMedicamentoIdAndProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.MedicamentoUsoContinuoInput
import br.ufsc.bridge.pec.backend.util.notNull
import org.springframework.stereotype.Service

@Service
class MedicamentoUsoContinuoService(
    val medicamentoUsoContinuoCRUD: MedicamentoUsoContinuoCRUD,
    val medicamentoUsoContinuoByMedicamentoIdAndProntuarioIdQuery: MedicamentoUsoContinuoByMedicamentoIdAndProntuarioIdQuery
) {

    fun save(receita: ReceitaMedicamento, prontuarioId: Long): MedicamentoUsoContinuo {
        // The lambda runs only when the lookup finds an entry, and it passes that entry's id to
        // update. When this chain yields null, the elvis falls through to save, which receives
        // prontuarioId instead of an id.
        return medicamentoUsoContinuoByMedicamentoIdAndProntuarioIdQuery.execute(
            medicamentoId = receita.medicamento.id,
            prontuarioId = prontuarioId
        ).notNull { medicamentoUsoContinuo ->
            medicamentoUsoContinuoCRUD.update(
                medicamentoUsoContinuoInput = MedicamentoUsoContinuoInput(
                    id = medicamentoUsoContinuo.id,
                    receita = receita
                )
            )
        } ?: medicamentoUsoContinuoCRUD.save(
            medicamentoUsoContinuoInput = MedicamentoUsoContinuoInput(
                prontuarioId = prontuarioId,
                receita = receita
            )
        )
    }
}
