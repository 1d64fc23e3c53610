/*
 * Returns one page of the measurement units whose ids are listed by
 * UnidadeMedidaRndsEnum.getLocalIds. The page can be narrowed by the input's text query and is
 * sorted by nomeFiltro in ascending order. The query is built step by step on one mutable object
 * and then handed to SpringQueryWrapper, which applies the page parameters.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.UnidadeMedida
import br.gov.bradebex.esus.model.res.receita.q4.QUnidadeMedida
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.unidademedida.UnidadeMedidaQueryInput
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.UnidadeMedidaRndsEnum
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class UnidadeMedidaRndsPagingQuery(private val dao: DAO) {

    fun getPage(filtro: UnidadeMedidaQueryInput): Page<UnidadeMedida> {

        val query = dao.queryFactory()
            .selectFrom(QUnidadeMedida.unidadeMedida)
            .where(QUnidadeMedida.unidadeMedida.id.`in`(UnidadeMedidaRndsEnum.getLocalIds()))

        // The name filter is added only inside notBlank's block, and Querydsl joins this where
        // with AND to the id restriction set above.
        filtro.query.notBlank {
            query.where(QUnidadeMedida.unidadeMedida.nomeFiltro.likeRemoveDiacritics(it))
        }
        query.orderBy(QUnidadeMedida.unidadeMedida.nomeFiltro.asc())

        // Ordering is set before wrapping, so paging works on the sorted rows.
        return SpringQueryWrapper.wrap(query).fetchPage(filtro.pageParams)
    }

}
