/*
 * Holds the three prescricaoDigital settings, and equals and copy use only these.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.model

data class ConfiguracaoPrescricaoDigitalDto (
    val habilitado: Boolean,
    val usuario: String?,
    val senha: String?
) {

    /**
     * Fixed at 1 for every instance and declared outside the constructor, so equals ignores it.
     */
    val id: Long
        get() = 1L

}
