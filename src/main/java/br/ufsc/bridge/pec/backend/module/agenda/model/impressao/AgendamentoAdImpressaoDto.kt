/*
 * Pairs an appointment's print data with its team, professional and optional modality, and exposes
 * the modality as display text.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarModalidadeDbEnum

data class AgendamentoAdImpressaoDto(
    val ine: String? = null,
    val nomeEquipe: String? = null,
    val cbo: String,
    val nomeProfissional: String,
    val modalidadeEnum: AtencaoDomiciliarModalidadeDbEnum? = null,
    val dadosAgendamento: AgendaImpressaoDto
) {
    /**
     * A null modality prints as two dashes instead of a description.
     */
    val modalidade: String get() = this.modalidadeEnum?.descricao ?: "--"
}
