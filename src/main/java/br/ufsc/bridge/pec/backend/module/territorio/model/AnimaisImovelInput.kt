/*
 * Holds a required possuiAnimais flag plus eight optional Boolean flags and an optional
 * quantidadeAnimais count, each optional one defaulting to null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

/**
 * As a data class, it derives equals, hashCode, toString and copy from all ten constructor
 * properties.
 */
data class AnimaisImovelInput(
    val possuiAnimais: Boolean,
    val possuiGato: Boolean? = null,
    val possuiCachorro: Boolean? = null,
    val possuiPassaro: Boolean? = null,
    val possuiMacaco: Boolean? = null,
    val possuiGalinha: Boolean? = null,
    val possuiPorco: Boolean? = null,
    val possuiRepteis: Boolean? = null,
    val possuiOutros: Boolean? = null,
    val quantidadeAnimais: Int? = null
)
