package br.ufsc.bridge.pec.backend.module.atendimento.odonto.model

import br.gov.bradebex.esus.model.res.enums.VigilanciaEmSaudeBucalDbEnum

/**
 * The oral-health surveillance of a dental evaluation: the situations found and whether the
 * citizen needs a prosthesis.
 */
data class VigilanciaSaudeBucalInput(
    val tiposVigilancia: List<VigilanciaEmSaudeBucalDbEnum> = emptyList(),
    val necessidadeProtese: Boolean? = null,
)
