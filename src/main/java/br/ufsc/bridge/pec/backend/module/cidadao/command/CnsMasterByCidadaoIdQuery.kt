/*
 * Reads the CNS of the master of a citizen's group by joining the citizen's group row to the
 * master citizen.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.res.q4.QCidadaoGrupo
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao

import org.springframework.stereotype.Repository

@Repository
class CnsMasterByCidadaoIdQuery(
    private val dao: DAO
) {
    /**
     * Returns the CNS of the master citizen of the group the given citizen belongs to, or null when
     * the citizen has no group row or the master has no CNS.
     */
    fun execute(cidadaoId: Long): String? {
        // The CNS read is the master citizen's own, not the copy kept on the group row, and
        // fetchFirst takes one row if several exist.
        return dao.queryFactory()
            .select(QCidadao.cidadao.cns)
            .from(QCidadaoGrupo.cidadaoGrupo)
            .join(QCidadao.cidadao)
            .on(QCidadaoGrupo.cidadaoGrupo.cidadaoMaster().id.eq(QCidadao.cidadao.id))
            .where(QCidadaoGrupo.cidadaoGrupo.cidadao().id.eq(cidadaoId))
            .fetchFirst()
    }
}
