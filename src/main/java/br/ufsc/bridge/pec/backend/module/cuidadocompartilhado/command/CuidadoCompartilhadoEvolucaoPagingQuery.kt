/*
 * Pages the evoluções of one cuidado compartilhado, oldest dataEvolucao first. Page size and index
 * come from input.pageParams, and SpringQueryWrapper turns the Querydsl query into a Spring Data
 * Page.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhadoEvol
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoEvolucoesQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper

import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class CuidadoCompartilhadoEvolucaoPagingQuery(private val dao: DAO) {

    fun execute(input: CuidadoCompartilhadoEvolucoesQueryInput): Page<CuidadoCompartilhadoEvol> {
        // The query is built here without being fetched. The wrapper runs it only for the
        // requested page.
        return SpringQueryWrapper.wrap(
            dao.queryFactory().selectFrom(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol)
                .where(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.cuidadoCompartilhado().id.eq(input.cuidadoCompartilhadoId))
                .orderBy(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.dataEvolucao.asc())
        )
            .fetchPage(input.pageParams)
    }

}
