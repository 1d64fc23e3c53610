/*
 * Fetches the latest evolution of the regulation with the given UUID through a QueryDSL query
 * built from the injected DAO, and throws EntityNotFoundException instead of returning null.
 */
package br.ufsc.bridge.pec.backend.module.regulacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.regulacao.RegulacaoEvolucao
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacao.regulacao
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacaoEvolucao.regulacaoEvolucao
import org.springframework.stereotype.Repository

@Repository
class UltimaEvolucaoByRegulacaoUuidQuery(
    private val dao: DAO
) {
    fun execute(regulacaoUuid: String): RegulacaoEvolucao {
        // The join keeps only the evolution whose id equals the regulation's ultimaEvolucao
        // reference, so an unknown UUID or a missing reference makes fetchOne return null.
        return dao.queryFactory()
            .select(regulacaoEvolucao)
            .from(regulacao)
            .join(regulacaoEvolucao)
                .on(regulacaoEvolucao.id.eq(regulacao.ultimaEvolucao().id))
            .where(
                regulacao.uuid.eq(regulacaoUuid)
            )
            .fetchOne()
            ?: throw EntityNotFoundException()
    }
}
