/*
 * Posts the two territory CSV requests, microarea and visits, as a professional holding the
 * territory follow-up resource. It then waits for each generated file in the temporary-file table
 * and checks that the file finished and starts with the report's title line. The same endpoint
 * answers 403 to a professional holding another resource.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioIdentificadorEnum.RELATORIO_ACOMPANHAMENTO_TERRITORIO_MICROAREA
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioIdentificadorEnum.RELATORIO_ACOMPANHAMENTO_TERRITORIO_VISITAS
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioStatusEnum
import br.ufsc.bridge.pec.model.arquivo.q4.QArquivoTemporario.arquivoTemporario
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The territory's CSV exports: asked for by whoever follows the territory, they answer at once (the file is made
 * apart, kept ready and published to the user); refused without that resource.
 */
class VisualizacaoTerritorialTest : PecHttpTest() {

    @Test
    fun `as exportações em CSV do território respondem a quem acompanha o território e recusam os demais`() {
        val acompanha = loginProfissional(recursos = listOf(Resources.gestaoCadastro.acompanhamentoTerritorio))
        // The request bodies are plain maps that postJson sends as JSON; the visits body is reused
        // for the refused call at the end.
        val microarea = mapOf("cnes" to "1234567", "microarea" to "01", "tipoEndereco" to "LOGRADOURO")
        val visitas = mapOf("imoveisIds" to listOf(1L, 2L))

        assertThat(postJson("/api/visualizacaoTerritorial/gerarCsvTerritorioMicroarea", microarea, acompanha.cookie).statusCodeValue).isEqualTo(200)
        assertThat(postJson("/api/visualizacaoTerritorial/gerarCsvTerritorioVisitas", visitas, acompanha.cookie).statusCodeValue).isEqualTo(200)

        for (identificador in listOf(RELATORIO_ACOMPANHAMENTO_TERRITORIO_MICROAREA, RELATORIO_ACOMPANHAMENTO_TERRITORIO_VISITAS)) {
            // Polls up to 50 times, 200 ms apart, for this user's file of this kind that is no
            // longer processing. A null result keeps the loop going, and the !! fails the test
            // after about ten seconds.
            val arquivo = (1..50).firstNotNullOfOrNull {
                transaction.execute { dao.queryFactory().selectFrom(arquivoTemporario)
                    .where(arquivoTemporario.identificador.eq(identificador), arquivoTemporario.usuario().login.eq(acompanha.cpf),
                        arquivoTemporario.status.ne(ArquivoTemporarioStatusEnum.PROCESSANDO))
                    .fetchFirst()?.let { it.status to String(it.arquivo) } }
                ?: null.also { Thread.sleep(200) }
            }!!
            assertThat(arquivo.first).isEqualTo(ArquivoTemporarioStatusEnum.PRONTO)
            // The file's first line is the report title followed by a newline.
            assertThat(arquivo.second).startsWith("Acompanhamento do território\n")
        }

        val outro = loginProfissional(recursos = listOf(Resources.cuidadoCompartilhado))
        assertThat(postJson("/api/visualizacaoTerritorial/gerarCsvTerritorioVisitas", visitas, outro.cookie).statusCodeValue).isEqualTo(403)
    }
}
