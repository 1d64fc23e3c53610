/*
 * Produces the self-reported conditions text for a printed prenatal report. It fetches a citizen's
 * conditions, keeps only their descriptions and hands that list to the shared formatter.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.ImpressaoAcompanhamentoPreNatalFormatter
import br.ufsc.bridge.pec.backend.module.condicaoautorreferida.service.CondicaoAutorreferidaService
import org.springframework.stereotype.Service

@Service
class CondicoesAutorreferidasImpressaoPreNatalService(
    private val condicaoAutorreferidaService: CondicaoAutorreferidaService
) {

    fun getCondicoesAutorreferidas(cidadaoId: Long?): String {
        // A missing citizen id yields the placeholder "-" without calling the condition service.
        if (cidadaoId == null) return "-"

        val condicoesAutorreferidas = condicaoAutorreferidaService
            .getCondicoesAutorreferidas(cidadaoId)
            .map { it.descricao }

        return ImpressaoAcompanhamentoPreNatalFormatter.formatarCondicoesAutorreferidas(condicoesAutorreferidas)
    }
}
