/*
 * Loads the dental-care referral records for a batch of ficha UUIDs through
 * FatoEncaminhamentoService and groups them by each record's ficha UUID.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.dw.service.FatoEncaminhamentoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoEncaminhamentos

import org.springframework.stereotype.Component

@Component
class FatoAtendOdontoEncaminhamentosByUuidFichaLoader(
    private val service: FatoEncaminhamentoService
) : Loader<String, List<FatoAtendOdontoEncaminhamentos>> {

    override fun execute(keys: Set<String>): Map<String, List<FatoAtendOdontoEncaminhamentos>> {
        // A requested UUID with no records is absent from the result, since groupBy creates keys
        // only for values that occur.
        return service.getAtendOdontoByUuidFicha(keys).groupBy { it.nuUuidFicha }
    }
}
