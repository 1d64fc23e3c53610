/*
 * A repository with one aggregate query. Professional attendances are joined to their attendance
 * to reach the citizen's record, then filtered and reduced to their maximum end time.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.command

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.DataUltimaConsultaOdontoGestanteQueryInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository
import java.util.Date

/**
 * The end of the citizen's latest finished dental attendance recorded in the PEC since the start of
 * the pregnancy, or null when there is none.
 */
@Repository
class DataUltimaConsultaOdontoGestanteRecentesQuery(private val dao: DAO) {

    /**
     * All four conditions must hold: the record's citizen matches, the type is dental, the status
     * is finished, and the end time is on or after the pregnancy start converted to a Date. The
     * max over no matching rows is null, and that null is what the method returns.
     */
    fun execute(filter: DataUltimaConsultaOdontoGestanteQueryInput): Date? = dao
        .queryFactory()
        .select(atendimentoProfissional.dataHorarioFim.max())
        .from(atendimentoProfissional)
        .join(atendimentoProfissional.atendimento(), atendimento)
        .where(
            atendimento.prontuario().cidadao().id.eq(filter.cidadaoId),
            atendimentoProfissional.tipoAtendimentoProfissional().id.eq(TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO.id),
            atendimentoProfissional.statusAtendimentoProfissional().id.eq(StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id),
            atendimentoProfissional.dataHorarioFim.goe(DateUtils.asDate(filter.dataInicioGestacao)),
        )
        .fetchOne()
}
