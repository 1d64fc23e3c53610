/*
 * Fetches the OBM code of every requested id in one MedicamentosService call and maps each id to
 * the codigoObm string alone, dropping the rest of the row.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader

import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class CodigoObmByIdLoader(private val service: MedicamentosService) : Loader<Long, String> {
    override fun execute(keys: Set<Long>): Map<Long, String> = service.getCodigoObmByIds(keys).associate { it.id to it.codigoObm }
}
