/*
 * Groups the required attendance values; only ineEquipe and tipoEquipe are nullable, and they
 * default to null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

data class ResponsavelCaraterRndsDto(
    val cnsResponsavelAtendimento: String,
    val ubsResponsavelAtendimento: String,
    val caraterAtendimento: Long,
    val cboProfissional: String,
    val ineEquipe: String? = null,
    val tipoEquipe: String? = null,
    val tipoUnidadeSaude: Long
)
