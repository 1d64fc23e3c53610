/*
 * Loads every ConfiguracaoServidorConsumoRnds row through the DAO query factory, with no filter or
 * ordering, and returns them as a list that is empty when none exist.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.rnds.ConfiguracaoServidorConsumoRnds
import br.ufsc.bridge.pec.model.rnds.q4.QConfiguracaoServidorConsumoRnds
import org.springframework.stereotype.Repository

@Repository
class ConfiguracaoServidorConsumoRndsListQuery(
    private val dao: DAO
) {

    fun execute(): List<ConfiguracaoServidorConsumoRnds> {
        return dao.queryFactory()
            .selectFrom(QConfiguracaoServidorConsumoRnds.configuracaoServidorConsumoRnds)
            .fetch()
    }

}
