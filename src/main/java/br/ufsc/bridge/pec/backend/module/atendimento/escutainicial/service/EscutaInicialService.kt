package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.generator.EscutaInicialPdfGenerator
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The initial listening (or pre-attendance) of an attendance.
 */
@Service
class EscutaInicialService(
    private val escutaInicialPdfGenerator: EscutaInicialPdfGenerator,
) {

    /**
     * The PDF print of the initial listening recorded in this professional attendance.
     */
    @Transactional(readOnly = true)
    fun imprimirEscutaInicial(atendProfId: Long, userPrincipal: UserPrincipal): ByteArray =
        escutaInicialPdfGenerator.generate(atendProfId, userPrincipal)
}
