/*
 * Batch loader that resolves the establishment kind of many units at once, keyed by unit id.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.command

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.EstabelecimentoSaudeEnum
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum
import br.ufsc.bridge.pec.model.unidadesaude.q4.QSubtipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import org.springframework.stereotype.Component

/** The kind of establishment of each unit, from its type's and subtype's MS codes. */
@Component
class TipoEstabelecimentoEnumByUnidadeSaudeIdLoader(private val dao: DAO) : Loader<Long, TipoEstabelecimentoEnum> {

    override fun execute(keys: Set<Long>): Map<Long, TipoEstabelecimentoEnum> {
        // Named aliases keep the two joined tables apart in the select.
        val tipo = QTipoUnidadeSaude("tipo")
        val subtipo = QSubtipoUnidadeSaude("subtipo")
        // Both joins are left joins, so a unit without a type still gets an entry, built from null
        // codes. Ids with no unit are simply absent from the map. The unit id is its primary key,
        // hence never null.
        return dao.queryFactory()
            .select(unidadeSaude.id, tipo.codigoMs, subtipo.codigoMs)
            .from(unidadeSaude)
            .leftJoin(unidadeSaude.tipo(), tipo)
            .leftJoin(unidadeSaude.subtipo(), subtipo)
            .where(unidadeSaude.id.`in`(keys))
            .fetch()
            .associate { it.get(unidadeSaude.id)!! to EstabelecimentoSaudeEnum.getTipoEstabelecimento(it.get(tipo.codigoMs), it.get(subtipo.codigoMs)) }
    }
}
