/*
 * For a set of service type ids, finds the establishment types that use each one. It follows the
 * link rows from each service type to its health unit, then to the unit's type and optional
 * subtype. The MS codes of the type and subtype are turned into a TipoEstabelecimentoEnum by
 * EstabelecimentoSaudeEnum.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.projection.safe
import br.ufsc.bridge.pec.model.unidadesaude.EstabelecimentoSaudeEnum
import br.ufsc.bridge.pec.model.unidadesaude.q4.QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico
import br.ufsc.bridge.pec.model.unidadesaude.q4.QSubtipoUnidadeSaude.subtipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude.tipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import org.springframework.stereotype.Repository

@Repository
class TipoServicoTiposEstabelecimentoQuery(
    private val dao: DAO
) {

    /**
     * An empty set returns an empty list right away, so no query is built with an empty IN clause.
     */
    fun execute(tipoServicoIds: Set<Long>): List<TipoServicoTipoEstabelecimentoAtivo> =
        if (tipoServicoIds.isEmpty()) {
            emptyList()
        } else {
            // The inner joins drop link rows whose unit or unit type has no match. The left join
            // keeps units that have no subtype. distinct applies to the raw id and code triple,
            // before the enum mapping.
            dao.queryFactory()
                .select(
                    rlUnidadeSaudeTipoServico.tipoServico().id,
                    tipoUnidadeSaude.codigoMs,
                    subtipoUnidadeSaude.codigoMs
                )
                .from(rlUnidadeSaudeTipoServico)
                .join(unidadeSaude).on(rlUnidadeSaudeTipoServico.unidadeSaude().id.eq(unidadeSaude.id))
                .join(tipoUnidadeSaude).on(unidadeSaude.tipo().id.eq(tipoUnidadeSaude.id))
                .leftJoin(subtipoUnidadeSaude).on(unidadeSaude.subtipo().id.eq(subtipoUnidadeSaude.id))
                .where(rlUnidadeSaudeTipoServico.tipoServico().id.`in`(tipoServicoIds))
                .distinct()
                .fetch()
                .map {
                    // The subtype code is read with a plain get because the left join leaves it
                    // null for units without a subtype. The service id and the type code are read
                    // through safe because the inner joins always supply them.
                    TipoServicoTipoEstabelecimentoAtivo(
                        tipoServicoId = it.safe[rlUnidadeSaudeTipoServico.tipoServico().id].toLong(),
                        tipoEstabelecimento =
                            EstabelecimentoSaudeEnum.getTipoEstabelecimento(
                                it.safe[tipoUnidadeSaude.codigoMs].toLong(),
                                it[subtipoUnidadeSaude.codigoMs]
                            )
                    )
                }
        }
}
