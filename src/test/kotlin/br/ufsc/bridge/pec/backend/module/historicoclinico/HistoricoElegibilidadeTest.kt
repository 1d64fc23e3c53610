/*
 * Persists two eligibility-assessment facts with fresh UUIDs directly into the reporting tables,
 * then asks historicoElegibilidadeDetail for each one. The first has an eligibility type, one
 * assessed condition, and the CID10, caregiver and modality dimensions; the second has none of
 * these. The query is built once and widened with the dimension fields for the first call only.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.relatorio.CondicoesAvaliadas
import br.ufsc.bridge.pec.model.relatorio.DimensaoCid10
import br.ufsc.bridge.pec.model.relatorio.DimensaoCuidador
import br.ufsc.bridge.pec.model.relatorio.DimensaoModalidadeAD
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoElegibilidade
import br.ufsc.bridge.pec.model.relatorio.FatoAvaliacaoElegibilidade
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.util.UUID
import kotlin.random.Random

/**
 * The detail of an eligibility assessment: an eligible one concludes with its eligibility type's
 * description; one without a type is not eligible and concludes with its ineligibility reasons
 * (none recorded here). The eligible one's CID10s, caregiver and modality are read from the warehouse's dimensions.
 */
class HistoricoElegibilidadeTest : PecHttpTest() {

    @Test
    fun `a avaliação de elegibilidade traz a conclusão pelo tipo de elegibilidade`() {
        val prof = loginProfissional()
        val elegivel = UUID.randomUUID().toString()
        val inelegivel = UUID.randomUUID().toString()
        transaction.execute {
            // Every row here takes a random id between 1000000000 and 8999999999, which makes
            // clashes with rows from earlier runs unlikely.
            val tipo = DimensaoTipoElegibilidade().apply { id = Random.nextLong(1_000_000_000, 9_000_000_000); descricao = "Elegível AD2" }
            dao.persist(tipo)
            dao.persist(FatoAvaliacaoElegibilidade().apply {
                id = Random.nextLong(1_000_000_000, 9_000_000_000); nuUuidFicha = elegivel; dimensaoTipoElegibilidade = tipo
                condicoesAvaliadas = CondicoesAvaliadas().apply { stCondicaoAcamado = true }
                val cid = DimensaoCid10().apply { id = Random.nextLong(1_000_000_000, 9_000_000_000); codigoCid10 = "I64"; dao.persist(this) }
                // The same CID row fills the principal slot and both secondary slots.
                dimensaoCid10Principal = cid; dimensaoCid10SecundarioUm = cid; dimensaoCid10SecundarioDois = cid
                dimensaoCuidador = DimensaoCuidador().apply { id = Random.nextLong(1_000_000_000, 9_000_000_000); dao.persist(this) }
                dimensaoModalidadeAD = DimensaoModalidadeAD().apply { id = Random.nextLong(1_000_000_000, 9_000_000_000); dao.persist(this) }
            })
            // No eligibility type is set, which makes this the ineligible assessment.
            dao.persist(FatoAvaliacaoElegibilidade().apply { id = Random.nextLong(1_000_000_000, 9_000_000_000); nuUuidFicha = inelegivel })
        }
        // ${'$'} writes a literal dollar sign for the GraphQL variable. The citizen's CPF or CNS
        // and the origin flag are fixed in the text; only the record UUID varies.
        val query = "query (${'$'}u: String) { historicoElegibilidadeDetail(input: " +
            "{ uuidRegistro: ${'$'}u, cpfOuCnsCidadao: \"700000000000005\", isOrigemPec: false }) { isElegivel conclusao } }"

        val dimensoes = "conclusao condicoesAvaliadas dimensaoCid10Principal { codigoCid10 } dimensaoCid10SecundarioUm { id } " +
            "dimensaoCid10SecundarioDois { id } dimensaoCuidador { id } dimensaoModalidadeAD { id }"
        // Replacing conclusao with dimensoes keeps conclusao, since dimensoes begins with it, and
        // adds the dimension fields after it.
        val sim = graphqlOk(query.replace("conclusao", dimensoes), mapOf("u" to elegivel), prof.cookie).at("/historicoElegibilidadeDetail")
        assertThat(sim.at("/isElegivel").asBoolean()).isTrue()
        assertThat(sim.at("/conclusao/0").asText()).isEqualTo("Elegível AD2")
        // Only the bedridden flag was set, and exactly one assessed condition comes back.
        assertThat(sim.at("/condicoesAvaliadas")).hasSize(1)
        assertThat(sim.at("/dimensaoCid10Principal/codigoCid10").asText()).isEqualTo("I64")
        // Both secondary CID ids must be present.
        assertThat(listOf("SecundarioUm", "SecundarioDois").map { sim.at("/dimensaoCid10$it/id").isNull }).containsOnly(false)
        assertThat(sim.at("/dimensaoCuidador/id").isNull).isFalse
        assertThat(sim.at("/dimensaoModalidadeAD/id").isNull).isFalse

        val nao = graphqlOk(query, mapOf("u" to inelegivel), prof.cookie).at("/historicoElegibilidadeDetail")
        assertThat(nao.at("/isElegivel").asBoolean()).isFalse()
        // With no type and no ineligibility reasons recorded, conclusao is empty.
        assertThat(nao.at("/conclusao")).isEmpty()
    }
}
