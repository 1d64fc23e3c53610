/*
 * Resolves the attendance to its prontuário and joins the pre-natais sharing that prontuarioId,
 * keeping only those with no outcome.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command

import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The id of the active pre-natal (no outcome yet) of the atendimento's prontuário, or null.
 */
@Repository
class PreNatalAtivoIdByAtendimentoIdQuery(
    private val dao: DAO
) {

    fun execute(atendimentoId: Long): Long? {
        val atendimento = QAtendimento.atendimento
        val preNatal = QPreNatal.preNatal
        // A descending id with fetchFirst picks the newest active pre-natal; an unknown
        // atendimento or no active pre-natal gives null.
        return dao.queryFactory()
            .select(preNatal.id)
            .from(atendimento)
            .join(preNatal).on(preNatal.prontuarioId.eq(atendimento.prontuarioId))
            .where(atendimento.id.eq(atendimentoId), preNatal.dataDesfecho.isNull)
            .orderBy(preNatal.id.desc())
            .fetchFirst()
    }
}
