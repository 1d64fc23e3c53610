/*
 * Named subclass that fixes ProfissionalValidacaoResponseDto as its generic argument, so the type
 * survives erasure when the response body is decoded.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProfissionalValidacaoResponseDto
import org.springframework.core.ParameterizedTypeReference

class ProfissionalValidacaoTypeReference :
	ParameterizedTypeReference<ProfissionalValidacaoResponseDto>()
