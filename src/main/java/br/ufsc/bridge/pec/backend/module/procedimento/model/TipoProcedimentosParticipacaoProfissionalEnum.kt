/*
 * One constant with its SIGTAP code string exposed as codigoSigtap.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.model

/**
 * SIGTAP procedures whose record requires the professional's participation.
 */
enum class TipoProcedimentosParticipacaoProfissionalEnum(val codigoSigtap: String) {
    CONSULTA_MEDICA_ATENCAO_PRIMARIA("0301010064"),
}
