package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model

import br.gov.bradebex.esus.user.prontuario.evolucaosoap.historico.HistoricoMedicaoDto
import br.gov.bradebex.esus.user.prontuario.finalizar.HistoricoProcedimentoDto

/**
 * The fields of the initial-listening print (the report escuta_inicial), formatted for reading.
 */
data class EscutaInicialImpressaoDto(
    val cidadaoNome: String?,
    val cpfCns: String?,
    val nomeMae: String?,
    val dataNascimento: String?,
    val idade: String?,
    val profissional: String?,
    val cbo: String?,
    val ciap: String?,
    val atendimento: String?,
    val classificacao: String?,
    val localAtendimento: String?,
    val unidadeSaude: String?,
    val cnes: String?,
    val dataAtendimento: String?,
    val conselhoClasseFormatado: String?,
    val medicoes: Set<HistoricoMedicaoDto>,
    val procedimentos: List<HistoricoProcedimentoDto>,
    val preAtendimento: Boolean,
)
