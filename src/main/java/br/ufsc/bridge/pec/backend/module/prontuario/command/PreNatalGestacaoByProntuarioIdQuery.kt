/*
 * Lists a prontuário's pregnancies in one QueryDSL query whose rows are built straight through
 * PreNatalGestacaoDto's constructor from id, last DUM and outcome date.
 */
package br.ufsc.bridge.pec.backend.module.prontuario.command

import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalGestacaoDto
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.core.types.Projections
import org.springframework.stereotype.Repository

/**
 * The prontuário's pregnancies, oldest first, so the last one is the current or latest.
 */
@Repository
class PreNatalGestacaoByProntuarioIdQuery(
    private val dao: DAO
) {

    /**
     * Ordering by id ascending puts the latest pregnancy last. A prontuário with no pregnancies
     * gives an empty list.
     */
    fun execute(prontuarioId: Long): List<PreNatalGestacaoDto> {
        val preNatal = QPreNatal.preNatal
        return dao.queryFactory()
            .select(Projections.constructor(PreNatalGestacaoDto::class.java, preNatal.id, preNatal.ultimoDum, preNatal.dataDesfecho))
            .from(preNatal)
            .where(preNatal.prontuarioId.eq(prontuarioId))
            .orderBy(preNatal.id.asc())
            .fetch()
    }
}
