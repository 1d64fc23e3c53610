/*
 * Built by ConfiguracaoAssinaturaDigitalService.load from the stored settings.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.model

/**
 * The installation's digital signature: whether it is on and the user on the signature server. One per installation.
 */
data class ConfiguracaoAssinaturaDigitalDto(
    val habilitado: Boolean,
    val usuario: String?,
) {
    /**
     * A body property, so the data class's equals, hashCode and copy ignore it.
     */
    val id: Long
        get() = 1L
}
