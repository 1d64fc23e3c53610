/*
 * Property reference that reads cpfCnsProfissionalSolicitante from a
 * SolicitacaoEsusRegulacaoEnvioDto when called as a function.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.backend.module.esusregulacao.model.SolicitacaoEsusRegulacaoEnvioDto

val cpfCnsProfissionalSolicitanteGetter = SolicitacaoEsusRegulacaoEnvioDto::cpfCnsProfissionalSolicitante
