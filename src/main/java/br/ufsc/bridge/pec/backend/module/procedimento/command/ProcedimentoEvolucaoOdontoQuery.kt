/*
 * Builds the dental procedure search on ProcedimentoPagingQuery's shared projection and filter,
 * forcing active-only and adding a code-prefix condition. It then pages the rows and turns each
 * pair of procedure and SIGTAP reference into one ProcedimentoDto through
 * ProcedimentoUtils.processItem.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.command

import br.ufsc.bridge.pec.backend.module.graphql.procedimento.ProcedimentoUtils
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.model.ProcedimentoOdontoQueryInput
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import com.querydsl.core.types.dsl.Expressions
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento

import org.springframework.data.domain.Page
import org.springframework.data.domain.PageImpl
import org.springframework.stereotype.Repository

/**
 * Paged search of the procedures that a dental evolution may record: the active dental procedures
 * of SIGTAP, by code or name, sex and age.
 */
@Repository
class ProcedimentoEvolucaoOdontoQuery(
    private val dao: DAO,
) {

    companion object {
        /**
         * SIGTAP codes of dental care: collective oral-health actions (0101020), dental treatments
         * (0307), oral surgery (0414) and dental radiology (0204010).
         */
        val PREFIXOS_SIGTAP_ODONTO = listOf("0101020", "0307", "0414", "0204010")
    }

    fun execute(input: ProcedimentoOdontoQueryInput): Page<ProcedimentoDto> {
        val procedimento = QProcedimento.procedimento
        // A second alias is needed because the reference is the same entity joined to itself. The
        // left join keeps procedures that have no reference.
        val referencia = QProcedimento("procedReferencia")
        val select = ProcedimentoPagingQuery.procedimentoSelect(procedimento)
        val selectReferencia = ProcedimentoPagingQuery.procedimentoSelect(referencia)

        val query = dao.queryFactory()
            .select(select, selectReferencia)
            .from(procedimento)
            .leftJoin(referencia).on(referencia.id.eq(procedimento.procedimentoSigtapRef().id))
            .where(ProcedimentoPagingQuery.filtro(procedimento, input.query, input.sexo, input.idadeEmMeses, true))
            .where(Expressions.anyOf(*PREFIXOS_SIGTAP_ODONTO.map { procedimento.codigoMS.startsWith(it) }.toTypedArray()))
            .orderBy(procedimento.nome.asc(), procedimento.id.asc())

        val page = SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
        // The page is rebuilt around the mapped content, keeping the original pageable and total
        // count.
        return PageImpl(
            page.content.map { ProcedimentoUtils.processItem(it.get(select), it.get(selectReferencia)) },
            page.pageable,
            page.totalElements,
        )
    }
}
