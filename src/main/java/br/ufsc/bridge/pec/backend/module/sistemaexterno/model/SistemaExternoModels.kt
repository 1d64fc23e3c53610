package br.ufsc.bridge.pec.backend.module.sistemaexterno.model

import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.model.sistemaexterno.TipoSistemaExternoEnum

/**
 * The professional who asks for an external system's iframe: his CPF and the CNES and CBO of the session's access.
 */
data class ProfissionalContextDto(
    val cpf: String? = null,
    val cnes: String? = null,
    val cbo2002: String? = null,
)

/**
 * The citizen an iframe is opened for: his CPF and CNS.
 */
data class PacienteContextDto(
    val cpf: String? = null,
    val cns: String? = null,
)

/**
 * An iframe that a provider offers: the provider's id, the iframe's id and the name shown.
 */
data class IframeDto(
    val iframeProviderId: String,
    val id: String,
    val nome: String,
)

/**
 * What a provider is asked for its iframes: the professional, the citizen, the screen and the kind of attendance.
 */
data class ProviderIframeRequestDto(
    val profissionalContext: ProfissionalContextDto,
    val pacienteContext: PacienteContextDto,
    val tipoSistemaExternoEnum: TipoSistemaExternoEnum,
    val tipoAtendimentoProfissionalEnum: TipoAtendimentoProfissionalEnum? = null,
    val isRegistroTardio: Boolean? = null,
)

/**
 * What a provider is asked for the link that one of its iframes opens.
 */
data class ProviderLinkRequestDto(
    val sistemaExternoId: String? = null,
    val profissionalContext: ProfissionalContextDto,
    val pacienteContext: PacienteContextDto? = null,
    val tipoAtendimentoProfissionalEnum: TipoAtendimentoProfissionalEnum? = null,
)
