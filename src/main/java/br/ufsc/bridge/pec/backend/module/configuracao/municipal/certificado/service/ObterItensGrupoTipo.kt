/*
 * Named subclass of ParameterizedTypeReference fixed to ProcedimentoGrupoResponseDto, whose
 * instances hand that type to calls that accept a ParameterizedTypeReference.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProcedimentoGrupoResponseDto
import org.springframework.core.ParameterizedTypeReference

internal class ObterItensGrupoTipo : ParameterizedTypeReference<ProcedimentoGrupoResponseDto>()
