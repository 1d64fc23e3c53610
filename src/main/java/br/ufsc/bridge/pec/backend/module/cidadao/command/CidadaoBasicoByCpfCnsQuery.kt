/*
 * Batch lookup of basic citizen data by documents, each tried both as CPF and as CNS, keeping only
 * citizens flagged ativoParaExibicao.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.module.cidadao.util.selectCidadaoBasico
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Repository

/**
 * Empty input returns at once without a query; the result is not keyed by document, so callers
 * match it back themselves.
 */
@Repository
class CidadaoBasicoByCpfCnsQuery(private val dao: DAO) {

    /**
     * The listed citizens whose CPF or CNS is among the given documents.
     */
    fun execute(documentos: Set<String>): List<CidadaoBasicoDto> =
        if (documentos.isEmpty()) emptyList()
        else dao.queryFactory().select(selectCidadaoBasico()).from(cidadao)
            .where(cidadao.cpf.`in`(documentos).or(cidadao.cns.`in`(documentos)), cidadao.ativoParaExibicao.isTrue)
            .fetch()
}
