/*
 * Reads transport rows by ficha uuid, for callers that need the latest send or receipt of each
 * ficha.
 */
package br.ufsc.bridge.pec.backend.module.transport

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.transmissao.DadoTransp
import br.ufsc.bridge.pec.model.transmissao.q4.QDadoTransp

import org.springframework.stereotype.Service

/**
 * The transport rows (DadoTransp) that the fichas were sent or received in.
 */
@Service
class TransportService(private val dao: DAO) {

    /**
     * The newest transport row of each of these fichas; fichas with none are left out.
     */
    fun getDadoTransportsByUuidFicha(uuidsFicha: Set<String>): List<DadoTransp> {
        // An empty set returns at once, without running a query with an empty in-clause.
        if (uuidsFicha.isEmpty()) {
            return emptyList()
        }
        // Rows come newest id first, so distinctBy keeps each uuid's highest id. Example: ids 10
        // and 12 for A and 11 for B give 12 and 11.
        return dao.queryFactory()
            .selectFrom(QDadoTransp.dadoTransp)
            .where(QDadoTransp.dadoTransp.uuidFicha.`in`(uuidsFicha))
            .orderBy(QDadoTransp.dadoTransp.id.desc())
            .fetch()
            .distinctBy { it.uuidFicha }
    }
}
