/*
 * Loads, for a batch of citizens, every finished professional attendance tied to a pregnancy that
 * has no outcome yet. It walks from the attendance–pre-natal link to the attendance, then to the
 * pre-natal through coUnicoPreNatal, and on to the prontuário that supplies the citizen id. Each
 * result row pairs one citizen id with one attendance, so a citizen appears once per attendance
 * and the caller groups the rows.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPreNatal
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.core.types.Projections
import org.springframework.stereotype.Repository

/**
 * The finished pre-natal attendances of the citizens' current pregnancy (the pre-natal with no
 * outcome yet), oldest first, each with its citizen.
 */
@Repository
class AtendimentosPreNatalByCidadaosIdsQuery(
    private val dao: DAO
) {

    data class AtendimentoPreNatalCidadaoDto(val cidadaoId: Long, val atendimentoProfissional: AtendimentoProfissional)

    fun execute(cidadaosIds: Set<Long>): List<AtendimentoPreNatalCidadaoDto> {
        /**
         * An empty set returns at once, so the query never runs with an empty IN list.
         */
        if (cidadaosIds.isEmpty()) return emptyList()
        val preNatal = QPreNatal.preNatal
        val prontuario = QProntuario.prontuario
        val atendProfPreNatal = QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal
        val atendProf = QAtendimentoProfissional.atendimentoProfissional
        /**
         * Rows are sorted only by attendance start across all citizens, so one citizen's rows
         * interleave with others' but stay chronological among themselves.
         */
        return dao.queryFactory()
            .select(Projections.constructor(AtendimentoPreNatalCidadaoDto::class.java, prontuario.cidadaoId, atendProf))
            .from(atendProfPreNatal)
            .join(atendProfPreNatal.atendProf(), atendProf)
            .join(preNatal).on(preNatal.coUnicoPreNatal.eq(atendProfPreNatal.coUnicoPreNatal))
            .join(prontuario).on(prontuario.id.eq(preNatal.prontuarioId))
            .where(
                prontuario.cidadaoId.`in`(cidadaosIds),
                preNatal.dataDesfecho.isNull,
                atendProf.statusAtendProfId.eq(StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id)
            )
            .orderBy(atendProf.dataHorarioInicio.asc())
            .fetch()
    }
}
