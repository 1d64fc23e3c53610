/*
 * Returns one page of partes bucais, ordered by descrição. The list can be narrowed by tipo and by
 * linked procedimentos. A single JPA query is built in steps: select and join, then filters, then
 * a clone for counting, then grouping, ordering and a having clause. The clone's row count gives
 * the page total, and each fetched Tuple becomes a ParteBucal.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QParteBucalProcedimento
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.gov.bradebex.esus.model.res.odonto.partebucal.q4.QParteBucal
import br.gov.bradebex.esus.model.res.odonto.partebucal.q4.QTipoParteBucal
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PartesBucaisQueryInput
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import com.querydsl.core.Tuple
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class PartesBucaisPagingQuery(private val dao: DAO) {

    fun execute(input: PartesBucaisQueryInput): Page<ParteBucal> = with(dao.queryFactory()) {

        // The join matches TipoParteBucal by comparing its enum column with the parte bucal's
        // tipo, so the tipo filter below can use TipoParteBucal ids.
        val query = select(
                QParteBucal.parteBucal.id, QParteBucal.parteBucal.tipoParteBucal,
                QParteBucal.parteBucal.descricao, QParteBucal.parteBucal.descricaoFiltro
            )
            .from(QParteBucal.parteBucal)
            .join(QTipoParteBucal.tipoParteBucal)
            .on(QTipoParteBucal.tipoParteBucal.tipoParteBucalEnum.eq(QParteBucal.parteBucal.tipoParteBucal))
                    as JPAQuery<Tuple>

        input.tiposPartesBucais.isNotEmpty {
            query.where(
                QTipoParteBucal.tipoParteBucal.id
                    .`in`(it.map { enum -> enum.id })
            )
        }

        // Joining the link table gives one row per parte bucal for each requested procedimento it
        // has. For example, a parte linked to procedimentos 3 and 5 yields two rows when the input
        // is [3, 5].
        input.procedimentos.isNotEmpty {
            query
                .join(QParteBucalProcedimento.parteBucalProcedimento)
                .on(
                    QParteBucalProcedimento.parteBucalProcedimento
                        .parteBucal()
                        .id
                        .eq(QParteBucal.parteBucal.id)
                )
                .where(QParteBucalProcedimento.parteBucalProcedimento.procedimento().id.`in`(it))
        }

        // Cloned before grouping, ordering and having are added; it gets the same grouping and
        // having below, but no ordering, and its rows give the page total.
        val queryWithoutOrdering = query.clone()

        // Every selected column is grouped, as SQL requires for non-aggregated columns once the
        // having count is applied.
        query.groupBy(
            QParteBucal.parteBucal.id,
            QParteBucal.parteBucal.tipoParteBucal,
            QParteBucal.parteBucal.descricao,
            QParteBucal.parteBucal.descricaoFiltro
        )

        query.orderBy(QParteBucal.parteBucal.descricao.asc())

        // keeps only the partes bucais linked to every requested procedimento
        input.procedimentos.isNotEmpty {
            // With input [3, 5] the count must be 2. A parte with rows for both stays, while one
            // linked only to 3 has count 1 and is dropped.
            query
                .having(QParteBucal.parteBucal.id.count().eq(it.size.toLong()))
                .distinct()
            // The count query groups by id alone, so its fetched row count is the number of partes
            // bucais that pass the having clause.
            queryWithoutOrdering.groupBy(QParteBucal.parteBucal.id).having(QParteBucal.parteBucal.id.count().eq(it.size.toLong()))
        }

        // The total comes from fetching every row of the clone and taking the list size.
        val page = SpringQueryWrapper
            .wrap(query)
            .fetchPage(queryWithoutOrdering.fetch().size.toLong(), input.pageParams.page)

        page.map { convertToParteBucal(it) }
    }

    /**
     * Builds a new ParteBucal that holds only the four selected columns; its other fields keep
     * whatever the constructor sets.
     */
    private fun convertToParteBucal(tuple: Tuple): ParteBucal {
        val pb = ParteBucal()
        pb.id = tuple[QParteBucal.parteBucal.id]
        pb.tipoParteBucal = tuple[QParteBucal.parteBucal.tipoParteBucal]
        pb.descricao = tuple[QParteBucal.parteBucal.descricao]
        pb.descricaoFiltro = tuple[QParteBucal.parteBucal.descricaoFiltro]
        return pb
    }
}
