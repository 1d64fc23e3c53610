/*
 * Runs an existence query that stops at the first match, looking for an open pre-natal without
 * ultimoDum among the citizen's prontuários.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal.preNatal
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Whether the citizen is pregnant (a pre-natal of her record with no outcome yet) and that pre-natal has no DUM
 * recorded.
 */
@Repository
class IsCidadaSemDumQuery(private val dao: DAO) {

    /**
     * A single open pre-natal without a DUM makes the result true, even if another open one has a
     * DUM recorded.
     */
    fun execute(cidadaoId: Long): Boolean =
        dao.queryFactory().selectOne().from(preNatal)
            .where(
                preNatal.prontuario().cidadao().id.eq(cidadaoId),
                preNatal.dataDesfecho.isNull,
                preNatal.ultimoDum.isNull,
            )
            .fetchFirst() != null
}
