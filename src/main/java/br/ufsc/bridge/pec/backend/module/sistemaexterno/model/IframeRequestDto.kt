/*
 * Carries the data for an iframe request to an external system: the professional context and
 * system type are mandatory, while the citizen, attendance type and late-registration flag default
 * to null.
 */
package br.ufsc.bridge.pec.backend.module.sistemaexterno.model

import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.model.sistemaexterno.TipoSistemaExternoEnum

data class IframeRequestDto (
    val profissionalContext: ProfissionalContextDto,
    val cidadaoId: Long? = null,
    val tipoSistemaExternoEnum: TipoSistemaExternoEnum,
    val tipoAtendimentoProfissionalEnum: TipoAtendimentoProfissionalEnum? = null,
    val isRegistroTardio: Boolean? = null
)
