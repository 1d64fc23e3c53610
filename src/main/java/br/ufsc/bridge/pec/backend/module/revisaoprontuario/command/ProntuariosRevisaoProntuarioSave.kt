/*
 * Persists one ProntuarioRevisaoProntuario per record in the list, each tied to the review and
 * starting as AGUARDANDO_REVISAO.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.command

import br.gov.bradebex.esus.model.res.Prontuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.revisaoprontuario.ProntuarioRevisaoProntuario
import br.ufsc.bridge.pec.model.revisaoprontuario.RevisaoProntuario
import br.ufsc.bridge.pec.model.revisaoprontuario.StatusProntuarioRevisaoEnum
import org.springframework.stereotype.Repository

@Repository
class ProntuariosRevisaoProntuarioSave(private val dao: DAO) {
    fun execute(
        revisao: RevisaoProntuario,
        prontuarios: List<Prontuario>
    ) {
        prontuarios.forEachIndexed { index, item ->
            ProntuarioRevisaoProntuario().also { prontuarioRevisao ->
                prontuarioRevisao.revisao = revisao
                prontuarioRevisao.prontuario = item
                // Anonymous identifiers are 1-based list positions: three records get 1, 2 and 3.
                // Reordering the list changes which record gets which number, and numbering
                // restarts at 1 on each call.
                prontuarioRevisao.identificadorAnonimo = index + 1
                prontuarioRevisao.status = StatusProntuarioRevisaoEnum.AGUARDANDO_REVISAO
            }.also(dao::persist)
        }
    }
}
