/*
 * Declares a single read that turns an individual-attendance print request into the data of an
 * inactivated attendance.
 */
package br.ufsc.bridge.pec.backend.integration

import br.ufsc.bridge.pec.backend.integration.model.AtendimentoInativoDto
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAtendimentoIndividualDto

/**
 * The data of an inactivated attendance, read as its print would show it.
 */
interface AtendimentoInativoIntegrationEsusService {
    fun getAtendimentoInativoDto(dto: ImpressaoAtendimentoIndividualDto): AtendimentoInativoDto
}
