/*
 * Persists one ObservadorRevisaoProntuario for each member whose role is OBSERVADOR, linking it to
 * the given review and to that member's Lotacao by id. Members with any other role are skipped.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.command

import br.ufsc.bridge.pec.backend.module.revisaoprontuario.model.FuncaoIntegranteRevisaoProntuarioEnum
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.model.IntegranteRevisaoProntuarioInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.revisaoprontuario.ObservadorRevisaoProntuario
import br.ufsc.bridge.pec.model.revisaoprontuario.RevisaoProntuario
import org.springframework.stereotype.Repository

@Repository
class ObservadoresRevisaoProntuarioSave(private val dao: DAO) {
    fun execute(
        revisao: RevisaoProntuario,
        integrantes: List<IntegranteRevisaoProntuarioInput>
    ) {
        // Duplicates are not merged: a lotacao listed twice as observer yields two rows. A list
        // that is empty or has no observers persists nothing.
        integrantes
            .filter { it.funcao == FuncaoIntegranteRevisaoProntuarioEnum.OBSERVADOR }
            .forEach { observador ->
                ObservadorRevisaoProntuario().also { prontuario ->
                    prontuario.revisao = revisao
                    // The review passed in is already persisted by RevisaoProntuarioSave before
                    // this runs, so each row can point to it.
                    prontuario.lotacao = dao.getReference<Lotacao>(observador.lotacaoId)
                }.also(dao::persist)
            }
    }
}
