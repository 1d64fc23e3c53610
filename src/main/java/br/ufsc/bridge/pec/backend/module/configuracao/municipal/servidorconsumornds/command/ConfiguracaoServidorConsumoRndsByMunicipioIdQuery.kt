/*
 * Looks up the RNDS consumption configuration stored for a municipality by matching the id of the
 * configuration's linked locality.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.rnds.ConfiguracaoServidorConsumoRnds
import br.ufsc.bridge.pec.model.rnds.q4.QConfiguracaoServidorConsumoRnds
import org.springframework.stereotype.Repository

@Repository
class ConfiguracaoServidorConsumoRndsByMunicipioIdQuery(
    private val dao: DAO
) {

    fun execute(municipioId: Long): ConfiguracaoServidorConsumoRnds? {
        return dao
            .queryFactory()
            .selectFrom(QConfiguracaoServidorConsumoRnds.configuracaoServidorConsumoRnds)
            .where(QConfiguracaoServidorConsumoRnds.configuracaoServidorConsumoRnds.localidade().id.eq(municipioId))
            .fetchFirst()
    }

}
