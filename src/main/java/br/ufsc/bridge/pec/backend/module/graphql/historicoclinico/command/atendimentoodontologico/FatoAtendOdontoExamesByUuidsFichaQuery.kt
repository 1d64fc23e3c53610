/*
 * Fetches every FatoAtendOdontoExames row whose nuUuidFicha is in the given set, as full entities,
 * through one select built on the DAO's query factory.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.command.atendimentoodontologico

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoExames
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendOdontoExames.fatoAtendOdontoExames
import org.springframework.stereotype.Repository

@Repository
class FatoAtendOdontoExamesByUuidsFichaQuery(
    private val dao: DAO
) {

    fun execute(uuidsFicha: Set<String>): List<FatoAtendOdontoExames> {

        return dao.queryFactory()
            .select(fatoAtendOdontoExames)
            .from(fatoAtendOdontoExames)
            .where(fatoAtendOdontoExames.nuUuidFicha.`in`(uuidsFicha))
            .fetch()
    }
}
