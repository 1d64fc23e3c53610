/*
 * Request data for printing an unsaved referral; only the specialty is required, and every other
 * field defaults to null.
 */
package br.ufsc.bridge.pec.backend.integration.model

import br.gov.bradebex.esus.enums.ClassificacaoRiscoEncaminhamentoDbEnum

/**
 * A specialty referral being written in the attendance (not saved yet), as its print shows it.
 */
data class ImpressaoEncaminhamentoAtualDto(
    val classificacaoRiscoEncaminhamento: ClassificacaoRiscoEncaminhamentoDbEnum? = null,
    val especialidadeSisreg: EspecialidadeSisreg,
    val complemento: String? = null,
    val ciapId: Long? = null,
    val cidEncaminhamento: Cid? = null,
    val motivoEncaminhamento: String? = null,
    val observacoes: String? = null,
) {
    /**
     * Only the id and description of the specialty; both may be null.
     */
    data class EspecialidadeSisreg(val id: Long? = null, val descricao: String? = null)

    /**
     * The CID as id, code and name, each nullable.
     */
    data class Cid(val id: Long? = null, val codigo: String? = null, val nome: String? = null)
}
