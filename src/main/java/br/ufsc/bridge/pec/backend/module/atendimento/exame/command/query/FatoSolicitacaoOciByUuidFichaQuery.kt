/*
 * Loads OCI request facts whose uuidFicha is in the given set, inner-joined to their procedure
 * dimension so facts without a matching dimensaoProcedimento row are left out.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoSolicitacaoOci
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento.dimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoSolicitacaoOci.fatoSolicitacaoOci
import org.springframework.stereotype.Repository

@Repository
class FatoSolicitacaoOciByUuidFichaQuery(private val dao: DAO) {

    /**
     * Both entities are selected as a tuple, but only the fact is returned; mapNotNull drops
     * tuples whose fact slot is null.
     */
    fun execute(uuidFichas: Set<String>): List<FatoSolicitacaoOci> {
        // @formatter:off
        val query = dao.queryFactory()
            .select(fatoSolicitacaoOci, dimensaoProcedimento)
            .from(fatoSolicitacaoOci)
            .innerJoin(dimensaoProcedimento)
                .on(fatoSolicitacaoOci.dimensaoProcedimento().id.eq(dimensaoProcedimento.id))
            .where(fatoSolicitacaoOci.uuidFicha.`in`(uuidFichas))
        // @formatter:on

        return query.fetch().mapNotNull { it[fatoSolicitacaoOci] }
    }

}
