/*
 * Pins an agenda configuration for an ator papel by persisting a new AgendaFixadaAtorPapel. The
 * new entity refers to both the ator papel and the configuration through dao.getReference by id.
 * The method returns the new row's id, read from the entity after persist.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgenda
import br.ufsc.bridge.pec.model.papel.AgendaFixadaAtorPapel
import br.ufsc.bridge.pec.model.papel.AtorPapel

import org.springframework.stereotype.Repository

@Repository
class AgendaFixadaAtorPapelSave(private val dao: DAO) {

    /**
     * Pins the agenda configuration for the access (ator papel).
     */
    fun execute(atorPapelId: Long, configuracaoAgendaId: Long): Long {
        val agendaFixada = AgendaFixadaAtorPapel()
        agendaFixada.atorPapel = dao.getReference(AtorPapel::class.java, atorPapelId)
        agendaFixada.configuracaoAgenda = dao.getReference(ConfiguracaoAgenda::class.java, configuracaoAgendaId)
        dao.persist(agendaFixada)
        return agendaFixada.id
    }
}
