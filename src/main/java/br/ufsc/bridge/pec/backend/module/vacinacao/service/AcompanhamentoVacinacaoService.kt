/*
 * Produces the print of a citizen's vaccination follow-up as a byte array. It hands a print
 * request to OldPecService and returns the bytes it gets back.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoVacinacaoDto
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService
import br.ufsc.bridge.pec.backend.module.usuario.model.ImpressaoAcompanhamentoVacinacaoInput
import org.springframework.stereotype.Service

/**
 * The print of the citizen's vaccination follow-up, made by the legacy host program.
 */
@Service
class AcompanhamentoVacinacaoService(
    private val oldPecService: OldPecService,
) {

    /**
     * Nothing is cached or checked here; every call goes straight to the legacy service.
     */
    fun imprimir(input: ImpressaoAcompanhamentoVacinacaoInput, userPrincipal: UserPrincipal): ByteArray =
        oldPecService.imprimirAcompanhamentoVacinacao(ImpressaoAcompanhamentoVacinacaoDto())
}
