package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

/**
 * The animals of a household, from its last ficha.
 */
data class AnimaisDomicilioDto(
    val id: Long,
    val possuiAnimais: Boolean? = null,
    val quantidadeAnimais: Int? = null,
    val possuiPassaro: Boolean? = null,
    val possuiCachorro: Boolean? = null,
    val possuiGato: Boolean? = null,
    val possuiOutros: Boolean? = null,
    val possuiMacaco: Boolean? = null,
    val possuiGalinha: Boolean? = null,
    val possuiPorco: Boolean? = null,
    val possuiRepteis: Boolean? = null,
)
