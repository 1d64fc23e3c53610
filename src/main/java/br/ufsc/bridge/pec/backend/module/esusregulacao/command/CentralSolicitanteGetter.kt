/*
 * Property reference that reads centralSolicitante from a SolicitacaoEsusRegulacaoEnvioDto when
 * invoked.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.backend.module.esusregulacao.model.SolicitacaoEsusRegulacaoEnvioDto

val centralSolicitanteGetter = SolicitacaoEsusRegulacaoEnvioDto::centralSolicitante
