/*
 * Loads Medicamento rows for many ids in one MedicamentosService call and indexes them by their
 * own id; an id with no row stays out of the map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader

import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class MedicamentoByIdLoader(private val service: MedicamentosService) : Loader<Long, Medicamento> {
    override fun execute(keys: Set<Long>): Map<Long, Medicamento> = service.getMedicamentoByIds(keys).associateBy { it.id }
}
