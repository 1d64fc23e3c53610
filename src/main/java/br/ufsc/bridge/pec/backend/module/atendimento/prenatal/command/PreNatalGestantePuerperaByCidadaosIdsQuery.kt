/*
 * Loads, for a batch of citizens, the pre-natais still open or closed within the puerperium
 * window, joining each to its prontuário to project the citizen id next to the entity; today comes
 * from the injected Clock through PreNatalUtils.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command

import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.PreNatalUtils
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.core.types.Projections
import java.time.Clock
import org.springframework.stereotype.Repository

/**
 * The pre-natais of the citizens that are pregnant (no outcome yet) or in the puerperium (outcome
 * within the last 42 days), oldest first, each with its citizen.
 */
@Repository
class PreNatalGestantePuerperaByCidadaosIdsQuery(
    private val dao: DAO,
    private val clock: Clock,
) {

    data class PreNatalCidadaoDto(val cidadaoId: Long?, val preNatal: PreNatal)

    fun execute(cidadaosIds: Set<Long>): List<PreNatalCidadaoDto> {
        /**
         * Empty input returns before any query runs.
         */
        if (cidadaosIds.isEmpty()) return emptyList()
        val preNatal = QPreNatal.preNatal
        val prontuario = QProntuario.prontuario
        /**
         * Example: if the clock reads day 100, an outcome on day 58 (100 minus 42) still matches
         * through goe, while one on day 57 does not.
         */
        return dao.queryFactory()
            .select(Projections.constructor(PreNatalCidadaoDto::class.java, prontuario.cidadaoId, preNatal))
            .from(preNatal)
            .join(prontuario).on(prontuario.id.eq(preNatal.prontuarioId))
            .where(
                prontuario.cidadaoId.`in`(cidadaosIds),
                preNatal.dataDesfecho.isNull.or(preNatal.dataDesfecho.goe(PreNatalUtils.getPuerperioMinimumStartDate(clock)))
            )
            .orderBy(preNatal.id.asc())
            .fetch()
    }
}
