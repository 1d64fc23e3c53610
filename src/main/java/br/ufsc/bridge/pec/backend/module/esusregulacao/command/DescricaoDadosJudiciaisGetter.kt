/*
 * Property reference that reads descricaoDadosJudiciais from a SolicitacaoEsusRegulacaoEnvioDto
 * when invoked.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.backend.module.esusregulacao.model.SolicitacaoEsusRegulacaoEnvioDto

val descricaoDadosJudiciaisGetter = SolicitacaoEsusRegulacaoEnvioDto::descricaoDadosJudiciais
