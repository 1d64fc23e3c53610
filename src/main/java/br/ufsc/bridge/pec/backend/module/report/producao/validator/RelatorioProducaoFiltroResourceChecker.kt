/*
 * Passes the root of the given RelatorioProducaoResourcesDto to authContext.checkAccess. execute
 * returns nothing, so any refusal has to come from checkAccess itself.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.validator

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.stereotype.Component

/**
 * A production report is for whoever holds its resource; how far it reaches (município, unit, teams, professionals)
 * is then pinned to the caller's lotação by FillRelatorioProducaoFiltroWithLotacaoValues.
 */
@Component
class RelatorioProducaoFiltroResourceChecker {

    fun execute(input: RelatorioProducaoFiltro, authContext: AuthContext, resources: RelatorioProducaoResourcesDto) {
        authContext.checkAccess(resources.root)
    }
}
