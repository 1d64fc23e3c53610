/*
 * Saves the periodontics part of a dental visit. Each evolution, the simplified periogram and each
 * complete-periogram row goes to its own save command. The complete-periogram note is then written
 * onto the visit record. Every child record is tied to the same prontuarioId and
 * atendProfOdontoId, and the steps run in a fixed order, ending with the note.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.periogramasimplificado.PeriogramaSimplificado
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriodontiaInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaCompletoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaSimplificadoInput
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class PeriodontiaSave(
    private val dao: DAO,
    private val evolucaoOdontoSave: EvolucaoOdontoSave,
    private val periogramaSimplificadoSave: PeriogramaSimplificadoSave,
    private val periogramaCompletoSave: PeriogramaCompletoSave
) {
    fun execute(
        input: PeriodontiaInput,
        prontuarioId: Long,
        atendProfOdontoId: Long
    ) {
        // The safe call skips a null evolucoes or periogramaCompleto list, and an empty list saves
        // nothing.
        input.evolucoes?.forEach {
            evolucaoOdontoSave.execute(it, prontuarioId, atendProfOdontoId)
        }

        // The lambda receives the simplified periogram input as it and hands it to
        // PeriogramaSimplificadoSave along with the shared ids.
        notNull(input.periogramaSimplificado) {
            periogramaSimplificadoSave.execute(it, prontuarioId, atendProfOdontoId)
        }

        input.periogramaCompleto?.forEach {
            periogramaCompletoSave.execute(it, prontuarioId, atendProfOdontoId)
        }

        // The note is not stored on a new row. Instead, the AtendimentoProfissionalOdonto is
        // looked up by atendProfOdontoId, its observacaoRPC field is set, and it is persisted
        // again.
        notBlank(input.observacaoPeriogramaCompleto) {
            val atendProf =
                dao.safeFind(AtendimentoProfissionalOdonto::class.java, atendProfOdontoId)
            atendProf.observacaoRPC = it
            dao.persist(atendProf)
        }

    }
}
