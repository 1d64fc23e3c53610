package br.ufsc.bridge.pec.backend.module.agenda

import br.ufsc.bridge.pec.backend.PecHttpTest
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * A lotação's agenda settings over /graphql: its weekly periods, the slots kept for the online agenda, and pinning.
 */
class ConfiguracaoAgendaLotacaoTest : PecHttpTest() {

    @Test
    fun `agenda sem configuracao nao tem conflito`() {
        val data = graphqlOk("{ agendaEmConflito(lotacaoId: 987654321) }", cookie = loginAdmin())
        assertThat(data.path("agendaEmConflito").asBoolean()).isFalse
    }

    @Test
    fun `configurar agenda exige acesso a lotacao`() {
        val resposta = graphql(
            "mutation { excluirConfiguracaoAgendaLotacao(lotacaoId: 987654321) }",
            cookie = loginAdmin(),
        )
        assertThat(resposta.at("/errors/0/extensions/classification").asText()).isEqualTo("HttpForbidden")
    }
}
