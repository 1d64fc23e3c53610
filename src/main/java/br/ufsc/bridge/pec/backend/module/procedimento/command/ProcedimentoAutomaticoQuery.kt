/*
 * Chooses the procedure codes to record automatically from the professional's occupation, then
 * loads them through ProcedimentosByCodigosQuery, sorted by code.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.command

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo

import org.springframework.stereotype.Repository

/**
 * The procedures recorded automatically when an attendance ends, by the occupation (CBO) of the
 * professional: the primary-care consultation of that occupation, and the initial listening with
 * risk classification for nursing.
 */
@Repository
class ProcedimentoAutomaticoQuery(
    private val dao: DAO,
    private val procedimentosByCodigosQuery: ProcedimentosByCodigosQuery,
) {

    fun execute(cboId: Long?): List<ProcedimentoDto> {
        // A null cboId, an id with no Cbo, or a Cbo with no cbo2002 code each yield an empty list
        // without querying procedures.
        val cbo2002 = cboId?.let { dao.find(Cbo::class.java, it) }?.cbo2002 ?: return emptyList()
        // Every rule whose access groups AcessoCboAuth.hasAccessByCbo accepts for the code
        // contributes its codes. The set drops duplicates, so the order of the rules has no effect
        // on the result.
        val codigos = PROCEDIMENTOS_AUTOMATICOS
            .filter { (acessos, _) -> AcessoCboAuth.hasAccessByCbo(cbo2002, *acessos) }
            .flatMap { it.second }
            .toSet()
        return if (codigos.isEmpty()) emptyList() else procedimentosByCodigosQuery.execute(codigos).sortedBy { it.codigo }
    }

    companion object {
        const val CONSULTA_MEDICA_ATENCAO_PRIMARIA = "0301010064"
        const val CONSULTA_NIVEL_SUPERIOR_ATENCAO_PRIMARIA = "0301010030"
        const val PRIMEIRA_CONSULTA_ODONTOLOGICA_PROGRAMATICA = "0301010153"
        const val ACOLHIMENTO_CLASSIFICACAO_RISCO = "0301060118"

        /**
         * ENFERMEIRO is listed in two rules, so an occupation that passes both collects two codes:
         * the higher-education consultation and the risk-classification listening.
         */
        private val PROCEDIMENTOS_AUTOMATICOS: List<Pair<Array<AcessoCbo>, List<String>>> = listOf(
            arrayOf(AcessoCbo.MEDICO) to listOf(CONSULTA_MEDICA_ATENCAO_PRIMARIA),
            arrayOf(AcessoCbo.CIRURGIAO_DENTISTA) to listOf(PRIMEIRA_CONSULTA_ODONTOLOGICA_PROGRAMATICA),
            arrayOf(
                AcessoCbo.ENFERMEIRO, AcessoCbo.FARMACEUTICO, AcessoCbo.NUTRICIONISTA,
                AcessoCbo.PSICOLOGO, AcessoCbo.OUTRO_PROF_NIVEL_SUPERIOR,
            ) to listOf(CONSULTA_NIVEL_SUPERIOR_ATENCAO_PRIMARIA),
            arrayOf(AcessoCbo.ENFERMEIRO, AcessoCbo.AUXILIAR_OU_TECNICO_ENFERMAGEM) to listOf(ACOLHIMENTO_CLASSIFICACAO_RISCO),
        )
    }
}
