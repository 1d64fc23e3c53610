/*
 * Pairs each constant with the SIGTAP code string kept in codigoSigtap, so stored codes can be
 * compared against these three procedures.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.model

/**
 * SIGTAP procedures whose record requires the citizen's participation.
 */
enum class TipoProcedimentosParticipacaoCidadaoEnum(val codigoSigtap: String) {
    AFERICAO_PRESSAO_ARTERIAL("0301100039"),
    AVALIACAO_ANTROPOMETRICA("0101040024"),
    GLICEMIA_CAPILAR("0214010015"),
}
