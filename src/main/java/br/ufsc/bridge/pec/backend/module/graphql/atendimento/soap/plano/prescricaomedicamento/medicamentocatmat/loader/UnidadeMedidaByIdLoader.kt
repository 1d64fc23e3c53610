/*
 * Resolves units of measure for many ids at once: the service returns the rows for the set, and
 * associateBy turns them into an id-to-UnidadeMedida map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader

import br.gov.bradebex.esus.model.res.receita.UnidadeMedida
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class UnidadeMedidaByIdLoader(private val service: MedicamentosService) : Loader<Long, UnidadeMedida> {
    override fun execute(keys: Set<Long>): Map<Long, UnidadeMedida> = service.getUnidadeMedidaByIds(keys).associateBy { it.id }
}
