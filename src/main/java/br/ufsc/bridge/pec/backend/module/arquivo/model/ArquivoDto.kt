package br.ufsc.bridge.pec.backend.module.arquivo.model

/**
 * A stored file with its content.
 */
class ArquivoDto(
    val uuid: String,
    val nome: String?,
    val contentType: String?,
    val fileContent: ByteArray,
)
