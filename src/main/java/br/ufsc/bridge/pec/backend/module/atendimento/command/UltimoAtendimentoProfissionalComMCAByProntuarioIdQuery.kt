/*
 * Finds the most recent professional attendance carrying a consumo alimentar marker across every
 * prontuario in the same group as a given prontuario. A second QProntuario alias, prontuarioGrupo,
 * widens the single prontuario to all its group siblings, whose attendances are then joined and
 * filtered.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class UltimoAtendimentoProfissionalComMCAByProntuarioIdQuery(
    private val dao: DAO
) {

    /**
     * Returns the attendance with the latest dataHorarioInicio among all matches, or null when
     * none has marcadorConsumoAlimentar set.
     */
    fun execute(prontuarioId: Long): AtendimentoProfissional? {
        // Inner joins mean that a prontuario without a group, or a group with no marked
        // attendances, gives no rows and so returns null.
        return dao.queryFactory()
            .select(QAtendimentoProfissional.atendimentoProfissional)
            .from(QProntuario.prontuario)
            .join(prontuarioGrupo).on(prontuarioGrupo.prontuarioGrupo().id.eq(QProntuario.prontuario.prontuarioGrupo().id))
            .join(QAtendimento.atendimento).on(QAtendimento.atendimento.prontuario().id.eq(prontuarioGrupo.id))
            .join(QAtendimentoProfissional.atendimentoProfissional)
                .on(QAtendimento.atendimento.atendimentoProfissional().id.eq(QAtendimentoProfissional.atendimentoProfissional.id))
            .where(QProntuario.prontuario.id.eq(prontuarioId)
                .and(QAtendimentoProfissional.atendimentoProfissional.marcadorConsumoAlimentar().id.isNotNull()))
            .orderBy(QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio.desc())
            .fetchFirst()
    }

    /**
     * This alias lets the query join QProntuario to itself without clashing with the default
     * prontuario path.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")
}
