package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The territory's CSV exports: asked for by whoever follows the territory, they answer at once (the file is made
 * apart and its end published to the user); refused without that resource.
 */
class VisualizacaoTerritorialTest : PecHttpTest() {

    @Test
    fun `as exportações em CSV do território respondem a quem acompanha o território e recusam os demais`() {
        val acompanha = loginProfissional(recursos = listOf(Resources.gestaoCadastro.acompanhamentoTerritorio))
        val microarea = mapOf("cnes" to "1234567", "microarea" to "01", "tipoEndereco" to "LOGRADOURO")
        val visitas = mapOf("imoveisIds" to listOf(1L, 2L))

        assertThat(postJson("/api/visualizacaoTerritorial/gerarCsvTerritorioMicroarea", microarea, acompanha.cookie).statusCodeValue).isEqualTo(200)
        assertThat(postJson("/api/visualizacaoTerritorial/gerarCsvTerritorioVisitas", visitas, acompanha.cookie).statusCodeValue).isEqualTo(200)

        val outro = loginProfissional(recursos = listOf(Resources.cuidadoCompartilhado))
        assertThat(postJson("/api/visualizacaoTerritorial/gerarCsvTerritorioVisitas", visitas, outro.cookie).statusCodeValue).isEqualTo(403)
    }
}
