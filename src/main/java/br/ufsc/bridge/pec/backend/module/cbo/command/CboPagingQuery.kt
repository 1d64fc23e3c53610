/*
 * Pages through CBOs with their scheduling length for one municipality, filtered by name or code
 * prefix and by availability, and sortable by name or code.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.gov.bradebex.esus.model.res.q4.QCboAtendimento.cboAtendimento
import br.ufsc.bridge.pec.backend.module.cbo.model.CboPagingQueryFiltroDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import br.ufsc.bridge.pec.model.querydsl.StringQueryExtensions
import org.springframework.data.domain.Page
import org.springframework.stereotype.Component

/**
 * A page of CBOs with their scheduling length in the municipality, by name or code.
 */
@Component
class CboPagingQuery(private val dao: DAO) {

    fun getPage(filtro: CboPagingQueryFiltroDto, municipioId: Long?): Page<CboDto> {
        // The municipality condition sits in the left join, so CBOs with no length still appear
        // with a null duracao; a null municipioId matches the rows with no municipality.
        val query = dao.queryFactory().select(cbo, cboAtendimento.duracao).from(cbo)
            .leftJoin(cboAtendimento).on(cboAtendimento.cbo().id.eq(cbo.id).and(municipioId?.let { cboAtendimento.municipio().id.eq(it) } ?: cboAtendimento.municipio().isNull))
        filtro.query?.takeIf { it.isNotBlank() }?.let {
            // The text is matched against nomeFiltro through filterBy, or as a trimmed prefix of
            // the 2002 code.
            query.where(StringQueryExtensions.filterBy(cbo.nomeFiltro, it).or(cbo.cbo2002.startsWith(it.trim())))
        }
        if (!filtro.mostrarIndisponivels) {
            query.where(cbo.disponivelLotacao.isTrue)
        }
        // Only the sort keys "nome" and "cbo2002" are mapped for the page parameters.
        return SpringQueryWrapper.wrap(query)
            .mapSort("nome", cbo.nome)
            .mapSort("cbo2002", cbo.cbo2002)
            .fetchPage(filtro.pageParams)
            .map { tuple -> tuple.get(cbo)!!.let { CboDto(it.id, it.nome, it.cbo2002, it.disponivelLotacao, tuple.get(cboAtendimento.duracao)) } }
    }
}
