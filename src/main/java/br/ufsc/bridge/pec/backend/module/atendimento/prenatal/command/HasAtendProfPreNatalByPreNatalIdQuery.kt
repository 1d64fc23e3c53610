/*
 * Checks existence by joining link rows to the pre-natal through coUnicoPreNatal, filtering by the
 * pre-natal's own id and fetching at most one link id; any row means true.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command

import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPreNatal
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Whether the pre-natal already has a professional pre-natal attendance; false for a null id.
 */
@Repository
class HasAtendProfPreNatalByPreNatalIdQuery(
    private val dao: DAO
) {

    fun execute(preNatalId: Long?): Boolean {
        // A null id returns without touching the database.
        if (preNatalId == null) return false
        val preNatal = QPreNatal.preNatal
        val atendProfPreNatal = QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal
        return dao.queryFactory()
            .select(atendProfPreNatal.id)
            .from(atendProfPreNatal)
            .join(preNatal).on(preNatal.coUnicoPreNatal.eq(atendProfPreNatal.coUnicoPreNatal))
            .where(preNatal.id.eq(preNatalId))
            .fetchFirst() != null
    }
}
