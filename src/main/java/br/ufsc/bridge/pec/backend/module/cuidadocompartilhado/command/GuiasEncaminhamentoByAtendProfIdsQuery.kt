/*
 * Loads every referral guide whose professional attendance id is in the given set, for
 * GuiaEncaminhamentoService.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.GuiaEncaminhamento
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QGuiaEncaminhamento
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * The referral guides written in the given professional attendances.
 */
@Repository
class GuiasEncaminhamentoByAtendProfIdsQuery(private val dao: DAO) {
    /**
     * Returns whole entities in no fixed order. Because the input is a set, each attendance id is
     * asked for once.
     */
    fun execute(atendimentoProfissionalIds: Set<Long>): List<GuiaEncaminhamento> =
        dao.queryFactory().selectFrom(QGuiaEncaminhamento.guiaEncaminhamento)
            .where(QGuiaEncaminhamento.guiaEncaminhamento.atendimentoProfissional().id.`in`(atendimentoProfissionalIds))
            .fetch()
}
