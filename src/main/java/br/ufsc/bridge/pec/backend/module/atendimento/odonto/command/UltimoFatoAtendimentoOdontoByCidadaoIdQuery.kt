/*
 * Loads the newest dental care fact for one citizen on or after a start date. It joins the citizen
 * fact table to the dental fact table and filters by the citizen id and by time dimension.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendimentoOdonto
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendimentoOdonto
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec

import java.time.LocalDate

import org.springframework.stereotype.Repository

@Repository
class UltimoFatoAtendimentoOdontoByCidadaoIdQuery(private val dao: DAO) {

    /**
     * The date becomes a time dimension id, and goe keeps facts dated on that day itself;
     * fetchFirst returns null when nothing matches.
     */
    fun execute(cidadaoId: Long, dataInicio: LocalDate): FatoAtendimentoOdonto? = dao.queryFactory()
        .select(QFatoAtendimentoOdonto.fatoAtendimentoOdonto)
        .from(QFatoCidadaoPec.fatoCidadaoPec).join(QFatoAtendimentoOdonto.fatoAtendimentoOdonto)
        .on(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.fatoCidadaoPec.eq(QFatoCidadaoPec.fatoCidadaoPec.id))
        .where(QFatoCidadaoPec.fatoCidadaoPec.cidadaoId.eq(cidadaoId))
        .where(
            QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoTempo().id.goe(
                DateUtils.parseLocalDateToIdDimTempo(dataInicio)
            )
        )
        .orderBy(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dataInicialAtendimento.desc())
        .fetchFirst()

}
