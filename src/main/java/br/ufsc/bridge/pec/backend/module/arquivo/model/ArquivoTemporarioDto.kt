package br.ufsc.bridge.pec.backend.module.arquivo.model

import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioFormatoEnum

/**
 * A generated file as its user's channel receives it: the bytes (none when the generation failed), the format, the id
 * of the temporary file's record and a message for the user.
 */
data class ArquivoTemporarioDto(
    val number: List<Byte>?,
    val formato: ArquivoTemporarioFormatoEnum,
    val id: Long? = null,
    val message: String? = null,
)
