/*
 * Builds one Querydsl query over attendances joined to their record and citizen, restricted to a
 * unit and to either the late-record list or the ordinary one. It then adds a condition for each
 * filter the input carries, sets an ordering, and hands the query to SpringQueryWrapper for
 * paging. Filters left null or empty add nothing, and every condition added is combined with AND.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.atendimento.model.OrdemListaAtendimentoEnum
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.tiposervico.q4.QTipoServico

import com.querydsl.jpa.JPAExpressions

import java.util.Date

import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The unit's attendance list: by status, start period, citizen (name, CPF or CNS), service types,
 * teams and responsibles (or only the asking professional's), late records or ordinary ones, in
 * order of arrival (ascending or descending) or of risk classification.
 */
@Repository
class AtendimentoPagingQuery(
    private val dao: DAO,
) {
    /**
     * responsavelId is read only when somenteMeusAtendimentos is true.
     */
    fun getPage(filter: AtendimentoQueryInput, unidadeSaudeId: Long, responsavelId: Long): Page<Atendimento> {
        val atendimento = QAtendimento.atendimento
        val prontuario = QProntuario.prontuario
        val cidadao = QCidadao.cidadao
        // The inner joins drop attendances that have no record or no citizen. A null late-record
        // flag, in the filter or on the attendance, counts as the ordinary list.
        val query = dao.queryFactory().selectFrom(atendimento)
            .join(atendimento.prontuario(), prontuario)
            .join(prontuario.cidadao(), cidadao)
            .where(atendimento.unidadeSaudeId.eq(unidadeSaudeId))
            .where(
                if (filter.isRegistroTardio == true) atendimento.registroTardio.isTrue
                else atendimento.registroTardio.isFalse.or(atendimento.registroTardio.isNull),
            )

        filter.statusAtendimento?.takeIf { it.isNotEmpty() }?.let { status -> query.where(atendimento.statusAtendimentoId.`in`(status.map { it.id })) }
        filter.dataInicio?.let { query.where(atendimento.dataHorarioInicio.goe(Date.from(it))) }
        filter.dataFim?.let { query.where(atendimento.dataHorarioInicio.loe(Date.from(it))) }
        filter.equipesIds?.takeIf { it.isNotEmpty() }?.let { query.where(atendimento.equipe().id.`in`(it)) }
        filter.responsaveisIds?.takeIf { it.isNotEmpty() }?.let { query.where(atendimento.responsavelId.`in`(it)) }
        // This is combined with responsaveisIds by AND, so asking for other responsibles together
        // with only one's own returns nothing unless the asker's own id is among them.
        if (filter.somenteMeusAtendimentos == true) query.where(atendimento.responsavelId.eq(responsavelId))
        // An EXISTS subquery over separate aliases keeps an attendance with several matching
        // service types to one row, so page counts stay right; having any one of the types is
        // enough.
        filter.tiposServicoIds?.takeIf { it.isNotEmpty() }?.let { tipos ->
            val tipoServico = QTipoServico("tipoServicoFiltro")
            val outro = QAtendimento("atendimentoTipoServico")
            query.where(
                JPAExpressions.selectOne().from(outro).join(outro.tiposServico, tipoServico)
                    .where(outro.id.eq(atendimento.id), tipoServico.id.`in`(tipos))
                    .exists(),
            )
        }
        // The trimmed text is matched against the name while ignoring diacritics. Its digits alone
        // are compared exactly with CPF and CNS, so "123.45" is compared as "12345"; text without
        // digits matches by name only.
        filter.query?.takeIf { it.isNotBlank() }?.trim()?.let { texto ->
            val digitos = texto.filter { it.isDigit() }
            query.where(
                cidadao.nomeFiltro.likeRemoveDiacritics(texto)
                    .let { if (digitos.isNotEmpty()) it.or(cidadao.cpf.eq(digitos)).or(cidadao.cns.eq(digitos)) else it },
            )
        }

        // A null or unlisted order falls back to ascending arrival. The id breaks ties so that
        // pages neither overlap nor skip rows.
        when (filter.ordem) {
            OrdemListaAtendimentoEnum.ORDEM_CHEGADA_DECRESCENTE -> query.orderBy(atendimento.dataHorarioInicio.desc(), atendimento.id.desc())
            // Attendances with the lowest classification id come first, and those with no risk
            // classification come last.
            OrdemListaAtendimentoEnum.CLASSIFICACAO_RISCO ->
                query.orderBy(atendimento.classificacaoRisco().id.asc().nullsLast(), atendimento.dataHorarioInicio.asc(), atendimento.id.asc())
            else -> query.orderBy(atendimento.dataHorarioInicio.asc(), atendimento.id.asc())
        }
        return SpringQueryWrapper.wrap(query).fetchPage(filter.pageParams)
    }
}
