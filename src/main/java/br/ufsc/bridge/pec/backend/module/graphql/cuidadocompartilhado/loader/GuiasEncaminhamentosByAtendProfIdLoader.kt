/*
 * Batch-loads referral guides for a set of professional-attendance ids with a single IN query. The
 * rows are then grouped by their attendance id, so each key gets every guide linked to it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.GuiaEncaminhamento
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QGuiaEncaminhamento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class GuiasEncaminhamentosByAtendProfIdLoader(
    private val dao: DAO,
) : Loader<Long, List<GuiaEncaminhamento>> {

    /**
     * A key with no matching guides is missing from the returned map; it is not mapped to an empty
     * list.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<GuiaEncaminhamento>> =
        dao.queryFactory()
            .selectFrom(QGuiaEncaminhamento.guiaEncaminhamento)
            .where(QGuiaEncaminhamento.guiaEncaminhamento.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .groupBy { it.atendimentoProfissional.id }
}
