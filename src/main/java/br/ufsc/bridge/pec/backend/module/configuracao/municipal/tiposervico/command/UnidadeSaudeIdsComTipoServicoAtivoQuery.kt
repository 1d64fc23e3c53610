/*
 * Lists the distinct health units that have a given service type linked in the relation table.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.q4.QRlUnidadeSaudeTipoServico
import org.springframework.stereotype.Repository

@Repository
class UnidadeSaudeIdsComTipoServicoAtivoQuery(
    private val dao: DAO,
) {
    /**
     * toSet collapses repeated unit ids. A service type with no links gives an empty set.
     */
    fun execute(tipoServicoId: Long): Set<Long> =
        dao.queryFactory()
            .select( QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico.unidadeSaude().id )
            .from( QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico )
            .where(
                QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico.tipoServico().id.eq( tipoServicoId )
            )
            .fetch().toSet()

}
