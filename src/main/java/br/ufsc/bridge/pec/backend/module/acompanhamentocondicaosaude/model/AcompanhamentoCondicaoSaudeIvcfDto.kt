/*
 * Holds one IVCF-20 result for a patient: an optional score and result date, plus one flag for
 * each question subgroup. Two getters derive values from these fields. One maps the score to a
 * risk class. The other turns the set flags into a list of subgroup enum values. Both read only
 * the constructor values and neither changes state, so they can be called in any order and any
 * number of times.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import br.gov.bradebex.esus.model.res.enums.IvcfRiscoVulnerabilidadeEnum
import br.gov.bradebex.esus.model.res.enums.IvcfSubgrupoPerguntaEnum
import java.time.LocalDate

data class AcompanhamentoCondicaoSaudeIvcfDto(
    val pontuacao: Int? = null,
    val dataResultado: LocalDate? = null,
    val hasSgIdade: Boolean = false,
    val hasSgPercepcaoSaude: Boolean = false,
    val hasSgAvdInstrumental: Boolean = false,
    val hasSgAvdBasica: Boolean = false,
    val hasSgCognicao: Boolean = false,
    val hasSgHumor: Boolean = false,
    val hasSgAlcancePreensaoPinca: Boolean = false,
    val hasSgCapAerobicaMuscular: Boolean = false,
    val hasSgMarcha: Boolean = false,
    val hasSgContinencia: Boolean = false,
    val hasSgVisao: Boolean = false,
    val hasSgAudicao: Boolean = false,
    val hasSgComorbidade: Boolean = false,
) {

    /**
     * Returns null when no score is present; otherwise the classification of the score is left
     * entirely to IvcfRiscoVulnerabilidadeEnum.getRisco.
     */
    fun getRiscoVulnerabilidade(): IvcfRiscoVulnerabilidadeEnum? {
        return pontuacao?.let {
            IvcfRiscoVulnerabilidadeEnum.getRisco(it)
        }
    }

    /**
     * Maps each of the thirteen flags to its enum value. The list follows the fixed order of the
     * checks below, not the order the flags were set. For example, if only hasSgHumor and
     * hasSgVisao are true, the result is [HUMOR, VISAO].
     */
    fun getSubgrupo(): List<IvcfSubgrupoPerguntaEnum>? {
        val result = mutableListOf<IvcfSubgrupoPerguntaEnum>()

        if (hasSgIdade == true) {
            result.add(IvcfSubgrupoPerguntaEnum.IDADE)
        }

        if (hasSgPercepcaoSaude == true) {
            result.add(IvcfSubgrupoPerguntaEnum.PERCEPCAO_SAUDE)
        }

        if (hasSgAvdInstrumental == true) {
            result.add(IvcfSubgrupoPerguntaEnum.AVD_INSTRUMENTAL)
        }

        if (hasSgAvdBasica == true) {
            result.add(IvcfSubgrupoPerguntaEnum.AVD_BASICA)
        }

        if (hasSgCognicao == true) {
            result.add(IvcfSubgrupoPerguntaEnum.COGNICAO)
        }

        if (hasSgHumor == true) {
            result.add(IvcfSubgrupoPerguntaEnum.HUMOR)
        }

        if (hasSgAlcancePreensaoPinca == true) {
            result.add(IvcfSubgrupoPerguntaEnum.ALCANCE_PREENSAO_PINCA)
        }

        if (hasSgCapAerobicaMuscular == true) {
            result.add(IvcfSubgrupoPerguntaEnum.CAPACIDADE_AEROBICA_MUSCULAR)
        }

        if (hasSgMarcha == true) {
            result.add(IvcfSubgrupoPerguntaEnum.MARCHA)
        }

        if (hasSgContinencia == true) {
            result.add(IvcfSubgrupoPerguntaEnum.CONTINENCIA_ESFINCTERIANA)
        }

        if (hasSgVisao == true) {
            result.add(IvcfSubgrupoPerguntaEnum.VISAO)
        }

        if (hasSgAudicao == true) {
            result.add(IvcfSubgrupoPerguntaEnum.AUDICAO)
        }

        if (hasSgComorbidade == true) {
            result.add(IvcfSubgrupoPerguntaEnum.COMORBIDADE_MULTIPLA)
        }

        // When no flag is set, the method returns null rather than an empty list, so callers must
        // treat null as "no subgroups".
        return result.ifEmpty { null }
    }
}
