/*
 * Decides, for a batch of attendance ids, whether each attendance carries the "not finalized" tag.
 * One query fetches each attendance's forwarding time, status id and health unit type and subtype
 * codes into HasTagFinalizadoDto rows. The extension function then turns each row into a boolean
 * from its status, its unit kind and how its forwarding time compares with the current minute.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.util.STATUS_ATENDIMENTO_NAO_FINALIZADO_IDS
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.HasTagFinalizadoDto
import br.ufsc.bridge.pec.backend.util.atEndOfMinute
import br.ufsc.bridge.pec.backend.util.atStartOfMinute
import br.ufsc.bridge.pec.backend.util.isBetween
import br.ufsc.bridge.pec.backend.util.isToday
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.unidadesaude.EstabelecimentoSaudeEnum
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum
import br.ufsc.bridge.pec.model.unidadesaude.q4.QSubtipoUnidadeSaude.subtipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude.tipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import java.time.LocalDateTime
import org.springframework.stereotype.Component

@Component
class HasTagNaoFinalizadoByAtendimentoIdLoader(private val dao: DAO) : Loader<Long, Boolean> {

    override fun execute(keys: Set<Long>): Map<Long, Boolean>? {
        // Each bind maps a selected column onto a DTO property, so every fetched row arrives as
        // one HasTagFinalizadoDto.
        val resultSelect = SelectBuilder(HasTagFinalizadoDto::class).apply {
            bind(atendimento.id, HasTagFinalizadoDto::atendimentoId)
            bind(atendimento.dataHorarioEncaminhamento, HasTagFinalizadoDto::dataHorarioEncaminhamento)
            bind(atendimento.statusAtendimento().id, HasTagFinalizadoDto::statusAtendimentoId)
            bind(tipoUnidadeSaude.codigoMs, HasTagFinalizadoDto::tipoUnidadeSaudeCoMs)
            bind(subtipoUnidadeSaude.codigoMs, HasTagFinalizadoDto::subtipoUnidadeSaudeCoMs)
        }.build()

        // The inner joins drop attendances without a unit or unit type, while the left join keeps
        // units without a subtype, leaving that code null.
        val resultQuery = dao.queryFactory().select(resultSelect).from(atendimento)
            .join(unidadeSaude).on(atendimento.unidadeSaude().id.eq(unidadeSaude.id))
            .join(tipoUnidadeSaude).on(tipoUnidadeSaude.id.eq(unidadeSaude.tipo().id))
            .leftJoin(subtipoUnidadeSaude).on(subtipoUnidadeSaude.id.eq(unidadeSaude.subtipo().id))
            .where(atendimento.id.`in`(keys))
            .fetch()

        // Ids the query does not return are absent from the map.
        return resultQuery.associateBy({ it.atendimentoId }, { it!!.hasTagNaoFinalizado() })
    }

    // Tagged only while not finalized and forwarded outside the current day (at UPAs, outside the last 24 hours)
    private fun HasTagFinalizadoDto.hasTagNaoFinalizado(): Boolean {
        // With the clock at 10:30:45, now becomes 10:30, so a UPA's window runs from 10:30 the
        // previous day to the end of the current minute.
        val now = LocalDateTime.now().atStartOfMinute()
        val horarioEncaminhamento = DateUtils.asLocalDateTime(this.dataHorarioEncaminhamento?.toInstant())
        val isUpa = EstabelecimentoSaudeEnum.getTipoEstabelecimento(this.tipoUnidadeSaudeCoMs, this.subtipoUnidadeSaudeCoMs) == TipoEstabelecimentoEnum.UPA
        // Both time checks require a non-null forwarding time. This one is evaluated only for UPA
        // units, and the next one only for other units.
        val isUpaAndBetween24Hours = isUpa && !horarioEncaminhamento!!.isBetween(now.minusHours(24), now.atEndOfMinute())
        val isNotUpaAndToday = !isUpa && !horarioEncaminhamento!!.isToday(now)
        // Any status id outside the non-finalized set counts as finalized, and a finalized
        // attendance is never tagged, whatever its time.
        val isStatusFinalizado = !STATUS_ATENDIMENTO_NAO_FINALIZADO_IDS.contains(this.statusAtendimentoId)

        if (isStatusFinalizado) {
            return false
        }

        // For example, a non-UPA attendance forwarded yesterday whose status is still
        // non-finalized is tagged.
        return isNotUpaAndToday || isUpaAndBetween24Hours
    }

}
