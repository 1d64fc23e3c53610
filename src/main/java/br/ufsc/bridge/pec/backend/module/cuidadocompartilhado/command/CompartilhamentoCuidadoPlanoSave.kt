/*
 * Saves only the new plan entries of an atendimento, which are those with a null id. Each one is
 * routed by isEncaminhamento either to GuiaEncaminhamentoPlanoSave or to
 * CuidadoCompartilhadoPlanoSave. Both savers receive the same atendimento reference, and only the
 * encaminhamento saver also receives the prontuário.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoInput
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class CompartilhamentoCuidadoPlanoSave(
    private val dao: DAO,
    private val guiaEncaminhamentoPlanoSave: GuiaEncaminhamentoPlanoSave,
    private val cuidadoCompartilhadoPlanoSave: CuidadoCompartilhadoPlanoSave
) {

    fun execute(input: List<CompartilhamentoCuidadoPlanoInput>, atendimentoProfissionalId: Long, prontuarioId: Long) {
        // Entries that already carry an id are skipped, so resending existing entries with the
        // input does not save them again.
        val registrosSemId = input.filter { it.id == null }

        isNotEmpty(registrosSemId) {
            // Both references are obtained only when there is at least one new entry, and they are
            // shared by every entry in the loop.
            val prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
            val atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)

            for (it in registrosSemId) {
                if (it.isEncaminhamento) {
                    guiaEncaminhamentoPlanoSave.execute(it, atendimentoProfissional, prontuario)
                } else {
                    cuidadoCompartilhadoPlanoSave.execute(it, atendimentoProfissional)
                }
            }
        }
    }
}
