package br.ufsc.bridge.pec.backend.esus.integration

import br.ufsc.bridge.pec.backend.integration.CuidadoCompartilhadoIntegrationEsusService
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass
import org.springframework.stereotype.Component

/**
 * Stands for CuidadoCompartilhadoService (which implements this interface) while the shared-care module is out of the
 * build: without it no shared care is ever made, so a citizen's death has none to close. It steps aside by itself once
 * that service is built.
 */
@Component
@ConditionalOnMissingClass("br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.service.CuidadoCompartilhadoService")
class CuidadoCompartilhadoIntegrationEsusFallbackService : CuidadoCompartilhadoIntegrationEsusService {

    override fun updateStatusCuidadoCompartilhadoByCidadaoFaleceu(cidadaoId: Long, cidadaoFaleceu: Boolean?) = Unit
}
