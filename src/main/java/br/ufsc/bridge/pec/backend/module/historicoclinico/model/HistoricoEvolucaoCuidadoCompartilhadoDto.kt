package br.ufsc.bridge.pec.backend.module.historicoclinico.model

import java.time.Instant

/**
 * One evolution of a shared care, with the care, the professionals and teams involved and the appointment it made,
 * as the history prints it.
 */
data class HistoricoEvolucaoCuidadoCompartilhadoDto(
    val prontuarioId: Long,
    val descricaoEvolucao: String? = null,
    val condutaId: Long? = null,
    val dataEvolucao: Instant? = null,
    val iniciadoEm: Instant? = null,
    val discussao: String? = null,
    val classificacaoPrioridadeId: Long,
    val reclassificacaoPrioridadeId: Long? = null,
    val enviarGarantiaAcessoId: Long? = null,
    val unidadeExecutanteNome: String? = null,
    val unidadeSolicitanteNome: String? = null,
    val ciapDescricao: String? = null,
    val ciapCodigo: String? = null,
    val cid10Nome: String? = null,
    val cid10Codigo: String? = null,
    val profissionalNome: String? = null,
    val cboNome: String? = null,
    val conselhoSigla: String? = null,
    val numeroConselhoClasse: String? = null,
    val ufConselhoSigla: String? = null,
    val profissionalExecutanteNome: String? = null,
    val cboExecutanteNome: String? = null,
    val equipeExecutanteIne: String? = null,
    val equipeExecutanteNome: String? = null,
    val profissionalSolicitanteNome: String? = null,
    val cboSolicitanteNome: String? = null,
    val equipeSolicitanteIne: String? = null,
    val equipeSolicitanteNome: String? = null,
    val profissionalLotacaoAfetadaNome: String? = null,
    val cboLotacaoAfetadaNome: String? = null,
    val equipeLotacaoAfetadaNome: String? = null,
    val equipeLotacaoAfetadaIne: String? = null,
    val agendadoObservacao: String? = null,
    val horarioInicial: Instant? = null,
    val tipoAgendamentoId: Long? = null,
)
