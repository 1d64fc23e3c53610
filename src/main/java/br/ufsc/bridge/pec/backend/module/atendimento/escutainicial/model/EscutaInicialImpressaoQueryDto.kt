package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model

import java.time.Instant
import java.util.Date

/**
 * The row that the print of an initial listening (or pre-attendance) is made from: the citizen, the professional
 * with his council registration, the unit, and what the listening recorded (reason CIAP, text, risk, place).
 */
data class EscutaInicialImpressaoQueryDto(
    val cidadaoNome: String?,
    val cidadaoCpf: String?,
    val cidadaoCns: String?,
    val cidadaoNomeMae: String?,
    val cidadaoDataNascimento: Date?,
    val dataAtendimento: Instant?,
    val profissionalNome: String?,
    val cboNome: String?,
    val ciapCodigo: String,
    val ciapDescricao: String,
    val descricao: String?,
    val classificacaoRiscoId: Long?,
    val localAtendimentoId: Long?,
    val unidadeSaudeNome: String?,
    val cnes: String?,
    val conselhoClasseNumero: String?,
    val conselhoClasseSigla: String?,
    val conselhoClasseUfSigla: String?,
    val agendadoId: Long?,
)
