package br.ufsc.bridge.pec.backend.module.atendimento.report

/**
 * The fields of the print of one professional attendance (the report impressao_atendimento): who was attended, by
 * whom and where, and the record's lines (SOAP of an individual attendance, or the doses of a vaccination).
 */
data class ImpressaoAtendimentoDto(
    val cidadao: String?,
    val cpfCns: String?,
    val dataNascimento: String?,
    val profissional: String?,
    val cbo: String?,
    val unidadeSaude: String?,
    val dataAtendimento: String?,
    val registros: String,
)
