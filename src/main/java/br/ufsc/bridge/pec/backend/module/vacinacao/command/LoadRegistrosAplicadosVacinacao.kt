/*
 * Collects a citizen's applied and scheduled vaccine records from two stores. The PEC query runs
 * by record and leaves out one professional attendance. The DW query runs by CPF and by the CNS
 * numbers of the citizen's group, and its results are appended after the PEC ones with no merging.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoGrupoService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosAplicadosInput

import org.springframework.stereotype.Repository

/**
 * The applied and scheduled doses of a record: those of the PEC (the record's group), then those of
 * the DW, matched by the citizen's CPF or by the CNS of any citizen of his group.
 */
@Repository
class LoadRegistrosAplicadosVacinacao(
    private val pecQuery: LoadRegistrosAplicadosPecQuery,
    private val dwQuery: LoadRegistrosAplicadosDwQuery,
    private val cidadaoGrupoService: CidadaoGrupoService,
) {

    fun execute(input: RegistrosAplicadosInput): List<RegistroAplicadoDto> {
        // Citizens of the group who have no CNS are dropped, so this list may be empty.
        val cns = cidadaoGrupoService.getTodosCidadaoGrupoByCidadaoMasterId(input.cidadaoId).mapNotNull { it.cns }
        val registrosPec = pecQuery.execute(input.prontuarioId, input.atendimentoProfissionalIdExcluir)
        // With neither a CPF nor any CNS there is nothing for the DW to match on, so its query is
        // never run.
        val registrosDw = if (input.cpf.isNullOrBlank() && cns.isEmpty()) emptyList() else dwQuery.execute(input.cpf, cns)
        return registrosPec + registrosDw
    }
}
