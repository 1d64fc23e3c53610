/*
 * Batch-loads FatoSolicitacaoOci rows for a set of uuidFicha keys and groups them by each row's
 * uuidFicha.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader

import br.ufsc.bridge.pec.backend.module.atendimento.exame.FatoSolicitacaoOciService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.FatoSolicitacaoOci
import org.springframework.stereotype.Component

@Component
class FatoSolicitacaoOciByUuidFichaLoader(
    private val fatoSolicitacaoOciService: FatoSolicitacaoOciService
) : Loader<String, List<FatoSolicitacaoOci>> {

    override fun execute(uuidFichas: Set<String>): Map<String, List<FatoSolicitacaoOci>> {
        // groupBy keeps every row for a key; keys with no rows get no entry, not an empty list.
        return fatoSolicitacaoOciService.getSolicitacoesOciByUuidFicha(uuidFichas).groupBy {
            it.uuidFicha
        }
    }
}
