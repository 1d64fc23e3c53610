/*
 * Reads the fact rows of OCI requests from the reporting model for a set of ficha uuids.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoSolicitacaoOci
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoSolicitacaoOci.fatoSolicitacaoOci
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The DW's requests of specialized care offers (OCI) by the uuid of the ficha that made them.
 */
@Service
@Transactional(readOnly = true)
class FatoSolicitacaoOciService(private val dao: DAO) {

    /**
     * One query with an in-clause over the whole set. Every matching fact is returned, in no set
     * order, and a ficha with several requests contributes several rows.
     */
    fun getSolicitacoesOciByUuidFicha(uuidFichas: Set<String>): List<FatoSolicitacaoOci> = dao.queryFactory()
        .selectFrom(fatoSolicitacaoOci)
        .where(fatoSolicitacaoOci.uuidFicha.`in`(uuidFichas))
        .fetch()
}
