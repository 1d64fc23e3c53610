/*
 * Holds a Horus lookup result for one request uuid, with a connection status that starts null.
 */
package br.ufsc.bridge.pec.backend.module.horus.model

import br.ufsc.bridge.pec.backend.integration.enums.DisponibilidadeStatusHorusEnum

data class ResultadoHorusDto(
    val uuid: String,
    var unidadesSaudeConsulta: List<UnidadeSaudeDisponibilidadeHorusDto>,
    var validadeConexao: DisponibilidadeStatusHorusEnum? = null
)
