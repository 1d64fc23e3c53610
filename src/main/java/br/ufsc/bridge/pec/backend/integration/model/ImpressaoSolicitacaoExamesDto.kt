package br.ufsc.bridge.pec.backend.integration.model

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.SolicitacaoExameInput

/**
 * One exam request to print: a saved one (id), or one being written in the attendance (solicitacao).
 */
data class ImpressaoSolicitacaoExamesDto(
    val id: Long? = null,
    val prontuarioId: Long,
    val atendimentoId: Long? = null,
    val idAtendimentoProfissional: Long,
    val solicitacao: SolicitacaoExameInput? = null,
)
