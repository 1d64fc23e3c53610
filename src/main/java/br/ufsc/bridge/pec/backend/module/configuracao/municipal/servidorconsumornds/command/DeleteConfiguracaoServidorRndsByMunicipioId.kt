/*
 * Removes every RNDS consumption configuration whose locality id equals the given municipality id,
 * using one bulk delete query.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.rnds.q4.QConfiguracaoServidorConsumoRnds
import org.springframework.stereotype.Repository

@Repository
class DeleteConfiguracaoServidorRndsByMunicipioId(
    private val dao: DAO
) {

    fun execute(municipioId: Long): Long {
        // Returns the number of rows removed, which is zero when the municipality had no
        // configuration.
        return dao
            .queryFactory()
            .delete(QConfiguracaoServidorConsumoRnds.configuracaoServidorConsumoRnds)
            .where(QConfiguracaoServidorConsumoRnds.configuracaoServidorConsumoRnds.localidade().id.eq(municipioId))
            .execute()
    }

}
