/*
 * Finds the warehouse citizen facts whose CPF, or whose CNS, is in a given set, with one query per
 * call inside a read-only transaction.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The citizens of the DW (the facts of the PEC's citizens) by their documents.
 */
@Service
@Transactional(readOnly = true)
class FatoCidadaoPecService(private val dao: DAO) {

    /**
     * The list isn't keyed by document. A document with no fact adds nothing, and callers match
     * rows back to documents through their cpf.
     */
    fun fatoCidadaoPecByCpf(cpfs: Set<String>): List<FatoCidadaoPec> = dao.queryFactory()
        .selectFrom(fatoCidadaoPec)
        .where(fatoCidadaoPec.cpf.`in`(cpfs))
        .fetch()

    fun fatoCidadaoPecByCns(cnss: Set<String>): List<FatoCidadaoPec> = dao.queryFactory()
        .selectFrom(fatoCidadaoPec)
        .where(fatoCidadaoPec.cns.`in`(cnss))
        .fetch()
}
