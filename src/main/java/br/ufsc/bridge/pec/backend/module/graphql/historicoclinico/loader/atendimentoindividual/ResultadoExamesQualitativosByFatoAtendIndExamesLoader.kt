/*
 * Resolves exam fact ids to qualitative exam result options. All of the work is handed to
 * FatoAtendIndividualExamesService.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.gov.bradebex.esus.model.res.enums.OpcoesResultadoExameQualitativoDbEnum
import br.ufsc.bridge.pec.backend.dw.service.FatoAtendIndividualExamesService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class ResultadoExamesQualitativosByFatoAtendIndExamesLoader(
    private val service: FatoAtendIndividualExamesService,
) : Loader<Long, OpcoesResultadoExameQualitativoDbEnum> {

    /**
     * The returned map comes straight from the service, with no filtering or reshaping here.
     */
    override fun execute(keys: Set<Long>): Map<Long, OpcoesResultadoExameQualitativoDbEnum> {
        return service.getResultadoExameQualitativoById(keys)
    }
}
