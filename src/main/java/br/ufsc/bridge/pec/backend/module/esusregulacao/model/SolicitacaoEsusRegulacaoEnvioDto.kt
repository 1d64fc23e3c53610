package br.ufsc.bridge.pec.backend.module.esusregulacao.model

import br.ufsc.bridge.pec.model.esusregulacao.TipoSolicitacaoEsusRegEnum
import java.time.LocalDate

/**
 * DTO responsável pelo envio de dados ao eSUS Regulação
 */
data class SolicitacaoEsusRegulacaoEnvioDto(
        val id: Long,
        val prontuarioId: Long,
        val tipoSolicitacao: TipoSolicitacaoEsusRegEnum,
        val procedimentoInterno: Long,
        val centralSolicitante: Long,
        val centralExecutante: Long,
        val estabelecimentoSolicitante: String,
        val cpfOperadorSolicitante: String,
        val cpfCnsProfissionalSolicitante: String,
        val codigoCid10: String,
        val justificativa: String,
        val dataPedidoMedico: LocalDate,
        val classificacaoRiscoCodigo: Long,
        val retorno: Boolean?,
        val alergico: Boolean?,
        val descricaoAlergia: String?,
        val deficiente: Boolean?,
        val descricaoDeficiencia: String?,
        val judicial: Boolean?,
        val descricaoDadosJudiciais: String?
)
