/*
 * Finds the latest puericultura attendance for a prontuario group and returns its id, start time
 * and professional name, or an empty DTO when there is none. The query goes from the professional
 * attendance to its attendance and then to its prontuario. It filters by the PUERICULTURA type and
 * the group id, and keeps only the newest row.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.model.AtendimentoPuericulturaDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select

import org.springframework.stereotype.Component

@Component
class UltimoAtendimentoPuericulturaQuery(
    private val dao: DAO
) {
    /**
     * prontuarioId is compared with the prontuarioGrupo id of the joined prontuario, not with the
     * prontuario's own id, so an attendance on any prontuario in that group can match.
     */
    fun execute(prontuarioId: Long): AtendimentoPuericulturaDto {
        // Sorting by iniciadoEm descending and taking the first row picks the latest attendance;
        // when two rows have the same iniciadoEm, the database decides which one is returned.
        val dto = dao.queryFactory()
            .select(select(AtendimentoPuericulturaDto::class){
                bind(QAtendimentoProfissional.atendimentoProfissional.id, AtendimentoPuericulturaDto::id)
                bind(QAtendimentoProfissional.atendimentoProfissional.iniciadoEm, AtendimentoPuericulturaDto::dataInicio)
                bind(QAtendimentoProfissional.atendimentoProfissional.lotacao().profissional().nome(), AtendimentoPuericulturaDto::nomeProfissional)
            })
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissional.atendimentoProfissional.atendimento(),  QAtendimento.atendimento)
            .join(QAtendimento.atendimento.prontuario(),  QProntuario.prontuario)
            .where(
                QAtendimentoProfissional.atendimentoProfissional.tipoAtendimentoProfissional().id
                    .eq(TipoAtendimentoProfissionalEnum.PUERICULTURA.id)
                    .and(QProntuario.prontuario.prontuarioGrupo().id.eq(prontuarioId))
            )
            .orderBy(QAtendimentoProfissional.atendimentoProfissional.iniciadoEm.desc())
            .fetchFirst()

        // fetchFirst returns null when no row matches, so callers get a DTO with all three fields
        // null rather than null itself.
        return dto ?: AtendimentoPuericulturaDto()
    }
}
