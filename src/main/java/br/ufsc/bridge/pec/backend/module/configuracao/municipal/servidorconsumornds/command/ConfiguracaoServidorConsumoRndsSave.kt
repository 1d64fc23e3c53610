/*
 * Creates and persists a new RNDS consumption configuration for a municipality from the submitted
 * user and password, and stamps the enabling time from the injected clock. It always builds a
 * fresh entity, so it adds a row rather than updating one already stored for that municipality.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.command

import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.SalvarConfiguracaoServidorConsumoRndsInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.rnds.ConfiguracaoServidorConsumoRnds
import java.time.Clock
import org.springframework.stereotype.Component

@Component
class ConfiguracaoServidorConsumoRndsSave(
    private val dao: DAO,
    private val clock: Clock
) {

    fun execute(
        input: SalvarConfiguracaoServidorConsumoRndsInput,
        municipioId: Long
    ): ConfiguracaoServidorConsumoRnds {
        val configuracaoServidorConsumoRnds = ConfiguracaoServidorConsumoRnds()
        configuracaoServidorConsumoRnds.localidade = dao.find(Localidade::class.java, municipioId)
        configuracaoServidorConsumoRnds.usuario = input.usuario
        configuracaoServidorConsumoRnds.senha = input.senha
        // Taking the instant from the injected Clock rather than the system time lets a supplied
        // fixed clock control the recorded timestamp.
        configuracaoServidorConsumoRnds.dataHabilitacao = clock.instant()

        dao.persist(configuracaoServidorConsumoRnds)

        return configuracaoServidorConsumoRnds
    }

}
