/*
 * Carries the flag value. id is a constant 1 and stays outside data-class equality.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.avancada.disablefcdt.model

data class ConfiguracaoCadastroDomiciliarViaCdsDto(
    val habilitado: Boolean
) {
    val id: Long = 1
}
