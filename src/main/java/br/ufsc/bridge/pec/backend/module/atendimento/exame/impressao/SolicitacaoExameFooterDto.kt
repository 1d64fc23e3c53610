package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

import java.util.Date

/**
 * Footer of a printed exam request: attendance date, requesting professional and council, the
 * unit's municipality and UF and, for a request, its CID-10, justification and observations.
 * Every field may be null, since its source row may be missing.
 */
data class SolicitacaoExameFooterDto(
    val dataAtendimento: Date? = null,
    val cid10Nome: String? = null,
    val cid10Codigo: String? = null,
    val nomeProfissional: String? = null,
    val cbo: String? = null,
    val conselhoClasseNumero: String? = null,
    val conselhoClasseSigla: String? = null,
    val conselhoClasseUfSigla: String? = null,
    val municipioUbs: String? = null,
    val siglaUfUbs: String? = null,
    val justificativa: String? = null,
    val observacoes: String? = null,
)
