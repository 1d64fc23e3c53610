/*
 * Loads the applied vaccine records for a set of citizen ids and groups them by citizen id.
 * execute splits the ids into chunks and runs one join query per chunk over QMartVacina and
 * QFatoCidadaoPec. It concatenates the rows from all chunks, then maps each row to a
 * VacinaAplicadaRow. The only state is the injected query factory.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model.VacinaAplicadaRow
import br.ufsc.bridge.pec.data.extensions.chunkedForDbIn
import br.ufsc.bridge.pec.data.projection.safe
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QMartVacina

import org.springframework.stereotype.Repository

@Repository
class MartVacinaByCidadaosIdsQuery(
    private val sqlQueryFactory: JPASQLQueryFactory,
) {
    /**
     * Retorna vacinas aplicadas agrupadas por [QFatoCidadaoPec.cidadaoId].
     */
    fun execute(cidadaosIds: Set<Long>): Map<Long, List<VacinaAplicadaRow>> {
        // An empty set returns an empty map and runs no query.
        if (cidadaosIds.isEmpty()) return emptyMap()

        // Each chunk from chunkedForDbIn becomes its own IN query, and flatMap joins the results
        // into one list.
        val rows =
            cidadaosIds.chunkedForDbIn().flatMap { chunkIds ->
                val select =
                    arrayOf(
                        QFatoCidadaoPec.fatoCidadaoPec.cidadaoId,
                        QMartVacina.martVacina.nuIdentificadorImuno,
                        QMartVacina.martVacina.noDose,
                        QMartVacina.martVacina.nuOrdemDose,
                        QMartVacina.martVacina.dtVacinaAplicada,
                        QMartVacina.martVacina.noImunobiologico,
                        QMartVacina.martVacina.sgImunobiologico,
                        QMartVacina.martVacina.nuIdadeGestacionalSemanas,
                    )

                // The join matches each vaccine's coFatCidadaoPec to a fact row id. Only vaccines
                // of citizens in the chunk are returned, so citizens with no vaccines get no key
                // in the result.
                sqlQueryFactory
                    .query()
                    .from(QMartVacina.martVacina)
                    .join(QFatoCidadaoPec.fatoCidadaoPec)
                    .on(
                        QMartVacina.martVacina.coFatCidadaoPec
                            .eq(QFatoCidadaoPec.fatoCidadaoPec.id),
                    ).where(
                        QFatoCidadaoPec.fatoCidadaoPec.cidadaoId
                            .`in`(chunkIds),
                    ).select(*select)
                    .fetch()
            }

        val result = mutableMapOf<Long, MutableList<VacinaAplicadaRow>>()
        rows.forEach {
            val cidadaoId = it.safe.get(QFatoCidadaoPec.fatoCidadaoPec.cidadaoId).toLong()
            val idImuno = it.safe.get(QMartVacina.martVacina.nuIdentificadorImuno).toLong()

            // putIfAbsent makes sure the list exists, so the !! on the next line cannot fail. For
            // example, rows (7, imuno 3), (7, 5), (9, 3) give {7: [3, 5], 9: [3]}.
            result.putIfAbsent(cidadaoId, mutableListOf())
            result[cidadaoId]!!.add(
                VacinaAplicadaRow(
                    idImunobiologico = idImuno,
                    dose = it.get(QMartVacina.martVacina.noDose),
                    ordem = it.get(QMartVacina.martVacina.nuOrdemDose),
                    dataAplicacao = DateUtils.asLocalDate(it.get(QMartVacina.martVacina.dtVacinaAplicada)),
                    nome = it.get(QMartVacina.martVacina.noImunobiologico),
                    sigla = it.get(QMartVacina.martVacina.sgImunobiologico),
                    idadeGestacionalSemanas = it.get(QMartVacina.martVacina.nuIdadeGestacionalSemanas),
                ),
            )
        }

        // Lists keep the order the rows were fetched in, and the query has no ordering clause.
        return result
    }
}
