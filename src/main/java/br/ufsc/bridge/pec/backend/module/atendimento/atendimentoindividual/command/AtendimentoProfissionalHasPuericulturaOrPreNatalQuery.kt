/*
 * Reports whether a professional attendance has a pre-natal row, a puericultura row, or neither,
 * by left-joining both tables onto the attendance and checking which joined ids came back
 * non-null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPreNatal
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPuericultura
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.PuericulturaOrPreNatalStatus
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class AtendimentoProfissionalHasPuericulturaOrPreNatalQuery(
    private val dao: DAO
) {

    fun execute(id: Long): PuericulturaOrPreNatalStatus {
        // Each table is matched by its own id equal to the attendance id, and the left joins keep
        // the attendance row when either side is absent, leaving that side's id null.
        val tupleResult = dao.queryFactory()
            .select(
                QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal.id,
                QAtendimentoProfissionalPuericultura.atendimentoProfissionalPuericultura.id
            )
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .leftJoin(QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal)
            .on(
                QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal.id.eq(QAtendimentoProfissional.atendimentoProfissional.id)
            )
            .leftJoin(QAtendimentoProfissionalPuericultura.atendimentoProfissionalPuericultura)
            .on(
                QAtendimentoProfissionalPuericultura.atendimentoProfissionalPuericultura.id.eq(
                    QAtendimentoProfissional.atendimentoProfissional.id
                )
            )
            .where(QAtendimentoProfissional.atendimentoProfissional.id.eq(id))
            .fetchOne()

        // When no attendance has this id, the result is null and the safe calls make both flags
        // false; a pre-natal row alone gives false here and true below.
        val hasPuericultura = tupleResult?.get(QAtendimentoProfissionalPuericultura.atendimentoProfissionalPuericultura.id) != null
        val hasPreNatal = tupleResult?.get(QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal.id) != null
        val hasPuericulturaOrPreNatal =  hasPuericultura || hasPreNatal
        // Only the combined flag and the puericultura flag are passed on, so hasPreNatal survives
        // only inside the first argument.
        return PuericulturaOrPreNatalStatus(hasPuericulturaOrPreNatal, hasPuericultura)
    }
}
