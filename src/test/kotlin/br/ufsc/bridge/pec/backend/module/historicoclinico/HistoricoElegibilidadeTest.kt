package br.ufsc.bridge.pec.backend.module.historicoclinico

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.relatorio.CondicoesAvaliadas
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoElegibilidade
import br.ufsc.bridge.pec.model.relatorio.FatoAvaliacaoElegibilidade
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.util.UUID
import kotlin.random.Random

/**
 * The detail of an eligibility assessment: an eligible one concludes with its eligibility type's
 * description; one without a type is not eligible and concludes with its ineligibility reasons
 * (none recorded here).
 */
class HistoricoElegibilidadeTest : PecHttpTest() {

    @Test
    fun `a avaliação de elegibilidade traz a conclusão pelo tipo de elegibilidade`() {
        val prof = loginProfissional()
        val elegivel = UUID.randomUUID().toString()
        val inelegivel = UUID.randomUUID().toString()
        transaction.execute {
            val tipo = DimensaoTipoElegibilidade().apply { id = Random.nextLong(1_000_000_000, 9_000_000_000); descricao = "Elegível AD2" }
            dao.persist(tipo)
            dao.persist(FatoAvaliacaoElegibilidade().apply {
                id = Random.nextLong(1_000_000_000, 9_000_000_000); nuUuidFicha = elegivel; dimensaoTipoElegibilidade = tipo
                condicoesAvaliadas = CondicoesAvaliadas().apply { stCondicaoAcamado = true }
            })
            dao.persist(FatoAvaliacaoElegibilidade().apply { id = Random.nextLong(1_000_000_000, 9_000_000_000); nuUuidFicha = inelegivel })
        }
        val query = "query (${'$'}u: String) { historicoElegibilidadeDetail(input: " +
            "{ uuidRegistro: ${'$'}u, cpfOuCnsCidadao: \"700000000000005\", isOrigemPec: false }) { isElegivel conclusao } }"

        val sim = graphqlOk(query.replace("conclusao", "conclusao condicoesAvaliadas"), mapOf("u" to elegivel), prof.cookie).at("/historicoElegibilidadeDetail")
        assertThat(sim.at("/isElegivel").asBoolean()).isTrue()
        assertThat(sim.at("/conclusao/0").asText()).isEqualTo("Elegível AD2")
        assertThat(sim.at("/condicoesAvaliadas")).hasSize(1)

        val nao = graphqlOk(query, mapOf("u" to inelegivel), prof.cookie).at("/historicoElegibilidadeDetail")
        assertThat(nao.at("/isElegivel").asBoolean()).isFalse()
        assertThat(nao.at("/conclusao")).isEmpty()
    }
}
