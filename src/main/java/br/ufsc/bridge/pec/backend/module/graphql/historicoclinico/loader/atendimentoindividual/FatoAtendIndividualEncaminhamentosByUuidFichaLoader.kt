/*
 * Loads the individual-care referral records for a batch of ficha UUIDs through
 * FatoEncaminhamentoService and groups them by each record's ficha UUID.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.dw.service.FatoEncaminhamentoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualEncaminhamentos

import org.springframework.stereotype.Component

@Component
class FatoAtendIndividualEncaminhamentosByUuidFichaLoader(
    private val service: FatoEncaminhamentoService
) : Loader<String, List<FatoAtendIndividualEncaminhamentos>> {

    override fun execute(keys: Set<String>): Map<String, List<FatoAtendIndividualEncaminhamentos>> {
        // groupBy creates keys only for UUIDs that have records, so a requested UUID with no
        // referrals has no entry in the returned map.
        return service.getAtendIndividualByUuidFicha(keys).groupBy { it.nuUuidFicha }
    }
}
