package br.ufsc.bridge.pec.backend.module.arquivo.model

import org.apache.tika.mime.MediaType
import java.time.Period

/**
 * A file to store: its name, content, the professional who sends it, how long it is kept and its media type.
 */
data class ArquivoCreateInput(
    val nome: String?,
    val conteudo: ByteArray,
    val profissionalId: Long,
    val validade: Period,
    val mediaType: MediaType,
)
