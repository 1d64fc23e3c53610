/*
 * Both optional fields default to null, so callers may omit them; responsavelTecnico is required.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

data class InstituicaoPermanenciaInput(
    val nomeInstituicaoPermanencia: String? = null,
    val possuiOutrosProfissionaisVinculados: Boolean? = null,
    val responsavelTecnico: ResponsavelTecnicoInput
)
