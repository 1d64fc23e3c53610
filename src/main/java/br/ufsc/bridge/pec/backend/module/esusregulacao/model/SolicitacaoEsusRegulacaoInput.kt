/*
 * Carries the input for a regulation request: its type, the requesting and executing centrals, the
 * procedure, the CID-10 id, the risk classification and the justification.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum

/**
 * Items default to an empty list but may be null; each optional flag pairs with a description
 * string, and all of them default to null.
 */
data class SolicitacaoEsusRegulacaoInput(
    val tipoSolicitacao: TipoSolicitacaoEnum,
    val centralSolicitante: Long,
    val centralExecutante: Long,
    val procedimento: ProcedimentoEsusRegulacaoInput,
    val itens: List<ItemProcedimentoEsusRegulacaoInput>? = emptyList(),
    val cid10Id: Long,
    val classificacaoRisco: ClassificacaoRiscoEsusRegulacaoInput,
    val justificativa: String,
    val retorno: Boolean? = null,
    val alergico: Boolean? = null,
    val descricaoAlergia: String? = null,
    val deficiente: Boolean? = null,
    val descricaoDeficiencia: String? = null,
    val judicial: Boolean? = null,
    val descricaoDadosJudiciais: String? = null
)
