/*
 * Reads a citizen's e-mail column alone and turns a blank stored value into null, so callers get a
 * non-blank address or null.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Repository

@Repository
class CidadaoEmailByCidadaoIdQuery(private val dao: DAO) {

    /**
     * The citizen's e-mail; null when none is stored (or no citizen has this id).
     */
    fun execute(cidadaoId: Long): String? = dao.queryFactory()
        .select(cidadao.email).from(cidadao).where(cidadao.id.eq(cidadaoId)).fetchFirst()?.takeIf { it.isNotBlank() }
}
