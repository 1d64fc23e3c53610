/*
 * Holds the assessment input: optional text, lists of evaluated problems and allergies, and
 * optional oral-health surveillance, pregnancy-closure and SINAN notification parts.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.VigilanciaSaudeBucalInput
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanInput

/**
 * All fields default, so AvaliacaoInput() builds an empty assessment with empty lists.
 */
data class AvaliacaoInput(
    val texto: String? = null,
    val problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput> = listOf(),
    val alergiasAvaliadas: List<AvaliacaoAlergiaInput> = listOf(),
    val vigilanciaSaudeBucal: VigilanciaSaudeBucalInput? = null,
    val encerrarGestacao: EncerrarGestacaoInput? = null,
    val notificacaoSinan: NotificacaoSinanInput? = null,
)
