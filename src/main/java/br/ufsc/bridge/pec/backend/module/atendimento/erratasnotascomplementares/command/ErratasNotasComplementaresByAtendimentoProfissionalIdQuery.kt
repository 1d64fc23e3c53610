/*
 * Reads the errata and complementary notes recorded for one professional attendance, either as a
 * full list or as a count.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.erratasnotascomplementares.command

import br.gov.bradebex.esus.model.res.ErrataNotaComplementar
import br.gov.bradebex.esus.model.res.q4.QErrataNotaComplementar
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class ErratasNotasComplementaresByAtendimentoProfissionalIdQuery(private val dao: DAO) {

    /**
     * Returns the notes oldest first by data and an empty list when there are none. The fetch join
     * loads each note's lotacao in the same query, and as an inner join it leaves out notes with
     * no lotacao.
     */
    fun execute(atendimentoProfissionalId: Long): List<ErrataNotaComplementar> {
        return dao.queryFactory()
            .selectFrom(QErrataNotaComplementar.errataNotaComplementar)
            .join(QErrataNotaComplementar.errataNotaComplementar.lotacao()).fetchJoin()
            .where(QErrataNotaComplementar.errataNotaComplementar.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .orderBy(QErrataNotaComplementar.errataNotaComplementar.data.asc())
            .fetch()
    }

    /**
     * Counts note ids for the attendance without joining lotacao. It returns 0 when the query
     * yields no value.
     */
    fun count(atendimentoProfissionalId: Long): Long {
        return dao.queryFactory()
            .select(QErrataNotaComplementar.errataNotaComplementar.id.count())
            .from(QErrataNotaComplementar.errataNotaComplementar)
            .where(QErrataNotaComplementar.errataNotaComplementar.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .fetchFirst() ?: 0
    }
}
