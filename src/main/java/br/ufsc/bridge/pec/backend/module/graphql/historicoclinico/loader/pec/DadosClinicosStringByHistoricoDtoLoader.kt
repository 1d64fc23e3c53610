/*
 * Builds a map from each given HistoricoDto to its clinical data text, picking the
 * DadosClinicosHistoricoService call per entry by whether it is flagged as a recent attendance.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.ufsc.bridge.pec.backend.integration.StatusProcessamentoHistoricoPecService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.service.DadosClinicosHistoricoService
import org.springframework.stereotype.Component

@Component
class DadosClinicosStringByHistoricoDtoLoader(
    private val statusProcessamentoHistoricoPecService: StatusProcessamentoHistoricoPecService,
    private val dadosClinicosHistoricoService: DadosClinicosHistoricoService
) : Loader<HistoricoDto, String?> {
    override fun execute(historicos: Set<HistoricoDto>): Map<HistoricoDto, String?> {
        val dadosClinicosByHistorico = mutableMapOf<HistoricoDto, String?>()
        for (historico in historicos) {
            if (historico.isAtendRecente) {
                dadosClinicosByHistorico[historico] =
                    dadosClinicosHistoricoService.getDadosClinicosAtendimentosRecentes(historico)
            } else if (statusProcessamentoHistoricoPecService.statusProcessamentoHistorico) {
                dadosClinicosByHistorico[historico] =
                    dadosClinicosHistoricoService.getDadosClinicosAtendimentosProcessados(historico)
            }
        }

        // Entries skipped by both branches are left out of the result rather than mapped to null.
        return dadosClinicosByHistorico
    }


}
