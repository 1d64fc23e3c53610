/*
 * Builds one paged query over bookings for the agenda listings. Each booking is joined to its
 * lotação and professional, and optionally to its CBO and medical record. One where clause is then
 * added for each filter present in the input, the rows are ordered by start time, and the Spring
 * wrapper fetches the requested page.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.AgendadosQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.origem.OrigemDbEnum
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.querydsl.StringQueryExtensions

import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.stereotype.Repository

@Repository
class AgendamentosQuery(private val dao: DAO) {

    /**
     * The bookings that match every filter given (a filter left empty doesn't restrict), by start time: the earliest
     * first, or the latest when maisNovosPrimeiro.
     */
    fun execute(input: AgendadosQueryInput): Page<Agendado> {
        val agendado = QAgendado.agendado
        val lotacao = QLotacao.lotacao
        val profissional = QProfissional.profissional
        val cbo = QCbo.cbo
        val prontuario = QProntuario.prontuario

        // The inner joins drop bookings whose lotação or professional is missing. The CBO and
        // prontuario are left joins, so bookings without them still appear unless a filter on
        // their columns is set.
        val query = dao.queryFactory().selectFrom(agendado)
            .join(agendado.lotacaoAgendada(), lotacao)
            .join(lotacao.profissional(), profissional)
            .leftJoin(lotacao.cbo(), cbo)
            .leftJoin(agendado.prontuario(), prontuario)

        // Each where call adds a condition joined with AND. The date bounds are widened to the
        // start and end of their day, so an equal start and end date covers that whole day.
        input.dataAgendadoInicio?.let { query.where(agendado.horarioInicial.goe(DateUtils.atStartOfDay(it))) }
        input.dataAgendadoFim?.let { query.where(agendado.horarioInicial.loe(DateUtils.atEndOfDay(it))) }
        input.cidadaoId?.let { query.where(prontuario.cidadaoId.eq(it)) }
        input.prontuarioId?.let { query.where(prontuario.id.eq(it)) }
        input.unidadeSaudeId?.let { query.where(lotacao.unidadeSaudeId.eq(it)) }
        input.lotacaoId?.let { query.where(lotacao.id.eq(it)) }
        input.profissionalId?.let { query.where(lotacao.profissionalId.eq(it)) }
        // A blank name adds no condition; otherwise the name is matched against nomeFiltro through
        // likeRemoveDiacritics.
        input.nomeProfissional?.takeIf { it.isNotBlank() }?.let {
            query.where(StringQueryExtensions.likeRemoveDiacritics(profissional.nomeFiltro, it))
        }
        if (input.situacao.isNotEmpty()) {
            query.where(agendado.situacaoAgendamento().id.`in`(input.situacao.map { it.id }))
        }
        if (input.cbosToFilter.isNotEmpty()) {
            query.where(cbo.cbo2002.`in`(input.cbosToFilter))
        }
        input.isForaDaUbs?.let {
            // When false, a null flag counts as not outside the unit, so bookings that were never
            // marked are kept.
            query.where(if (it) agendado.isForaUbs.isTrue else agendado.isForaUbs.isNull.or(agendado.isForaUbs.isFalse))
        }
        input.isOrigemAtencaoDomiciliar?.let {
            val isAd = agendado.origem().identificador.eq(OrigemDbEnum.ATENCAO_DOMICILIAR)
            // For false, the isNull branch also keeps bookings that have no origem.
            query.where(if (it) isAd else isAd.not().or(agendado.origem().isNull))
        }

        // The id tiebreak gives bookings with the same start a fixed order, so consecutive pages
        // neither overlap nor skip rows.
        query.orderBy(
            if (input.maisNovosPrimeiro == true) agendado.horarioInicial.desc() else agendado.horarioInicial.asc(),
            agendado.id.asc(),
        )
        // Without pageParams, the whole result comes back as one unpaged page.
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams ?: Pageable.unpaged())
    }
}
