/*
 * Looks up the default health unit set on the Horus integration record of the given health unit.
 * It returns null when there is no such record or when the record has no default unit.
 */
package br.ufsc.bridge.pec.backend.module.horus.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.horus.q4.QIntegracaoHorus
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Component

@Component
class HorusUnidadePadraoQuery(val dao: DAO) {
    fun execute(unidadeSaudeId: Long): UnidadeSaude? {
        val unidadeSaudePadrao = QUnidadeSaude.unidadeSaude
        val q = QIntegracaoHorus.integracaoHorus

        val query = dao.queryFactory().select(unidadeSaudePadrao)
            .from(q)
            .leftJoin(q.unidadeSaudePadrao(), unidadeSaudePadrao)
            .where(q.unidadeSaude().id.eq(unidadeSaudeId))

        // fetchOne returns null when there are no rows, and it throws if more than one integration
        // record matches the id.
        return query.fetchOne()
    }
}
