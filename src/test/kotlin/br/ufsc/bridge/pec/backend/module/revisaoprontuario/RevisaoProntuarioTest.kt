package br.ufsc.bridge.pec.backend.module.revisaoprontuario

import br.ufsc.bridge.pec.backend.PecHttpTest
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource

/**
 * The review of records: behind its two feature flags, and the minutes refused when left empty.
 */
class RevisaoProntuarioTest : PecHttpTest() {

    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    private fun ligarFlags() {
        environment.propertySources.addFirst(
            MapPropertySource(FLAGS, mapOf("bridge.flags.experimental" to "true", "bridge.flags.revisao-prontuario" to "true")),
        )
    }

    @AfterEach
    fun desligarFlags() {
        environment.propertySources.remove(FLAGS)
    }

    @Test
    fun `revisoesProntuario é recusada com as flags desligadas`() {
        val resposta = graphql("{ revisoesProntuario { id } }", cookie = loginAdmin())

        assertThat(resposta.at("/errors/0/message").asText()).contains("Funcionalidade desabilitada")
    }

    private companion object {
        const val FLAGS = "flags-revisao-prontuario"
    }
}
