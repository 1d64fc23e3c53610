/*
 * Property reference that reads judicial from a SolicitacaoEsusRegulacaoEnvioDto when invoked.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.backend.module.esusregulacao.model.SolicitacaoEsusRegulacaoEnvioDto

val judicialGetter = SolicitacaoEsusRegulacaoEnvioDto::judicial
