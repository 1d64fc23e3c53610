/*
 * Works out each citizen's birthplace type from the village-resident records, with one query for
 * the whole batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.TipoLocalNascimentoEnum
import br.ufsc.bridge.pec.model.saudeindigena.q4.QCidadaoAldeado.cidadaoAldeado

import org.springframework.stereotype.Component

/**
 * Where each citizen was born, a municipality unless the village record says otherwise.
 */
@Component
class TipoLocalNascimentoByCidadaoId(private val dao: DAO) : Loader<Long, TipoLocalNascimentoEnum> {
    override fun execute(keys: Set<Long>): Map<Long, TipoLocalNascimentoEnum> {
        // Records with a null type id are dropped. The enum constant is chosen by matching its id,
        // and first throws NoSuchElementException when no constant has that id.
        val registrados = dao.queryFactory().selectFrom(cidadaoAldeado).where(cidadaoAldeado.cidadaoId.`in`(keys)).fetch()
            .filter { it.tipoLocalNascimentoId != null }
            .associate { it.cidadaoId to TipoLocalNascimentoEnum.values().first { e -> e.id == it.tipoLocalNascimentoId } }
        // Every requested id gets an entry. Citizens with no record, or whose record has no type,
        // fall back to MUNICIPIO.
        return keys.associateWith { registrados[it] ?: TipoLocalNascimentoEnum.MUNICIPIO }
    }
}
