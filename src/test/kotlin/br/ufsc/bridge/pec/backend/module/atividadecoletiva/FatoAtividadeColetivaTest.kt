/*
 * Checks that the report warehouse's collective-activity facts are listed only for the
 * municipality of the logged-in access. The fato helper writes fact rows straight through the DAO,
 * reusing or creating the municipality dimension by IBGE code. The tests then read through the
 * GraphQL endpoint with the professional's session cookie.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetiva
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoMunicipio
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import kotlin.random.Random

/**
 * The collective activities of the reports' facts, listed for the municipality of the access.
 */
class FatoAtividadeColetivaTest : PecHttpTest() {

    /** A professional whose health unit is in Florianópolis (where loginProfissional puts it), logged in under that lotação. */
    private fun loginEmFlorianopolis(): ProfissionalLogado = loginProfissional()

    /** A fact of a collective activity in the municipality with this IBGE code; gives its id. */
    private fun fato(ibge: String): Long = transaction.execute {
        // An existing dimension row with this IBGE code is reused, so repeated calls don't add a
        // second municipality with the same code. fetchFirst gives null when there is none, which
        // leads to the insert.
        val municipio = dao.queryFactory().selectFrom(QDimensaoMunicipio.dimensaoMunicipio)
            .where(QDimensaoMunicipio.dimensaoMunicipio.ibge.eq(ibge)).fetchFirst()
            ?: DimensaoMunicipio().apply {
                id = Random.nextLong(1_000_000, 9_000_000)
                this.ibge = ibge
                nome = "Município $ibge"
                registroValido = true
                dao.persist(this)
            }
        FatoAtividadeColetiva().apply {
            // The fact's id is drawn at random before persisting. execute returns a nullable
            // result, hence the non-null assertion closing the block.
            id = Random.nextLong(1_000_000_000, 9_000_000_000)
            dimensaoMunicipio = municipio
            dao.persist(this)
        }.id
    }!!

    @Test
    fun `fatoAtividadesColetivas lista as do município do acesso e fatoAtividadeColetiva dá uma`() {
        val profissional = loginEmFlorianopolis()
        val daqui = fato(FLORIANOPOLIS.toString())
        // A fact in a different municipality, which the listing must leave out.
        val deOutro = fato("3550308")

        val ids = graphqlOk(
            "{ fatoAtividadesColetivas(input: {}) { list { id } pageInfo { totalElements } } }",
            cookie = profissional.cookie,
        ).at("/fatoAtividadesColetivas/list").map { it.path("id").asLong() }
        // The single read by id is expected to return the other municipality's fact, unlike the
        // listing.
        val uma = graphqlOk("query (\$id: ID!) { fatoAtividadeColetiva(id: \$id) { id } }", mapOf("id" to deOutro), profissional.cookie)

        assertThat(ids).contains(daqui).doesNotContain(deOutro)
        assertThat(uma.at("/fatoAtividadeColetiva/id").asLong()).isEqualTo(deOutro)
    }

    @Test
    fun `fatoAtividadesColetivas é recusada a quem não tem o recurso da ficha de atividade coletiva`() {
        // Only a territory-follow-up resource is granted, so the listing must answer with an
        // errors node.
        val profissional = loginProfissional(recursos = listOf(Resources.gestaoCadastro.acompanhamentoTerritorio))

        val resposta = graphql("{ fatoAtividadesColetivas(input: {}) { list { id } } }", cookie = profissional.cookie)

        assertThat(resposta.path("errors").isMissingNode).isFalse
    }

    private companion object {
        const val FLORIANOPOLIS = 4205407L
    }
}
