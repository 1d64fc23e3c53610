/*
 * Finds the most recently finished professional attendance across every prontuario in the same
 * group as the given prontuario, or null if there is none. A single QueryDSL query links each
 * attendance to its professional entries and its prontuario, then links that prontuario to a
 * second alias that carries the requested id. It keeps only entries with an end time, can also
 * drop two attendance types, sorts by end time with the newest first and takes the first row.
 */
package br.ufsc.bridge.pec.backend.module.registrotardio.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class UltimoAtendimentoProfissionalFinalizadoByProntuarioIdQuery(private val dao: DAO) {
    fun execute(prontuarioId: Long, onlyAtendimentosEvoluemProntuario: Boolean = false): AtendimentoProfissional? {
        // A second alias is needed for the self-join: the requested id is matched on this alias,
        // while the attendances come from any prontuario whose coProntuarioGrupo equals the
        // alias's.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        // Searches across every prontuario sharing the same group as the given one
        val query = dao.queryFactory()
            .select(QAtendimentoProfissional.atendimentoProfissional)
            .from(QAtendimento.atendimento)
            .join(QAtendimentoProfissional.atendimentoProfissional).on(
                QAtendimento.atendimento.id.eq(QAtendimentoProfissional.atendimentoProfissional.atendimento().id)
            )
            .join(QProntuario.prontuario).on(QProntuario.prontuario.id.eq(QAtendimento.atendimento.prontuario().id))
            .join(prontuarioGrupo).on(QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioGrupo.coProntuarioGrupo))
            .where(prontuarioGrupo.id.eq(prontuarioId))
            .where(
                QAtendimentoProfissional.atendimentoProfissional.dataHorarioFim.isNotNull()
            )

        // When set, this adds a predicate to the same builder, which QueryDSL ANDs with the
        // earlier where clauses, so vaccination and initial listening entries are not returned.
        isTrue(onlyAtendimentosEvoluemProntuario) {
            query.where(
                QAtendimentoProfissional.atendimentoProfissional.tipoAtendimentoProfissionalId.notIn(
                    TipoAtendimentoProfissionalEnum.VACINACAO.id,
                    TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL.id,
                )
            )
        }

        // With descending end time, the first row is the latest finished entry; ties on
        // dataHorarioFim have no further ordering.
        query.orderBy(QAtendimentoProfissional.atendimentoProfissional.dataHorarioFim.desc())

        // fetchFirst limits the query to one row and returns null when no entry matches.
        return query.fetchFirst()
    }
}
