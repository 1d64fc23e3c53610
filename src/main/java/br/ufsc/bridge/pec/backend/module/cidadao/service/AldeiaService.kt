/*
 * Finds an aldeia's municipality link with one query. When an aldeia has several links, fetchFirst
 * returns one of them without ordering, so which one comes back is not fixed.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.saudeindigena.RlAldeiaLocalidade
import br.ufsc.bridge.pec.model.saudeindigena.q4.QRlAldeiaLocalidade.rlAldeiaLocalidade
import org.springframework.stereotype.Service

@Service
class AldeiaService(private val dao: DAO) {

    /**
     * The first municipality link of the aldeia, or null when it has none.
     */
    fun getRlAldeiaLocalidadeByAldeiaId(aldeiaId: Long): RlAldeiaLocalidade? =
        dao.queryFactory().selectFrom(rlAldeiaLocalidade).where(rlAldeiaLocalidade.aldeia().id.eq(aldeiaId)).fetchFirst()
}
