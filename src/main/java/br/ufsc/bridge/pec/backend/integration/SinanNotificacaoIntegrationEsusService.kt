/*
 * Declares one call that turns the form's print DTO into bytes, or into null.
 */
package br.ufsc.bridge.pec.backend.integration

import br.ufsc.bridge.pec.backend.integration.model.ImpressaoFichaSinanDto

/**
 * Prints the SINAN notification form.
 */
interface SinanNotificacaoIntegrationEsusService {
    fun gerarFichaSinan(dto: ImpressaoFichaSinanDto): ByteArray?
}
