/*
 * Batch loader for PrincipioAtivo: one service call for the key set, then associateBy on each
 * row's id; e.g. keys {1, 2} with only row 1 found give a one-entry map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader

import br.gov.bradebex.esus.model.res.receita.PrincipioAtivo
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class PrincipioAtivoByIdLoader(private val service: MedicamentosService) : Loader<Long, PrincipioAtivo> {
    override fun execute(keys: Set<Long>): Map<Long, PrincipioAtivo> = service.getPrincipioAtivoByIds(keys).associateBy { it.id }
}
