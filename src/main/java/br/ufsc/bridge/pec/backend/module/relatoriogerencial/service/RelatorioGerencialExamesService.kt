package br.ufsc.bridge.pec.backend.module.relatoriogerencial.service

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.command.NomeDescricaoDimensaoProcedimentoExameQuery

import org.springframework.stereotype.Service

/**
 * The option lists of the exams management report.
 */
@Service
class RelatorioGerencialExamesService(
    private val nomeDescricaoDimensaoProcedimentoExameQuery: NomeDescricaoDimensaoProcedimentoExameQuery,
) {

    /** The exams (as the data warehouse names them) whose name holds the text. */
    fun getNomeDescricaoExames(input: String?): List<String> = nomeDescricaoDimensaoProcedimentoExameQuery.execute(input)
}
