/*
 * Checks that the SINAN list queries answer only with the SINAN flags on. comFlagsSinan pushes the
 * experimental and api-sinan flags as the first property source for the length of a block and
 * removes it in finally, even when an assertion inside fails.
 */
package br.ufsc.bridge.pec.backend.module.sinan

import br.ufsc.bridge.pec.backend.PecHttpTest
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource

class SinanListasTest : PecHttpTest() {

    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    private fun comFlagsSinan(block: () -> Unit) {
        environment.propertySources.addFirst(MapPropertySource("flags-sinan", mapOf("bridge.flags.experimental" to "true", "bridge.flags.api-sinan" to "true")))
        try {
            block()
        } finally {
            environment.propertySources.remove("flags-sinan")
        }
    }

    @Test
    fun `cnaes e regioes administrativas respondem com as flags do SINAN`() {
        val cookie = loginProfissional().cookie
        // Before the flags are pushed, the regions query answers with errors.
        assertThat(graphql("{ regioesAdministrativasSinan { id } }", cookie = cookie).path("errors").isMissingNode).isFalse
        comFlagsSinan {
            // The CNAE search matches by code here and by description text below; each assertion
            // reads only the first hit.
            val cnaes = graphqlOk("{ cnaesSinan(input: {query: \"4120-4\"}) { content { codigo descricao } pageInfo { totalElements } } }", cookie = cookie)
            assertThat(cnaes.at("/cnaesSinan/content/0/descricao").asText()).isEqualTo("Construção de edifícios")
            val porDescricao = graphqlOk("{ cnaesSinan(input: {query: \"HOSPITALAR\"}) { content { codigo } } }", cookie = cookie)
            assertThat(porDescricao.at("/cnaesSinan/content/0/codigo").asText()).isEqualTo("8610101")
            val regioes = graphqlOk("{ regioesAdministrativasSinan { id codigo } }", cookie = cookie)
            // Exactly two administrative regions, in this order.
            assertThat(regioes.path("regioesAdministrativasSinan").map { it["codigo"].asText() }).containsExactly("01", "02")
        }
    }

    @Test
    fun `cid10s notificaveis e sinais e sintomas respondem com as flags do SINAN`() {
        val cookie = loginProfissional().cookie
        comFlagsSinan {
            val cids = graphqlOk("{ cid10sNotificaveisSinan { codigo codigoSinan situacao tipoDataReferencia } }", cookie = cookie)
            // The first notifiable CID entry is read as serialised JSON text, so its four fields
            // are checked by substring rather than field by field.
            assertThat(cids.path("cid10sNotificaveisSinan").first().toString()).contains("\"A930\"", "\"A93.0\"", "SUSPEITO", "DATA_INICIO_SINTOMAS")
            // without a gov.br session the SINAN server is not asked
            assertThat(graphqlOk("{ sinaisSintomasSinan { codigo nome } }", cookie = cookie).path("sinaisSintomasSinan").size()).isZero
        }
    }
}
