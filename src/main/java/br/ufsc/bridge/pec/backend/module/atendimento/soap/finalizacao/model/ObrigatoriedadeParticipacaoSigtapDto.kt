/*
 * Holds three separate sets of SIGTAP code strings: citizen-required, professional-required, and
 * both-required.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model

data class ObrigatoriedadeParticipacaoSigtapDto(
    val sigtapsCidadaoObrigatorio: Set<String>,
    val sigtapsProfissionalObrigatorio: Set<String>,
    val sigtapsCidadaoEProfissionalObrigatorios: Set<String>
)
