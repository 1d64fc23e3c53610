/*
 * Reports whether at least one certificate configuration row has rndsHabilitado set to true.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracaoCertificado.configuracaoCertificado
import org.springframework.stereotype.Repository

/** Whether some municipality's certificate has the RNDS enabled. */
@Repository
class RndsHabilitadoQuery(private val dao: DAO) {

    /**
     * This is an existence check: fetchFirst on selectOne returns a row or null, so a table with
     * no such rows gives false.
     */
    fun execute(): Boolean =
        dao.queryFactory()
            .selectOne()
            .from(configuracaoCertificado)
            .where(configuracaoCertificado.rndsHabilitado.isTrue)
            .fetchFirst() != null
}
