/*
 * Tests linking a reference health unit to other units through GraphQL. Both feature flags are set
 * before each test and cleared after it. Units are persisted directly with a given type code and
 * municipality, and the type row is created when missing. The logged-in professional's access is
 * in Florianópolis, the municipality that links are checked against. Saving uses graphql rather
 * than graphqlOk, so a test can read the errors of a refused save.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.endereco.Endereco
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import kotlin.random.Random

class VinculacaoServicoTest : PecHttpTest() {

    @BeforeEach
    fun ligarFlags() {
        System.setProperty("bridge.flags.experimental", "true")
        System.setProperty("bridge.flags.piloto-vinculacao-cuidado", "true")
    }

    @AfterEach
    fun desligarFlags() {
        System.clearProperty("bridge.flags.experimental")
        System.clearProperty("bridge.flags.piloto-vinculacao-cuidado")
    }

    /** A unit of the type of MS code [tipo] in Florianópolis (or [municipio]). */
    private fun unidade(tipo: Long, municipio: Long = FLORIANOPOLIS): Long = transaction.execute {
        // Looks up the unit type whose id equals tipo and creates it with both id and codigoMs set
        // to tipo when absent. It then persists an active unit with a random seven-digit CNES in
        // the given municipality and returns the unit's id.
        val tipoUnidade = dao.find(TipoUnidadeSaude::class.java, tipo)
            ?: TipoUnidadeSaude().apply { id = tipo; codigoMs = tipo }.also { dao.persist(it) }
        UnidadeSaude().apply {
            cnes = Random.nextInt(1_000_000, 9_999_999).toString()
            nome = "Unidade $cnes"
            ativo = true
            this.tipo = tipoUnidade
            endereco = Endereco().apply { this.municipio = dao.getReference(Localidade::class.java, municipio) }
            dao.persist(this)
        }.id
    }!!

    /** A professional whose unit lies in Florianópolis (where loginProfissional puts it), so that the access has that municipality. */
    private fun login(): String = loginProfissional().cookie

    /**
     * Replaces the set of units linked to referencia with vinculados. Returns the whole response,
     * errors included, so callers can check refusals.
     */
    private fun salvar(referencia: Long, vinculados: List<Long>, cookie: String) = graphql(
        "mutation (\$input: SalvarVinculacaoServicoInput!) { salvarVinculacaoServico(input: \$input) }",
        mapOf("input" to mapOf("referenciaId" to referencia, "vinculacoesId" to vinculados)),
        cookie,
    )

    @Test
    fun `a reference unit is linked to primary-care units, read, listed and unlinked`() {
        val cookie = login()
        // Type 4 is asserted below as allowed on the reference side. The save with the type 2 and
        // type 1 units returns no errors.
        val policlinica = unidade(4)
        val ubs1 = unidade(2)
        val ubs2 = unidade(1)
        assertThat(salvar(policlinica, listOf(ubs1, ubs2), cookie).path("errors").isMissingNode).isTrue

        val vinculacao = graphqlOk(
            "query (\$id: ID!) { vinculacaoServico(referenciaId: \$id) { referencia { id } vinculacoes { id } quantidadeVinculacoes } }",
            mapOf("id" to policlinica), cookie,
        ).path("vinculacaoServico")
        assertThat(vinculacao.path("vinculacoes").map { it.path("id").asLong() }).containsExactlyInAnyOrder(ubs1, ubs2)
        assertThat(vinculacao.path("quantidadeVinculacoes").asInt()).isEqualTo(2)

        // saving again keeps only the given links
        salvar(policlinica, listOf(ubs2), cookie)
        // The type name in the query text is rewritten before sending, so the server receives
        // VinculacaoServicosInput. Up to 100 references are listed.
        val lista = graphqlOk(
            "query (\$input: VinculacoesServicosInput!) { vinculacoesServico(input: \$input) { vinculacoesServico { referencia { id } vinculacoes { id } } pageInfo { totalElements } } }"
                .replace("VinculacoesServicosInput", "VinculacaoServicosInput"),
            mapOf("input" to mapOf("query" to null, "pageParams" to mapOf("size" to 100))), cookie,
        ).path("vinculacoesServico").path("vinculacoesServico")
        // The listing can hold other references in the database, so the policlinica's entry is
        // picked by its id.
        val daPoliclinica = lista.first { it.path("referencia").path("id").asLong() == policlinica }
        assertThat(daPoliclinica.path("vinculacoes").map { it.path("id").asLong() }).containsExactly(ubs2)

        // After deletion, vinculacaoServico returns null for that reference.
        graphqlOk("mutation (\$id: ID!) { excluirVinculacaoServico(referenciaId: \$id) }", mapOf("id" to policlinica), cookie)
        assertThat(
            graphqlOk("query (\$id: ID!) { vinculacaoServico(referenciaId: \$id) { referencia { id } } }", mapOf("id" to policlinica), cookie)
                .path("vinculacaoServico").isNull
        ).isTrue
    }

    @Test
    fun `units are offered by the side of the link their type may stand on`() {
        val cookie = login()
        val policlinica = unidade(4)
        val ubs = unidade(2)
        fun ids(tipo: String) = graphqlOk(
            "query (\$input: UnidadesSaudeByTipoVinculacaoServicoInput!) { unidadesSaudeByTipoVinculacaoServico(input: \$input) { id } }",
            mapOf("input" to mapOf("tipoEstabelecimento" to tipo)), cookie,
        ).path("unidadesSaudeByTipoVinculacaoServico").map { it.path("id").asLong() }
        // REFERENCIA offers units whose type may be the reference and VINCULADOS those that may be
        // linked. Each of these two units appears on one side only.
        assertThat(ids("REFERENCIA")).contains(policlinica).doesNotContain(ubs)
        assertThat(ids("VINCULADOS")).contains(ubs).doesNotContain(policlinica)
        // Checks the type codes directly: 4 is allowed as a reference, 2 is not.
        val permitido = graphqlOk("{ a: isTipoUnidadeSaudeAllowedAsReferenciaVinculacaoServico(tipoCoMs: 4) b: isTipoUnidadeSaudeAllowedAsReferenciaVinculacaoServico(tipoCoMs: 2) }", cookie = cookie)
        assertThat(permitido.path("a").asBoolean()).isTrue
        assertThat(permitido.path("b").asBoolean()).isFalse
    }

    @Test
    fun `a link to a unit of another type or municipality is refused`() {
        val cookie = login()
        val policlinica = unidade(4)
        // A second unit of type 36 is refused on the linked side with a type error. A unit outside
        // the access's municipality is refused with a municipality error. errors is turned into a
        // string to search for the message.
        val outraPoliclinica = unidade(36)
        val ubsDeOutroMunicipio = unidade(2, SAO_JOSE)
        assertThat(salvar(policlinica, listOf(outraPoliclinica), cookie).path("errors").toString()).contains("Tipo estabelecimento inválido")
        assertThat(salvar(policlinica, listOf(ubsDeOutroMunicipio), cookie).path("errors").toString()).contains("Município do estabelecimento inválido")
    }

    /**
     * Municipality ids passed to unidade. FLORIANOPOLIS is the default and matches the
     * professional's access.
     */
    companion object {
        const val FLORIANOPOLIS = 4205407L
        const val SAO_JOSE = 4216602L
    }
}
