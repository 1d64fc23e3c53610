/*
 * Pages the automatic finalizations recorded for one cuidado compartilhado, using the same input
 * type as the evoluções query. Results are ordered by sequenciaEvolucao and then by
 * dataFinalizado, and input.pageParams selects the page that SpringQueryWrapper returns.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoFinalizacaoAuto
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoFinalizacaoAuto
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoEvolucoesQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper

import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class CuidadoCompartilhadoFinalizacaoAutoPagingQuery(private val dao: DAO) {

    fun execute(input: CuidadoCompartilhadoEvolucoesQueryInput): Page<CuidadoFinalizacaoAuto> {
        return SpringQueryWrapper.wrap(
            dao.queryFactory().selectFrom(QCuidadoFinalizacaoAuto.cuidadoFinalizacaoAuto)
                .where(QCuidadoFinalizacaoAuto.cuidadoFinalizacaoAuto.cuidadoCompartilhado().id.eq(input.cuidadoCompartilhadoId))
                .orderBy(QCuidadoFinalizacaoAuto.cuidadoFinalizacaoAuto.sequenciaEvolucao.asc(), QCuidadoFinalizacaoAuto.cuidadoFinalizacaoAuto.dataFinalizado.asc())
        )
            .fetchPage(input.pageParams)
    }

}
