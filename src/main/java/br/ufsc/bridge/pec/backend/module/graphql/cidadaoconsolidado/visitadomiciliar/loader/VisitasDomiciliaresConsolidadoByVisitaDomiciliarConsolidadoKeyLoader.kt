/*
 * Turns a batch of citizen-and-motive keys into home-visit summaries. Keys are split by motive,
 * each group's citizen ids go to the visit query together, and each key is rebuilt from its
 * citizen's visit dates.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.visitadomiciliar.loader

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model.VisitaDomiciliarConsolidado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.visitadomiciliar.VisitaDomiciliarConsolidadoKey
import br.ufsc.bridge.pec.backend.module.visitadomiciliar.command.VisitasDomiciliaresByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.visitadomiciliar.model.VisitasDomiciliaresQueryInput
import org.springframework.stereotype.Component

/**
 * The processed home visits of each key's citizen (for its motive, when it has one): how many, and the days of the
 * last and the second-to-last, the latest first. One query per motive asked.
 */
@Component
class VisitasDomiciliaresConsolidadoByVisitaDomiciliarConsolidadoKeyLoader(
    private val visitasDomiciliaresByCidadaosIdsQuery: VisitasDomiciliaresByCidadaosIdsQuery,
) : Loader<VisitaDomiciliarConsolidadoKey, VisitaDomiciliarConsolidado> {

    /**
     * groupBy on the nullable motive puts keys without a motive in their own group, queried with
     * motive null. For example, keys (1, null), (2, A) and (3, A) give two queries, one for
     * citizen 1 and one for citizens 2 and 3.
     */
    override fun execute(keys: Set<VisitaDomiciliarConsolidadoKey>): Map<VisitaDomiciliarConsolidadoKey, VisitaDomiciliarConsolidado> =
        keys.groupBy { it.motivo }.flatMap { (motivo, keysDoMotivo) ->
            val visitasByCidadaoId = visitasDomiciliaresByCidadaosIdsQuery.execute(
                VisitasDomiciliaresQueryInput(keysDoMotivo.map { it.cidadaoId }.toSet(), motivo = motivo),
            )
            // Within one motive, the query result is keyed only by citizen id, so each key is
            // matched back through its cidadaoId. A citizen with no visit gets an empty date list.
            keysDoMotivo.map { key ->
                // the query gives each citizen's visits the oldest first
                val datas = visitasByCidadaoId[key.cidadaoId].orEmpty().mapNotNull { DateUtils.parseIdDimTempoToLocalDate(it.dimensaoTempoId) }
                // With dates d1 < d2 < d3 oldest first, takeLast(2) gives d2, d3 and reversed
                // gives d3, d2, while the count is 3. Visits whose time id yields no date are left
                // out of both the list and the count.
                key to VisitaDomiciliarConsolidado(key.cidadaoId, datas.takeLast(2).reversed().toMutableList(), datas.size)
            }
        }.toMap()
}
