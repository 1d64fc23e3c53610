/*
 * Tells whether a health unit is linked, through the unit–service-type relation table, to at least
 * one of the given service types. Matching rows are counted in the database, and the count is
 * compared with zero.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.tiposervico.q4.QTipoServico
import br.ufsc.bridge.pec.model.unidadesaude.q4.QRlUnidadeSaudeTipoServico
import org.springframework.stereotype.Repository

@Repository
class TiposServicoBelongsToUnidadeSaudeQuery(
    private val dao: DAO,
) {
    /**
     * The result is true when any one id matches, not only when all of them do.
     */
    fun execute(
        unidadeSaudeId: Long,
        tiposServicoIds: Set<Long>,
    ): Boolean =
        dao.queryFactory()
            .selectFrom( QTipoServico.tipoServico )
            .join(
                QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico
            ).on(
                QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico.tipoServico().id.eq( QTipoServico.tipoServico.id )
            )
            .where( QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico.unidadeSaude().id.eq( unidadeSaudeId ) )
            .where( QTipoServico.tipoServico.id.`in`( tiposServicoIds ) )
            .fetchCount() > 0
}
