/*
 * Holds the text fields that a referral print fills, plus the citizen and professional blocks,
 * which are assigned after construction.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento

import br.ufsc.bridge.pec.backend.module.atendimento.report.CidadaoImpressaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.report.ProfissionalUnidadeSaudeImpressaoDto

/**
 * The print of a specialty referral: the referral, the citizen, and the professional and unit that refer.
 */
data class EncaminhamentoExternoImpressaoDto(
    var encaminhamentoEspecialidade: String? = null,
    var cidadaoClassificacaoRiscoEncaminhamento: String? = null,
    var encaminhamentoComplemento: String? = null,
    var encaminhamentoMotivo: String? = null,
    var encaminhamentoObservacao: String? = null,
    var hipoteseDiagnosticoCodigoCid10: String? = null,
    var hipoteseDiagnosticoDescricaoCid10: String? = null,
    var cidadaoIdade: String? = null,
    var cidadaoTelefone: String? = null,
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, toString and copy.
     * Reading it before it is assigned throws.
     */
    lateinit var cidadao: CidadaoImpressaoDto

    /**
     * The same rule as cidadao applies: this must be assigned before the print reads it.
     */
    lateinit var profissionalUnidadeSaudeImpressaoDto: ProfissionalUnidadeSaudeImpressaoDto
}
