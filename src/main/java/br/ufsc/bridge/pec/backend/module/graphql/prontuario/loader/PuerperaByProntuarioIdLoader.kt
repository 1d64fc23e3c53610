/*
 * Answers, for a batch of prontuario ids, whether each currently counts as puerpera. execute runs
 * one query that joins problems with the listed CIAP ids to their latest evolution and that
 * evolution's attendance, and keeps rows whose attendance ended recently. It then checks each
 * row's start or end date in memory through isPuerperaValidaNext, which subclasses may override.
 */
package br.ufsc.bridge.pec.backend.module.graphql.prontuario.loader

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProblema.problema
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao.problemaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils.subtractDays
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import java.time.LocalDate
import java.time.temporal.ChronoUnit.DAYS
import org.springframework.stereotype.Component

@Component
open class PuerperaByProntuarioIdLoader(private val dao: DAO) : Loader<Long, Boolean> {

    private companion object {
        val IDS_CIAPS_PUERPERA: List<Long> = listOf(642L, 643L, 644L, 645L)
        const val QTD_DIAS_PUERPERIO = 42
    }

    override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        val builder =
            SelectBuilder(PuerperaNextDto::class).apply {
                bind(problemaEvolucao.dataInicio, PuerperaNextDto::dataInicio)
                bind(problemaEvolucao.dataFim, PuerperaNextDto::dataFim)
                bind(prontuario.id, PuerperaNextDto::prontuarioId)
            }.build()

        // The attendance cutoff sits one day beyond the 42-day window, so the database prefilter
        // is slightly looser and the exact day check happens later in memory.
        val where =
            prontuario
                .id
                .`in`(keys)
                .and(problema.ciap().id.`in`(IDS_CIAPS_PUERPERA))
                .and(atendimentoProfissional.dataHorarioFim.after(subtractDays(QTD_DIAS_PUERPERIO + 1)))

        val result =
            dao.queryFactory()
                .select(builder)
                .from(problema)
                .join(problema.ultimaEvolucao(), problemaEvolucao)
                .join(problemaEvolucao.atendimentoProfissional(), atendimentoProfissional)
                .run { // prontuario do problema = prontuario do lider do grupo
                    // This lets the keys of group members match problems stored under the group
                    // leader's prontuario.
                    join(prontuario)
                        .on(problema.prontuario().id.eq(prontuario.prontuarioGrupo().id))
                }
                .where(where)
                .fetch()

        // Every key gets an entry, false when no row matched it.
        return keys.associateTo(mutableMapOf()) { key ->
            val resultByProntuarioId = result.filter { it.prontuarioId == key }
            val isPuerperaValida =
                resultByProntuarioId.any {
                    this.isPuerperaValidaNext(it.dataInicio) || this.isPuerperaValidaNext(it.dataFim)
                }
            key to isPuerperaValida
        }
    }

    protected open fun isPuerperaValidaNext(date: LocalDate?): Boolean {
        // Counts whole days from date to today. A date 42 days back gives 42 and passes, 43 fails,
        // a future date gives a negative count and passes, and null fails.
        return date != null && date.until(LocalDate.now(), DAYS) <= QTD_DIAS_PUERPERIO
    }
}
