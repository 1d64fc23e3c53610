/*
 * Lists the active problems and conditions of a record group and converts each one into a print
 * DTO. The order from ProblemaService, descending by start date, is kept.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.ProblemasCondicoesImpressaoAcompanhamentoDto
import br.ufsc.bridge.pec.backend.module.problema.service.ProblemaService
import java.util.Date
import org.springframework.stereotype.Service

@Service
class ProblemasCondicoesImpressaoAcompanhamentoService(
    private val problemaService: ProblemaService,
) {

    fun getProblemasCondicoes(
        prontuarioGrupoId: Long,
        dum: Date?,
    ): List<ProblemasCondicoesImpressaoAcompanhamentoDto> {
        // An empty result from the service yields an empty list. The dum value, including null, is
        // passed unchanged to every conversion.
        return problemaService.getProblemasAtivosOrderByDataInicioDescByProntuarioId(prontuarioGrupoId)
            .map {
                AcompanhamentoPreNatalImpressaoConverter.toProblemasCondicoesImpressaoAcompanhamentoDto(
                    it,
                    dum,
                )
            }
    }

}
