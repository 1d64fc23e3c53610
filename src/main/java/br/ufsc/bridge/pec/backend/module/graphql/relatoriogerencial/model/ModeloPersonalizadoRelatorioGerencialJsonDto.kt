package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model

/**
 * A saved management-report model, as kept (JSON) and given back: its fields, each with its place and chosen values.
 */
data class ModeloPersonalizadoRelatorioGerencialJsonDto(
    val campos: List<CampoSalvoRelatorioGerencialInput> = emptyList(),
)
