/*
 * Holds the filter options for listing exam results. Every field has a default, so a caller can
 * build it by setting only the fields it needs.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import br.ufsc.bridge.pec.model.procedimento.GrupoProcedimentos
import br.ufsc.bridge.pec.model.procedimento.ProcedimentoSubGrupoEnum
import java.time.LocalDate

data class ResultadosExameFiltroInput(
    val apenasExamesSemResultado: Boolean = false,
    val gruposProcedimento: List<GrupoProcedimentos> = listOf(),
    val subGruposProcedimento: List<ProcedimentoSubGrupoEnum> = listOf(),
    val procedimentoAtivo: Boolean = false,
    val procedimentoId: Long? = null,
    val dataInicial: LocalDate? = null
)
