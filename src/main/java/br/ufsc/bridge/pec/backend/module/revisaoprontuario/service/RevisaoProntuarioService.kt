/*
 * Handles revisions for a session. salvar draws a fixed number of prontuarios and saves a new
 * revision with them, registrarAta stores minutes text, excluir hands deletion to
 * RevisaoProntuarioDeleteService, and the read methods pass their arguments straight to single
 * queries. The three writing methods are Spring @Transactional, so their steps commit or roll back
 * as one unit; the reads carry no transaction annotation here.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.service

import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.module.prontuario.command.SorteioProntuariosQuery
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.command.ObservadoresRevisaoProntuarioByRevisaoIdsQuery
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.command.ProntuariosRevisaoProntuarioByRevisaoIdsQuery
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.command.RevisaoProntuarioAtaSave
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.command.RevisaoProntuarioByIdQuery
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.command.RevisaoProntuarioSave
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.command.RevisoesProntuarioByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.model.RegistrarAtaRevisaoProntuarioInput
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.model.SalvarRevisaoProntuarioInput
import br.ufsc.bridge.pec.model.revisaoprontuario.ObservadorRevisaoProntuario
import br.ufsc.bridge.pec.model.revisaoprontuario.ProntuarioRevisaoProntuario
import br.ufsc.bridge.pec.model.revisaoprontuario.RevisaoProntuario
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class RevisaoProntuarioService(
    private val sorteioProntuariosQuery: SorteioProntuariosQuery,
    private val revisaoSave: RevisaoProntuarioSave,
    private val revisoesByLotacaoIdQuery: RevisoesProntuarioByLotacaoIdQuery,
    private val observadoresByRevisaoIdsQuery: ObservadoresRevisaoProntuarioByRevisaoIdsQuery,
    private val prontuariosByRevisaoIdsQuery: ProntuariosRevisaoProntuarioByRevisaoIdsQuery,
    private val revisaoAtaSave: RevisaoProntuarioAtaSave,
    private val revisaoByIdQuery: RevisaoProntuarioByIdQuery,
    private val revisaoDeleteService: RevisaoProntuarioDeleteService
) {

    @Transactional
    fun salvar(input: SalvarRevisaoProntuarioInput, acesso: AcessoSessaoDto): Long {
        // Draws QUANTIDADE_PRONTUARIOS_POR_CICLO (3) prontuarios first, so the saved revision is
        // created already holding them. The draw and the save share one transaction.
        val prontuarios = sorteioProntuariosQuery.execute(QUANTIDADE_PRONTUARIOS_POR_CICLO)
        // Saves with the session's acesso.id and returns only the new revision's id, not the
        // entity.
        return revisaoSave.execute(input, acesso.id, prontuarios).id
    }

    @Transactional
    fun registrarAta(input: RegistrarAtaRevisaoProntuarioInput): RevisaoProntuario {
        // Returns the revision as the save command gives it back after storing the minutes.
        return revisaoAtaSave.execute(input.revisaoId, input.ata)
    }


    @Transactional
    fun excluir(revisaoId: Long) {
        // The surrounding transaction covers all three delete steps, so under Spring's rollback
        // rules they apply together or not at all.
        revisaoDeleteService.execute(revisaoId)
    }

    fun getById(revisaoId: Long): RevisaoProntuario {
        return revisaoByIdQuery.execute(revisaoId)
    }

    fun listar(acesso: AcessoSessaoDto): List<RevisaoProntuario> {
        // Passes acesso.id, the same value salvar gives to the save command for a new revision.
        return revisoesByLotacaoIdQuery.execute(acesso.id)
    }

    fun getObservadoresByRevisaoIds(revisaoIds: Set<Long>): List<ObservadorRevisaoProntuario> {
        // A Set means each revision id is passed once; observers for all the given revisions come
        // back in one flat list.
        return observadoresByRevisaoIdsQuery.execute(revisaoIds)
    }

    fun getProntuariosByRevisaoIds(revisaoIds: Set<Long>): List<ProntuarioRevisaoProntuario> {
        // Same pattern as the observer lookup: one query for the whole set of revision ids.
        return prontuariosByRevisaoIdsQuery.execute(revisaoIds)
    }

    private companion object {
        /**
         * Fixed count of prontuarios drawn for each new revision in salvar.
         */
        const val QUANTIDADE_PRONTUARIOS_POR_CICLO = 3L
    }
}
