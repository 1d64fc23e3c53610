package br.ufsc.bridge.pec.backend.module.unificacaocadastro

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

class UnificacaoCadastroTest : PecHttpTest() {

    @Test
    fun `unificacao recusada sem acesso a gestao de cadastros`() {
        val cookie = loginProfissional(recursos = listOf(Resources.transmissao.configurarEnvio)).cookie

        val resposta = graphql("mutation { unificaCadastros(input: {idCidadaoMaster: 1, idCidadaos: [2]}) }", cookie = cookie)

        assertThat(resposta.at("/errors/0/extensions/classification").asText()).isEqualTo("HttpForbidden")
    }
}
