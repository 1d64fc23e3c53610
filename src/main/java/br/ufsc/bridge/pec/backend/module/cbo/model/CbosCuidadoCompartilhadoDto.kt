package br.ufsc.bridge.pec.backend.module.cbo.model

import br.ufsc.bridge.pec.model.cbo.Cbo

/**
 * A CBO that a shared care may be sent to: whether it comes from a team or service link of the requester
 * ([isVinculado]), whether it has professionals to execute it ([possuiProfissionais]) and whether it may be chosen
 * for this request ([isHabilitado]).
 */
data class CbosCuidadoCompartilhadoDto(
    val cbo: Cbo,
    val isVinculado: Boolean,
    val possuiProfissionais: Boolean,
    val isHabilitado: Boolean,
)
