/*
 * Finds the latest dental care start date in the processed fact tables for one citizen, counting
 * only visits whose time dimension is on or after the pregnancy start date.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.DataUltimaConsultaOdontoGestanteQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendimentoOdonto.fatoAtendimentoOdonto
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec
import org.springframework.stereotype.Repository
import java.util.Date

@Repository
class DataUltimaConsultaOdontoGestanteProcessadosQuery(private val dao: DAO) {

    fun execute(filter: DataUltimaConsultaOdontoGestanteQueryInput): Date? {
        // Joins citizen facts to dental care facts and keeps that citizen's rows at or above the
        // time dimension id derived from dataInicioGestacao. It sorts them newest first and takes
        // one row, so the result is null when none match.
        return dao
            .queryFactory()
            .select(fatoAtendimentoOdonto.dataInicialAtendimento)
            .from(fatoCidadaoPec)
            .join(fatoAtendimentoOdonto)
            .on(fatoAtendimentoOdonto.fatoCidadaoPec.eq(fatoCidadaoPec.id))
            .where(fatoCidadaoPec.cidadaoId.eq(filter.cidadaoId))
            .where(
                fatoAtendimentoOdonto.dimensaoTempo().id.goe(
                    DateUtils.parseLocalDateToIdDimTempo(filter.dataInicioGestacao),
                ),
            )
            .orderBy(fatoAtendimentoOdonto.dataInicialAtendimento.desc())
            .fetchFirst()
    }
}
