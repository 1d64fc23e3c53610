package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

import java.time.LocalDate

/** A new request sent to the regulation server. */
data class CreateSolicitacaoDto(
    val tipoSolicitacao: TipoSolicitacaoEnum,
    val cpfOperadorSolicitante: String,
    val procedimentoInterno: Long,
    val centralExecutante: Long,
    val centralSolicitante: Long,
    val estabelecimentoSolicitante: String,
    val cpfCnsProfissionalSolicitante: String,
    val codigoCid10: String,
    val justificativa: String,
    val cpf: String? = null,
    val cpfCns: String? = null,
    val alergico: Boolean,
    val descricaoAlergia: String? = null,
    val deficiente: Boolean,
    val descricaoDeficiencia: String? = null,
    val acaoJudicial: Boolean,
    val descricaoAcaoJudicial: String? = null,
    val dataPedidoMedico: LocalDate,
    val classificacaoRisco: Long,
    val retorno: Boolean? = null,
    val procedimentos: List<SolicitacaoItemDto>? = null,
)
