/*
 * Builds the creation payload for e-SUS Regulação from a prepared request, the patient and the
 * registered procedure items. convert first maps the internal request type to the API enum, then
 * copies the request fields. Along the way it picks a single patient identifier, turns null flags
 * into false and decides which type-specific fields to send.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.service

import br.ufsc.bridge.pec.backend.module.esusregulacao.model.SolicitacaoEsusRegulacaoEnvioDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.CreateSolicitacaoDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.SolicitacaoItemDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.esusregulacao.ProcedimentoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.TipoSolicitacaoEsusRegEnum

import org.springframework.stereotype.Component

/**
 * Converte uma solicitação preparada para envio no formato aceito pelo e-SUS Regulação.
 */
@Component
class SolicitacaoEsusRegulacaoEnvioConverter {

    /**
     * Monta o payload de envio combinando a solicitação, o paciente e os itens cadastrados.
     */
    fun convert(
        solicitacao: SolicitacaoEsusRegulacaoEnvioDto,
        cidadao: Cidadao,
        itens: List<ProcedimentoEsusReg>
    ): CreateSolicitacaoDto {
        val tipo = solicitacao.tipoSolicitacao.toApiEnum()
        // ehConsulta drives both type-specific fields: retorno is sent only for CONSULTA,
        // defaulting to false, and the procedure list only for EXAME or LABORATORIO.
        val ehConsulta = tipo == TipoSolicitacaoEnum.CONSULTA
        // A blank CPF counts as absent, so the CNS is sent instead; for example, cpf "" with cns
        // "123" yields cpf null and cpfCns "123", and at most one of the two is non-null.
        val cpfPaciente = cidadao.cpf?.takeIf { it.isNotBlank() }

        return CreateSolicitacaoDto(
            tipoSolicitacao = tipo,
            cpfOperadorSolicitante = solicitacao.cpfOperadorSolicitante,
            procedimentoInterno = solicitacao.procedimentoInterno,
            centralExecutante = solicitacao.centralExecutante,
            centralSolicitante = solicitacao.centralSolicitante,
            estabelecimentoSolicitante = solicitacao.estabelecimentoSolicitante,
            cpfCnsProfissionalSolicitante = solicitacao.cpfCnsProfissionalSolicitante,
            codigoCid10 = solicitacao.codigoCid10,
            justificativa = solicitacao.justificativa,
            cpf = cpfPaciente,
            cpfCns = if (cpfPaciente == null) cidadao.cns?.takeIf { it.isNotBlank() } else null,
            alergico = solicitacao.alergico ?: false,
            descricaoAlergia = solicitacao.descricaoAlergia,
            deficiente = solicitacao.deficiente ?: false,
            descricaoDeficiencia = solicitacao.descricaoDeficiencia,
            acaoJudicial = solicitacao.judicial ?: false,
            descricaoAcaoJudicial = solicitacao.descricaoDadosJudiciais,
            dataPedidoMedico = solicitacao.dataPedidoMedico,
            classificacaoRisco = solicitacao.classificacaoRiscoCodigo,
            retorno = if (ehConsulta) (solicitacao.retorno ?: false) else null,
            procedimentos = if (!ehConsulta && itens.isNotEmpty()) {
                // Each item contributes only its procedimentoInterno; an exam with no items sends
                // null rather than an empty list.
                itens.map { SolicitacaoItemDto(procedimentoInterno = it.procedimentoInterno) }
            } else {
                null
            }
        )
    }

    /**
     * Converte o enum interno para o enum usado na API de integração.
     */
    private fun TipoSolicitacaoEsusRegEnum.toApiEnum(): TipoSolicitacaoEnum {
        // The when has no else branch, so adding a constant to the internal enum stops compilation
        // until it is mapped here.
        return when (this) {
            TipoSolicitacaoEsusRegEnum.CONSULTA -> TipoSolicitacaoEnum.CONSULTA
            TipoSolicitacaoEsusRegEnum.EXAME -> TipoSolicitacaoEnum.EXAME
            TipoSolicitacaoEsusRegEnum.LABORATORIO -> TipoSolicitacaoEnum.LABORATORIO
        }
    }
}
