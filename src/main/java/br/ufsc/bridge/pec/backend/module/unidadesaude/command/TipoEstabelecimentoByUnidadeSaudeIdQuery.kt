/*
 * Resolves one health unit's establishment kind by reading the MS codes of its type and subtype in
 * one query and handing them to EstabelecimentoSaudeEnum.getTipoEstabelecimento.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.projection.safe
import br.ufsc.bridge.pec.model.unidadesaude.EstabelecimentoSaudeEnum
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum
import br.ufsc.bridge.pec.model.unidadesaude.q4.QSubtipoUnidadeSaude.subtipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude.tipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import org.springframework.stereotype.Repository

/**
 * The kind of establishment of a unit, from the CNES codes of its type and subtype.
 */
@Repository
class TipoEstabelecimentoByUnidadeSaudeIdQuery(
    private val dao: DAO
) {

    fun execute(unidadeSaudeId: Long): TipoEstabelecimentoEnum {
        // The type is an inner join, so a unit without a type, like an unknown id, yields no row
        // and falls back to UBS. The subtype is a left join, so its code may reach
        // getTipoEstabelecimento as null.
        val tuple = dao.queryFactory()
            .select(tipoUnidadeSaude.codigoMs, subtipoUnidadeSaude.codigoMs)
            .from(unidadeSaude)
            .join(tipoUnidadeSaude).on(unidadeSaude.tipo().id.eq(tipoUnidadeSaude.id))
            .leftJoin(subtipoUnidadeSaude).on(unidadeSaude.subtipo().id.eq(subtipoUnidadeSaude.id))
            .where(unidadeSaude.id.eq(unidadeSaudeId))
            .fetchFirst() ?: return TipoEstabelecimentoEnum.UBS
        return EstabelecimentoSaudeEnum.getTipoEstabelecimento(tuple.safe[tipoUnidadeSaude.codigoMs].toLong(), tuple[subtipoUnidadeSaude.codigoMs])
    }
}
