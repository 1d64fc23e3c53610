/*
 * Returns each distinct non-null CNS of the group records whose master citizen has the given id.
 * The list is empty when none exist, and a CNS carried by several records appears once.
 */
package br.ufsc.bridge.pec.backend.module.unificacao.command

import br.gov.bradebex.esus.model.res.q4.QCidadaoGrupo
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class AllCnsCidadaoGrupoQuery(private val dao: DAO) {

    fun execute(idCidadaoMaster: Long): List<String> {
        return dao.queryFactory().select(QCidadaoGrupo.cidadaoGrupo.cns).from(QCidadaoGrupo.cidadaoGrupo)
                .where(QCidadaoGrupo.cidadaoGrupo.cidadaoMaster().id.eq(idCidadaoMaster)
                        .and(QCidadaoGrupo.cidadaoGrupo.cns.isNotNull))
                .distinct().fetch()
    }


}
