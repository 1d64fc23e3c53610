package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.backend.module.esusregulacao.model.SolicitacaoEsusRegulacaoEnvioDto

/**
 * Property reference to tipoSolicitacao, callable as a function taking the DTO.
 */
val tipoSolicitacaoGetter = SolicitacaoEsusRegulacaoEnvioDto::tipoSolicitacao
