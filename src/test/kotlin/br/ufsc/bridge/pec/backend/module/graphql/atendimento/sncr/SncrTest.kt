/*
 * Checks that the SNCR GraphQL queries and mutations fail while the INTEGRACAO_SNCR flag is off,
 * and that SncrClient builds the sign-in address with the callback carrying the state.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.sncr

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.client.SncrClient
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired

/**
 * The SNCR jobs answer only while the INTEGRACAO_SNCR flag is on; the sign-in address sends the browser to the SNCR
 * with the callback and its state.
 */
class SncrTest : PecHttpTest() {

    @Autowired
    private lateinit var sncrClient: SncrClient

    @Test
    fun `consultas e mutacoes do SNCR recusadas com a flag desligada`() {
        // An admin session, so each refusal comes from the flag and the error message names it.
        val cookie = loginAdmin()
        val saldos = graphql("{ saldosNumeracoesSncr { tipoReceita quantidadeDisponivel } }", cookie = cookie)
        assertThat(saldos.at("/errors/0/message").asText()).contains("INTEGRACAO_SNCR")
        val autenticacao = graphql("mutation { iniciarAutenticacaoSncr }", cookie = cookie)
        assertThat(autenticacao.at("/errors/0/message").asText()).contains("INTEGRACAO_SNCR")
        val autenticado = graphql("{ isAutenticadoSncr }", cookie = cookie)
        assertThat(autenticado.at("/errors/0/message").asText()).contains("INTEGRACAO_SNCR")
        val numeracoes = graphql("mutation { solicitarNumeracoesSncr(input: {tipoReceita: NOTIFICACAO_A}) { tipoReceita } }", cookie = cookie)
        assertThat(numeracoes.at("/errors/0/message").asText()).contains("INTEGRACAO_SNCR")
    }

    @Test
    fun `endereco de login do SNCR leva o callback com o estado`() {
        // The state holds a space so that the encoding can be seen in the address.
        val url = sncrClient.getLoginUrl("http://localhost/api/sncr/callback", "a b").toString()
        assertThat(url).contains("/sncr/api-sncr/api/v1/auth/login?client_url=")
        // The space is encoded as %20 inside the callback's state, and the whole callback is then
        // encoded as client_url, so = becomes %3D and %20 becomes %2520.
        assertThat(url).contains("state%3Da%2520b")
    }
}
