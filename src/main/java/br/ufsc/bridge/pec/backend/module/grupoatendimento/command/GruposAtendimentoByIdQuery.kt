/*
 * Fetches, in a single unordered query, the GrupoAtendimento entities whose ids appear in the
 * given list.
 */
package br.ufsc.bridge.pec.backend.module.grupoatendimento.command

import br.gov.bradebex.esus.model.res.GrupoAtendimento
import br.gov.bradebex.esus.model.res.q4.QGrupoAtendimento
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class GruposAtendimentoByIdQuery(private val dao: DAO) {

    fun execute(gruposAtendimentoIds: List<Long>): List<GrupoAtendimento> {

        // Ids with no matching row are simply absent from the result, and a repeated id still
        // yields its row only once.
        return dao.queryFactory().selectFrom(QGrupoAtendimento.grupoAtendimento)
                .where(
                    QGrupoAtendimento.grupoAtendimento.id.`in`(gruposAtendimentoIds)
                ).fetch()
    }
}
