/*
 * Declares four print calls, each turning an attendance DTO into document bytes: individual and
 * vaccination attendances, each printed plain or prepared for a digital signature.
 */
package br.ufsc.bridge.pec.backend.integration

import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAtendimentoIndividualDto
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAtendimentoVacinacaoDto

/**
 * Prints of an attendance's record (plain, or for a digital signature).
 */
interface EvolucaoSoapIntegrationEsusService {
    /**
     * The return type is non-null, so every implementation must give bytes.
     */
    fun imprimirAtendimentoIndividual(dto: ImpressaoAtendimentoIndividualDto): ByteArray

    fun imprimirAtendimentoVacinacao(dto: ImpressaoAtendimentoVacinacaoDto): ByteArray

    fun imprimirAtendimentoIndividualParaAssinaturaDigital(dto: ImpressaoAtendimentoIndividualDto): ByteArray

    fun imprimirAtendimentoVacinacaoParaAssinaturaDigital(dto: ImpressaoAtendimentoVacinacaoDto): ByteArray
}
