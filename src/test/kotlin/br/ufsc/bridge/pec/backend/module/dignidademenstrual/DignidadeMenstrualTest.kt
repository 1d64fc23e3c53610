/*
 * Signs in a professional who holds only the permission to generate the pad-collection
 * authorization, and checks that the authorization query for a citizen still ends in an access
 * error.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The pad-collection authorization is read from the pharmacy server only in a session signed in through gov.br (a
 * sign-in service, not rebuilt): a password session with the permission is refused by the access check.
 */
class DignidadeMenstrualTest : PecHttpTest() {

    @Test
    fun `autorizacaoRetiradaAbsorventeByCidadaoId recusa a sessão sem o token do gov br`() {
        // The generating permission is granted, so the refusal asserted below does not come from a
        // missing resource.
        val p = loginProfissional(recursos = listOf(Resources.listaAtendimento.gerarAutorizacaoRetiradaAbsorventes))
        val resposta = graphql("{ autorizacaoRetiradaAbsorventeByCidadaoId(cidadaoId: 1) { status } }", cookie = p.cookie)

        assertThat(resposta.at("/errors/0/message").asText()).isEqualTo("Acesso não permitido!")
    }
}
