package br.ufsc.bridge.pec.backend.module.rnds.consulta.service

import br.ufsc.bridge.pec.backend.module.rnds.consulta.model.RegistroCalendarioVacinalRndsResponseDto
import org.springframework.stereotype.Component

/** Chave em dados que carrega o flag de calendário vacinal atrasado. */
private const val CAMPO_CALENDARIO_VACINAL_ATRASADO = "calendarioVacinalAtrasado"

/** Extrai o boolean calendarioVacinalAtrasado de um registro da resposta da consulta. */
@Component
class CalendarioVacinalAtrasadoExtractor {

    /**
     * Lê [CAMPO_CALENDARIO_VACINAL_ATRASADO] de dados. Devolve
     * null quando ausente, nulo ou não-booleano.
     */
    fun execute(registro: RegistroCalendarioVacinalRndsResponseDto): Boolean? {
        val campo = registro.dados[CAMPO_CALENDARIO_VACINAL_ATRASADO] ?: return null
        // A JSON null, a string such as "true", or a number is not a boolean node, so each yields
        // null instead of being coerced.
        return if (campo.isBoolean) campo.asBoolean() else null
    }
}
