/*
 * Runs GraphQL queries for condition groups as an administrator, against the shipped group data
 * plus one CIAP added before each test. The setup links that CIAP to group 1. A code search finds
 * the group through that link, while the name search and the enum lookups read the shipped groups
 * and their codes.
 */
package br.ufsc.bridge.pec.backend.module.grupocondicao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicaoCiapCid
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/**
 * The groups of health conditions: the shipped groups, searched by their name or by the CIAP codes linked to them.
 */
class GrupoCondicaoTest : PecHttpTest() {

    /** A CIAP of its own linked to the asthma group (id 1 of the shipped groups). */
    @BeforeEach
    fun ciapDaAsma() {
        // Returns early when the CIAP already exists, so the row and its link are created only
        // once, although this runs before every test. The link reuses CIAP_ID as its own id.
        transaction.executeWithoutResult {
            if (dao.find(Ciap::class.java, CIAP_ID) != null) return@executeWithoutResult
            val ciap = Ciap().apply { id = CIAP_ID; codigoCiap = "Z99"; descricao = "Chiado de teste"; descricaoFiltro = "chiado de teste" }
            dao.persist(ciap)
            dao.persist(GrupoCondicaoCiapCid().apply { id = CIAP_ID; grupoCondicao = dao.getReference(GrupoCondicao::class.java, 1L); this.ciap = ciap })
        }
    }

    @Test
    fun `grupos acha o grupo pelo código de um CIAP ligado a ele, com os CIAPs do grupo`() {
        // The lower-case z99 matches the linked code Z99, so the code search ignores case. It
        // finds exactly one group, whose first CIAP is Z99.
        val data = graphqlOk("""{ grupos(filter: { query: "z99" }) { content { grupo ciaps { codigoCiap } } pageInfo { totalElements } } }""", cookie = loginAdmin())

        assertThat(data.at("/grupos/content/0/grupo").asText()).isEqualTo("ASMA")
        assertThat(data.at("/grupos/content/0/ciaps/0/codigoCiap").asText()).isEqualTo("Z99")
        assertThat(data.at("/grupos/pageInfo/totalElements").asInt()).isEqualTo(1)
    }

    @Test
    fun `grupos pelo nome do grupo, sem acentos, e nada para um grupo sem códigos ligados`() {
        val cookie = loginAdmin()
        assertThat(graphqlOk("""{ grupos(filter: { query: "ASMA" }) { content { grupo } } }""", cookie = cookie).at("/grupos/content").map { it["grupo"].asText() })
            .containsExactly("ASMA")
        // hanseniase matches no group; the test name ties this to the group having no linked
        // codes.
        assertThat(graphqlOk("""{ grupos(filter: { query: "hanseniase" }) { content { grupo } } }""", cookie = cookie).at("/grupos/content").size()).isZero
    }

    @Test
    fun `grupoByEnum dá o grupo do enum`() {
        val data = graphqlOk("{ grupoByEnum(input: DIABETES) { id grupo } }", cookie = loginAdmin())

        // The id comes back as text, hence the comparison with the string 3.
        assertThat(data.at("/grupoByEnum/id").asText()).isEqualTo("3")
        assertThat(data.at("/grupoByEnum/grupo").asText()).isEqualTo("DIABETES")
    }

    @Test
    fun `grupoByEnum lista os CIAP e CID da hipertensão, e grupos sem filtro dá os grupos com códigos`() {
        val cookie = loginAdmin()
        val hipertensao = graphqlOk("{ grupoByEnum(input: HIPERTENSAO) { ciaps { codigoCiap } cids { codigoCid10 } } }", cookie = cookie).at("/grupoByEnum")
        assertThat(hipertensao["ciaps"].map { it["codigoCiap"].asText() }).containsExactlyInAnyOrder("K86", "K87")
        // hasSize pins the exact number of hypertension CIDs, so any change to that shipped list
        // fails this assertion.
        assertThat(hipertensao["cids"].map { it["codigoCid10"].asText() }).hasSize(27).contains("I10", "I159", "O16")

        // An empty filter object returns groups that have codes, including DIABETES and
        // HIPERTENSAO.
        assertThat(graphqlOk("{ grupos(filter: {}) { content { grupo } } }", cookie = cookie).at("/grupos/content").map { it["grupo"].asText() })
            .contains("DIABETES", "HIPERTENSAO")
    }

    private companion object {
        /**
         * Fixed id for this test's CIAP and its link, also used by the existence check.
         */
        const val CIAP_ID = 915_001L
    }
}
