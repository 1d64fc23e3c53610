/*
 * Returns the distinct non-null CNS values of the group records whose master citizen is any of the
 * given ids. A CNS shared by several masters appears once, since distinct applies to the whole
 * result.
 */
package br.ufsc.bridge.pec.backend.module.unificacao.command

import br.gov.bradebex.esus.model.res.q4.QCidadaoGrupo
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class AllCnsCidadaoGrupoByCidadaosIdsQuery(private val dao: DAO) {

    fun execute(cidadaosIds: List<Long>): List<String> {
        return dao.queryFactory().select(QCidadaoGrupo.cidadaoGrupo.cns).from(QCidadaoGrupo.cidadaoGrupo)
                .where(QCidadaoGrupo.cidadaoGrupo.cidadaoMaster().id.`in`(cidadaosIds)
                        .and(QCidadaoGrupo.cidadaoGrupo.cns.isNotNull))
                .distinct().fetch()
    }
}
