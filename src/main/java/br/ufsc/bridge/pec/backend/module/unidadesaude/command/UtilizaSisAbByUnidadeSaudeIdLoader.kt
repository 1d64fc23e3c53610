/*
 * Batch loader that answers, per unit id, by applying TipoUnidadeSaudeEnum.isAps to its type's MS
 * code.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.command

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaudeEnum
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import org.springframework.stereotype.Component

/** Whether each unit is of primary care (uses the SISAB), by its type's MS code, as the session's access tells it. */
@Component
class UtilizaSisAbByUnidadeSaudeIdLoader(private val dao: DAO) : Loader<Long, Boolean> {

    override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        val tipo = QTipoUnidadeSaude("tipo")
        // The left join keeps units without a type, which reach isAps with a null code. Ids with
        // no unit are absent from the map. One query serves every key of the batch.
        return dao.queryFactory()
            .select(unidadeSaude.id, tipo.codigoMs)
            .from(unidadeSaude)
            .leftJoin(unidadeSaude.tipo(), tipo)
            .where(unidadeSaude.id.`in`(keys))
            .fetch()
            .associate { it.get(unidadeSaude.id)!! to TipoUnidadeSaudeEnum.isAps(it.get(tipo.codigoMs)) }
    }
}
