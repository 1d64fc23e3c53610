/*
 * Carries one record of the shared-care report as nullable fields (only isPrimeiraResposta is
 * non-null and defaults to false), so callers may fill any subset by name. The time dimension id
 * is turned into a DimensaoTempoDto once, when the object is built.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

import br.ufsc.bridge.pec.backend.common.model.DimensaoTempoDto
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.DimensaoCondutaCuidado

import java.io.Serializable
import java.time.Instant

/**
 * Being a data class, equals, hashCode, toString and copy cover only these constructor properties,
 * so dimensaoTempoDto below takes no part in them.
 */
data class RelatorioGerencialCuidadoCompartilhadoDto(
    val prioridade: String? = null,
    val conduta: DimensaoCondutaCuidado? = null,
    val turno: String? = null,
    val sexo: String? = null,
    val faixaEtaria: String? = null,
    val idDimensaoTempo: Long? = null,
    val dataEvolucao: Instant? = null,
    val tipoOrigem: String? = null,
    val isExecutante: Boolean? = null,
    val uuidCuidadoCompartilhado: String? = null,
    val codigoSequencialEvolucao: Int? = null,
    val nomeMunicipioEvolucao: String? = null,
    val nomeUnidadeSaudeEvolucao: String? = null,
    val ineEquipeEvolucao: String? = null,
    val nomeEquipeEvolucao: String? = null,
    val cnsProfissionalEvolucao: String? = null,
    val nomeProfissionalEvolucao: String? = null,
    val codigoCboEvolucao: String? = null,
    val nomeCboEvolucao: String? = null,
    val dataEvolucaoAnterior: Instant? = null,
    val idUnidadeSaudeSolicitante: Long? = null,
    val idUnidadeSaudeExecutante: Long? = null,
    val dataResposta: Instant? = null,
    val isPrimeiraResposta: Boolean = false,
    val isEmulti: Boolean? = null
) : Serializable {
    /**
     * Set only at construction from idDimensaoTempo; copy() recomputes it from the copied id,
     * discarding any value reassigned to this var.
     */
    var dimensaoTempoDto: DimensaoTempoDto? = DateUtils.parseIdDimTempo(idDimensaoTempo)
}
