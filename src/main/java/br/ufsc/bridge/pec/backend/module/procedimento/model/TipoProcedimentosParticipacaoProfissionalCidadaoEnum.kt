/*
 * A single constant carries its SIGTAP code in codigoSigtap, for comparing against procedure
 * codes.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.model

/**
 * SIGTAP procedures whose record requires both the professional's and the citizen's participation.
 */
enum class TipoProcedimentosParticipacaoProfissionalCidadaoEnum(val codigoSigtap: String) {
    CONSULTA_NIVEL_SUPERIOR_ATENCAO_PRIMARIA("0301010030"),
}
