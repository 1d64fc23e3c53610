/*
 * Answers two queries by starting independent lookups on the SmallTaskThreadPoolHolder pool and
 * merging their results. Lookups keyed by prontuarioId and by cidadaoId from the same input all
 * start before any is awaited, so their latencies overlap. Each method then blocks on the futures
 * in turn. One method picks the latest of three dates, and the other chooses between a recent and
 * a processed IVCF record.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.service

import br.ufsc.bridge.pec.backend.app.pool.SmallTaskThreadPoolHolder
import br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.command.DataUltimaAvalMultiAtendProcedQuery
import br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.command.DataUltimaAvalMultiEvolPlanoCiapQuery
import br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.command.FatoAcompanhamentoIdosoByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.command.FatoIvcfFromFatOpAcompanhamentoIdosaByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.command.UltimoIvcfQuery
import br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.ivcf.model.UltimoIvcfDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoidoso.AcompanhamentoIdosoQueryInput
import java.time.Instant
import org.springframework.stereotype.Service

const val CO_AVALIACAO_MULTIDIMENSIONAL = "0301090033"

@Service
class AcompanhamentoIdosoService(
    private val dataUltimaAvalMultiAtendProcedQuery: DataUltimaAvalMultiAtendProcedQuery,
    private val dataUltimaAvalMultiEvolPlanoCiapQuery: DataUltimaAvalMultiEvolPlanoCiapQuery,
    private val fatoAcompanhamentoIdosoByCidadaoIdQuery: FatoAcompanhamentoIdosoByCidadaoIdQuery,
    private val ultimoIvcfQuery: UltimoIvcfQuery,
    private val fatoIvcfFromFatOpAcompanhamentoIdosaByCidadaoIdQuery: FatoIvcfFromFatOpAcompanhamentoIdosaByCidadaoIdQuery,
) {
    /**
     * Returns the latest of three candidate instants: two looked up by prontuarioId and one read
     * from the fact record found by cidadaoId. Null results are dropped, so the answer is null
     * only when all three are missing.
     */
    fun getUltimaAvaliacaoMultidimensional(
        input: AcompanhamentoIdosoQueryInput,
    ): Instant? {
        val dataUltimaAvalMultiAtendProcedQueryFuture =
            SmallTaskThreadPoolHolder.supplyAsync {
                dataUltimaAvalMultiAtendProcedQuery
                    .execute(
                        input.prontuarioId,
                    )
            }
        val dataUltimaAvalMultiEvolPlanoCiapQueryFuture =
            SmallTaskThreadPoolHolder.supplyAsync {
                dataUltimaAvalMultiEvolPlanoCiapQuery
                    .execute(
                        input.prontuarioId,
                    )
            }
        val fatoAcompanhamentoIdosoByCidadaoIdQueryFuture =
            SmallTaskThreadPoolHolder.supplyAsync {
                fatoAcompanhamentoIdosoByCidadaoIdQuery.execute(
                    input.cidadaoId,
                )
            }
        // Each get blocks until its query finishes. Because all three queries were started above,
        // the total wait is about that of the slowest query rather than the sum.
        val dataUltimaAvalMultiAtendProced = dataUltimaAvalMultiAtendProcedQueryFuture.get()
        val dataUltimaAvalMultiEvolPlanoCiap = dataUltimaAvalMultiEvolPlanoCiapQueryFuture.get()
        val fatoAcompanhamentoIdoso = fatoAcompanhamentoIdosoByCidadaoIdQueryFuture.get()
        // The fact record and its date may each be absent. Converting to Instant lets this date be
        // compared with the other two results.
        val dtUltimaAvalMulti = fatoAcompanhamentoIdoso?.dtUltimaAvalMulti?.toInstant()

        // Example: day 3, null and day 5 give day 5, while three nulls give an empty list and
        // therefore null.
        return listOfNotNull(
            dataUltimaAvalMultiAtendProced,
            dataUltimaAvalMultiEvolPlanoCiap,
            dtUltimaAvalMulti,
        ).maxOrNull()
    }

    /**
     * Fetches the recent IVCF by prontuarioId and the processed one by cidadaoId concurrently,
     * then wraps only the chosen record; the DTO's other field stays null.
     */
    fun getUltimoIvcf(input: AcompanhamentoIdosoQueryInput): UltimoIvcfDto {
        val ultimoIvcfRecenteFuture =
            SmallTaskThreadPoolHolder.supplyAsync {
                ultimoIvcfQuery.execute(
                    input.prontuarioId,
                )
            }
        val ultimoIvcfProcessadoFuture =
            SmallTaskThreadPoolHolder.supplyAsync {
                fatoIvcfFromFatOpAcompanhamentoIdosaByCidadaoIdQuery
                    .execute(input.cidadaoId)
            }
        val ultimoIvcfRecente = ultimoIvcfRecenteFuture.get()
        val ultimoIvcfProcessado = ultimoIvcfProcessadoFuture.get()

        // The recent IVCF wins only when strictly newer; otherwise the processed one is used
        return if (compareValues(ultimoIvcfRecente?.dataResultado, ultimoIvcfProcessado?.dataResultado) > 0) {
            UltimoIvcfDto(ivcf = ultimoIvcfRecente)
        } else {
            // compareValues orders null below any value, so a missing recent IVCF or date never
            // wins. When both dates are null this branch runs too, and the DTO may then carry
            // neither record.
            UltimoIvcfDto(fatoIvcf = ultimoIvcfProcessado)
        }
    }
}
