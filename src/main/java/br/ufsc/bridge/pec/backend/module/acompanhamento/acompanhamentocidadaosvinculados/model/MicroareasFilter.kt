/*
 * Pairs a required unidadeResponsavelCnes with an optional equipeResponsavelId.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model

/**
 * equipeResponsavelId defaults to null when omitted.
 */
data class MicroareasFilter(
        val unidadeResponsavelCnes: String,
        val equipeResponsavelId: Long? = null
)
