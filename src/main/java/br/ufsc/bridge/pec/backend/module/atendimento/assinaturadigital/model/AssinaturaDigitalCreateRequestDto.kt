/*
 * Carries what a digital signature request needs: the issuer, the citizen, the care start date
 * and, optionally, the prescription items and an SNCR number.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model

import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.dto.ReceitaMedicamentoPrescricaoDigitalCreateRequestDto
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoAssinaturaDigitalDto
import java.time.LocalDate

/**
 * dataInicioAtendimento is nullable but has no default, so every caller must pass it explicitly,
 * even as null.
 */
data class AssinaturaDigitalCreateRequestDto(
    val emissor: AssinaturaDigitalEmissorDto,
    val cidadao: CidadaoAssinaturaDigitalDto,
    val receituario: List<ReceitaMedicamentoPrescricaoDigitalCreateRequestDto>? = null,
    val dataInicioAtendimento: LocalDate?,
    val numeroSncr: String? = null,
)
