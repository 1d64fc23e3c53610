/*
 * Reads a citizen's aldeado record by citizen id and copies it to another citizen; duplicate goes
 * through getByCidadaoId, so at most one row is copied.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.saudeindigena.CidadaoAldeado
import br.ufsc.bridge.pec.model.saudeindigena.q4.QCidadaoAldeado.cidadaoAldeado
import org.springframework.stereotype.Service

@Service
class CidadaoAldeadoService(private val dao: DAO) {

    /**
     * fetchFirst gives null when the citizen has no record, and the first row when there are
     * several.
     */
    fun getByCidadaoId(cidadaoId: Long): CidadaoAldeado? =
        dao.queryFactory().selectFrom(cidadaoAldeado).where(cidadaoAldeado.cidadaoId.eq(cidadaoId)).fetchFirst()

    /**
     * Gives the new citizen a record of its own when the citizen is aldeado.
     */
    fun duplicate(cidadaoId: Long, novoCidadaoId: Long) {
        // Persists a new entity instead of changing the found one, so the original citizen keeps
        // its record; only tipoLocalNascimentoId is carried over.
        getByCidadaoId(cidadaoId)?.let { dao.persist(CidadaoAldeado().apply { this.cidadaoId = novoCidadaoId; tipoLocalNascimentoId = it.tipoLocalNascimentoId }) }
    }
}
