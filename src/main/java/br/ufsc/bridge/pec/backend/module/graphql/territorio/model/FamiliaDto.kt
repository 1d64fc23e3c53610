package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

/**
 * A family of a household: its responsible's document and the team that registered it.
 */
data class FamiliaDto(
    val id: Long,
    val imovelId: Long? = null,
    val cnes: String? = null,
    val ine: String? = null,
    val cpfCnsResponsavel: String? = null,
)
