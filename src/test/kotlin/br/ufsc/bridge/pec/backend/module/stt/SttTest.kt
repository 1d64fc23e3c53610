package br.ufsc.bridge.pec.backend.module.stt

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/** The STT flag is off in the test settings, so every STT job takes its unavailable path without calling the server. */
class SttTest : PecHttpTest() {

    @Test
    fun `sttDisponivel responde falso com a integracao desligada`() {
        assertThat(graphqlOk("{ sttDisponivel }", cookie = loginProfissional().cookie).path("sttDisponivel").asBoolean()).isFalse
    }

    @Test
    fun `sttExames devolve indisponivel e sem exames para cidadao com CPF`() {
        val cidadaoId = transaction.execute {
            Cidadao().apply { nome = "Ana Stt"; nomeFiltro = "ana stt"; cpf = novoCpf(); ativo = true; ativoParaExibicao = true; dao.persist(this) }.id
        }!!
        val resposta = graphqlOk("{ sttExames(cidadaoId: $cidadaoId) { disponivel exames { id } } }", cookie = loginProfissional().cookie)
        assertThat(resposta.at("/sttExames/disponivel").asBoolean()).isFalse
        assertThat(resposta.at("/sttExames/exames").size()).isZero
    }

    @Test
    fun `sttExameUrl falha com STT indisponivel e recusa quem nao ve prontuario`() {
        val resposta = graphql("{ sttExameUrl(protocolo: \"P-1\") }", cookie = loginProfissional().cookie)
        assertThat(resposta.at("/errors/0/message").asText()).contains("STT")
        val recusa = graphql("{ sttExameUrl(protocolo: \"P-1\") }", cookie = loginProfissional(recursos = listOf(Resources.agenda)).cookie)
        assertThat(recusa.at("/errors/0/message").asText()).isEqualTo("Acesso não permitido.")
    }
}
