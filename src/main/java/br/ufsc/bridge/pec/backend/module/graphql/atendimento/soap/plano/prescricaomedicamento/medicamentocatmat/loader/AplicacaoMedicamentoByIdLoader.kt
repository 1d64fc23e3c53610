/*
 * Batch loader that fetches the AplicacaoMedicamento rows for a whole set of ids in one
 * MedicamentosService call and keys them by each row's own id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader

import br.gov.bradebex.esus.model.res.receita.AplicacaoMedicamento
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class AplicacaoMedicamentoByIdLoader(private val service: MedicamentosService) : Loader<Long, AplicacaoMedicamento> {
    /**
     * An id with no row stays out of the map; if two rows share an id, associateBy keeps the last.
     */
    override fun execute(keys: Set<Long>): Map<Long, AplicacaoMedicamento> = service.getAplicacaoMedicamentoByIds(keys).associateBy { it.id }
}
