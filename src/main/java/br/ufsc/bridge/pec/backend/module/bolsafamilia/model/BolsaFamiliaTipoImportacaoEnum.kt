/*
 * Two import kinds, which Jackson serializes as ordinal integers rather than names.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.model

import com.fasterxml.jackson.annotation.JsonFormat

@JsonFormat(shape = JsonFormat.Shape.NUMBER_INT)
enum class BolsaFamiliaTipoImportacaoEnum {
    NORMAL, COMPLEMENTAR
}
