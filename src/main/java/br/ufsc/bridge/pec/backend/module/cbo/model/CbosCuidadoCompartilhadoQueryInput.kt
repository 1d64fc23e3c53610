package br.ufsc.bridge.pec.backend.module.cbo.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * The CBOs that a shared care may be sent to: only those of eMulti teams ([onlyEmulti]), only those that take dental
 * referrals ([onlyOdontologico]).
 */
data class CbosCuidadoCompartilhadoQueryInput(
    val query: String? = null,
    val onlyEmulti: Boolean = false,
    val onlyOdontologico: Boolean = false,
    val pageParams: Pageable = PageParams.DEFAULT,
)
