package br.ufsc.bridge.pec.backend.storage.common

import java.time.Instant

/**
 * Gerar "chave" para recuperar arquivo no filesystem.
 *
 * Combinacao entre hash do conteudo do arquivo e data de upload.
 * @param hashArquivo Hash do conteudo do arquivo.
 * @param dataCriacaoArquivo Deve ser "imutavel" durante o ciclo de vida do arquivo independente de
 * quaisquer operacoes realizadas no AnexoArquivo.
 * @return Nome do arquivo a ser usado no filesystem.
 */
fun computeStorageFilename(hashArquivo: String, dataCriacaoArquivo: Instant): String {
    // A hash "ab12" and an instant 1500 ms after the epoch give "ab12_1500". The same content
    // uploaded at different milliseconds gets different names.
    return "${hashArquivo}_${dataCriacaoArquivo.toEpochMilli()}"
}
