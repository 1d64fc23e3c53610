/*
 * Wraps a nullable risk classification so that a print can show its description.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento

import br.gov.bradebex.esus.enums.ClassificacaoRiscoEncaminhamentoDbEnum

/**
 * The risk classification of a referral as printed.
 */
data class ClassificacaoRiscoEncaminhamentoDto(val classificacao: ClassificacaoRiscoEncaminhamentoDbEnum?) {
    /**
     * Computed on each read, so a null classification gives a null description rather than an
     * error.
     */
    val descricao: String? get() = classificacao?.descricao
}
