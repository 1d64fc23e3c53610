/*
 * Loads whole PreNatal entities still without an outcome for a batch of prontuários and wraps each
 * with its prontuarioId; an empty collection returns an empty list without querying.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command

import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The active pre-natais (no outcome yet) of the prontuários, oldest first, each with its prontuário.
 */
@Repository
class PreNataisAtivosByProntuariosIdsQuery(
    private val dao: DAO
) {

    data class PreNatalProntuarioDto(val prontuarioId: Long?, val preNatal: PreNatal)

    fun execute(prontuariosIds: Collection<Long>): List<PreNatalProntuarioDto> {
        if (prontuariosIds.isEmpty()) return emptyList()
        val preNatal = QPreNatal.preNatal
        /**
         * A prontuário can yield more than one row; with ascending ids, its last row is its newest
         * active pre-natal.
         */
        return dao.queryFactory()
            .selectFrom(preNatal)
            .where(preNatal.prontuarioId.`in`(prontuariosIds), preNatal.dataDesfecho.isNull)
            .orderBy(preNatal.id.asc())
            .fetch()
            .map { PreNatalProntuarioDto(it.prontuarioId, it) }
    }
}
