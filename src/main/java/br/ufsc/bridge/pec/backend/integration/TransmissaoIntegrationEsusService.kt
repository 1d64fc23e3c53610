/*
 * Declares the transmission operations: importing a multipart file, reading the import's state,
 * building a filtered inconsistency report as bytes, and two calls without arguments for
 * generating lots and changing the sending time.
 */
package br.ufsc.bridge.pec.backend.integration

import br.ufsc.bridge.pec.backend.integration.model.ImportacaoZipState
import br.ufsc.bridge.pec.backend.integration.model.RelatorioInconsistenciaFiltro

import org.springframework.web.multipart.MultipartFile

/**
 * The transmission of the host program: importing files of records, generating lots, the inconsistency report and
 * the sending schedule.
 */
interface TransmissaoIntegrationEsusService {
    fun importarFichas(file: MultipartFile)

    fun importacaoArquivo(): ImportacaoZipState

    fun gerarRelatorioInconsistenciaFichas(filtro: RelatorioInconsistenciaFiltro): ByteArray

    fun gerarLote()

    fun alterarHorarioEnvio()
}
