/*
 * Collects a record's prenatal exam results for the printout. It loads the results from the
 * prenatal follow-up service, then fetches the specific results keyed by those results'
 * exam-result ids. Both lists are handed to the shared print converter, which builds the DTOs.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.ResultadoExameImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.service.AcompanhamentoPreNatalService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.ResultadoExameEspecificoService
import org.springframework.stereotype.Service
import java.time.LocalDate

@Service
class ResultadosExamesImpressaoPreNatalService(
    private val acompanhamentoPreNatalService: AcompanhamentoPreNatalService,
    private val resultadoExameEspecificoService: ResultadoExameEspecificoService,
) {

    fun getResultadosExames(prontuarioId: Long, dataInicioGestacao: LocalDate?): List<ResultadoExameImpressaoPreNatalDto> {
        val resultados = acompanhamentoPreNatalService.getResultadosExamesPreNatal(prontuarioId, dataInicioGestacao)

        // Returning early skips the specific-result lookup when there is nothing to look up.
        if (resultados.isEmpty()) {
            return emptyList()
        }

        // The ids are gathered into a set, so an id shared by several results is requested only
        // once.
        val resultadosEspecificos = resultadoExameEspecificoService.resultadoExameEspecificoByResultadoExameIds(resultados.map { it.idResultadoExame }.toSet())

        return AcompanhamentoPreNatalImpressaoConverter.toResultadosExamesImpressaoDto(resultados, resultadosEspecificos)
    }
}
