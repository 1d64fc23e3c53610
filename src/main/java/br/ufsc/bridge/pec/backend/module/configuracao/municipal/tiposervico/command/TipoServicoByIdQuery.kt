/*
 * Loads a single service type by its id through the DAO's query factory.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.tiposervico.TipoServico
import br.ufsc.bridge.pec.model.tiposervico.q4.QTipoServico
import org.springframework.stereotype.Repository

@Repository
class TipoServicoByIdQuery(
    private val dao: DAO
) {

    /**
     * When no row has this id, fetchOne returns null, so callers must handle the nullable result.
     */
    fun execute(id: Long): TipoServico? =
        dao.queryFactory()
            .selectFrom(QTipoServico.tipoServico)
            .where(QTipoServico.tipoServico.id.eq(id))
            .fetchOne()
}
