/*
 * Defines fixed exam-request groups for dengue: a preselected blood-count group and a diagnostic
 * group whose tests carry timing notes by days since symptom onset.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.dengue.constants

import br.ufsc.bridge.pec.backend.module.sdc.model.GruposProcedimentosSdcDto
import br.ufsc.bridge.pec.backend.module.sdc.model.ProcedimentoSdcDto
import br.ufsc.bridge.pec.backend.module.sdc.model.ProcedimentoSdcEnum

object SdcGrupoProcedimentoExamesDengueConstants {

    /**
     * Const timing notes are inlined at each use, and each one is shared by the tests of its
     * phase.
     */
    const val observacaoAteCincoDiasSintomas: String = "Recomendado entre 1º e 5º dia de início dos sintomas"
    const val observacaoAposSeisDiasSintomas: String = "Recomendado a partir do 6º dia de sintomas"

    /**
     * Only this group's hemogram sets isSelecionado to true, while the diagnostic group's entries
     * leave it unset.
     */
    val paraDiscrasiaSanguinea = GruposProcedimentosSdcDto(
        procedimentos = listOf(
            ProcedimentoSdcDto(
                procedimento = ProcedimentoSdcEnum.HEMOGRAMA.codigoMs,
                isSelecionado = true,
            ),
        ),
        label = "Para avaliação de discrasia sanguínea",
    )

    /**
     * Virus isolation gets the first-five-days note, while the rapid test and both arbovirus
     * antibody searches get the from-day-six note.
     */
    val paraDiagnosticoDengue = GruposProcedimentosSdcDto(
        procedimentos = listOf(
           ProcedimentoSdcDto(
               procedimento = ProcedimentoSdcEnum.ISOLAMENTO_VIRUS_DENGUE.codigoMs,
               observacao = observacaoAteCincoDiasSintomas,
           ),
            ProcedimentoSdcDto(
                procedimento = ProcedimentoSdcEnum.TESTE_RAPIDO_DENGUE.codigoMs,
                observacao = observacaoAposSeisDiasSintomas,
            ),
            ProcedimentoSdcDto(
                procedimento = ProcedimentoSdcEnum.PESQUISA_ANTICORPOS_IGM_CONTRA_ARBOVIRUS.codigoMs,
                observacao = observacaoAposSeisDiasSintomas,
            ),
            ProcedimentoSdcDto(
                procedimento = ProcedimentoSdcEnum.PESQUISA_ANTICORPOS_IGG_CONTRA_ARBOVIRUS.codigoMs,
                observacao = observacaoAposSeisDiasSintomas,
            ),
        ),
        label = "Para diagnóstico da dengue",
    )
}
