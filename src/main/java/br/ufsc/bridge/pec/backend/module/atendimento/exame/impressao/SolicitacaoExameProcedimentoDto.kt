/*
 * Data of one printed exam line, with a label derived from the MS code and the name.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

/**
 * One exam of a request as printed: its SIGTAP code and name, the observation and whether it was checked.
 */
data class SolicitacaoExameProcedimentoDto(
    val id: Long? = null,
    val observacao: String? = null,
    val avaliado: Boolean? = null,
    val nome: String? = null,
    val codigoMS: String? = null,
) {
    /**
     * Null parts are dropped before joining. For example, codigoMS "123" with nome "Hemograma"
     * gives "123 - Hemograma", a name alone gives just the name, and both null give "".
     */
    val procedimentoFormatadoImpressao: String
        get() = listOfNotNull(codigoMS, nome).joinToString(" - ")
}
