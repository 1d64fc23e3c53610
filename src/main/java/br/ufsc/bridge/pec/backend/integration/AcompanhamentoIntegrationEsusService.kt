/*
 * Declares the print operations for a citizen's follow-ups, prenatal included. Each takes the
 * follow-up's print DTO and returns the printed document as bytes.
 */
package br.ufsc.bridge.pec.backend.integration

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPreNatalDto
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPuericulturaDto
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoVacinacaoDto

/**
 * Prints of the citizen's follow-ups (vaccination, child care).
 */
interface AcompanhamentoIntegrationEsusService {
    fun imprimirAcompanhamentoVacinacao(dto: ImpressaoAcompanhamentoVacinacaoDto): ByteArray

    /**
     * Unlike the other two prints, this one also takes the UserPrincipal of the logged-in user.
     */
    fun imprimirAcompanhamentoPuericultura(dto: ImpressaoAcompanhamentoPuericulturaDto, userPrincipal: UserPrincipal): ByteArray

    fun imprimirAcompanhamentoPreNatal(dto: ImpressaoAcompanhamentoPreNatalDto): ByteArray
}
