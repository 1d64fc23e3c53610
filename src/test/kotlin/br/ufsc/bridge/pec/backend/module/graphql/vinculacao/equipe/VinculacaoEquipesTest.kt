/*
 * Tests the GraphQL queries over links between teams. The first test builds teams directly in the
 * database, each in a new unit, and links two of them to a third. It then lists, filters and
 * checks the principal team's links. The second test turns on two feature flags through system
 * properties, loads the example CNES data and reads the link summary per unit, clearing the flags
 * in a finally block so they do not leak into other tests.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.endereco.Endereco
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.equipe.TipoEquipe
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.vinculacao.VinculacaoEquipes
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import kotlin.random.Random

class VinculacaoEquipesTest : PecHttpTest() {

    /** A team of the type of MS code [tipo], in a unit of Florianópolis. */
    private fun equipe(tipo: String, nome: String): Equipe = transaction.execute {
        // Reuses the team type with this MS code if one exists and creates it otherwise.
        // fetchFirst returns null when nothing matches, which takes the elvis branch.
        val tipoEquipe = dao.queryFactory().selectFrom(QTipoEquipe.tipoEquipe).where(QTipoEquipe.tipoEquipe.codigoMs.eq(tipo)).fetchFirst()
            ?: TipoEquipe().apply { codigoMs = tipo; this.nome = "Tipo $tipo"; dao.persist(this) }
        val unidade = UnidadeSaude().apply {
            // A random seven-digit CNES, from 1000000 to 9999998, also used in the unit's name.
            cnes = Random.nextInt(1_000_000, 9_999_999).toString()
            this.nome = "Unidade $cnes"
            ativo = true
            endereco = Endereco().apply { municipio = dao.getReference(Localidade::class.java, 4205407L) }
            dao.persist(this)
        }
        Equipe().apply {
            this.nome = nome
            // A random ten-digit INE, from 1000000000 to 9999999998.
            ine = Random.nextLong(1_000_000_000, 9_999_999_999).toString()
            ativo = true
            this.tipoEquipe = tipoEquipe
            unidadeSaude = unidade
            dao.persist(this)
        }
    }!!

    /**
     * Takes references by id inside a new transaction, because the Equipe objects came back from
     * an earlier one.
     */
    private fun vincular(principal: Equipe, vinculada: Equipe) = transaction.execute {
        dao.persist(VinculacaoEquipes().apply {
            equipePrincipal = dao.getReference(Equipe::class.java, principal.id)
            equipeVinculada = dao.getReference(Equipe::class.java, vinculada.id)
        })
    }

    @Test
    fun `the teams linked to a principal team are listed and filtered`() {
        val cookie = loginAdmin()
        val emulti = equipe("72", "eMulti Centro")
        val esf1 = equipe("70", "ESF Alfa")
        val esf2 = equipe("70", "ESF Beta")
        // Both ESF teams are linked to the eMulti team and nothing is linked to esf1, which the
        // check on alias b relies on.
        vincular(emulti, esf1)
        vincular(emulti, esf2)
        // Returns the names of the teams linked to emulti. A null query returns all of them, and a
        // partial lower-case query such as beta filters by name.
        fun nomes(query: String?) = graphqlOk(
            "query (\$input: EquipesQueryInput!) { equipesVinculadas(input: \$input) { content { nome } pageInfo { totalElements } } }",
            mapOf("input" to mapOf("equipePrincipalId" to emulti.id, "query" to query)), cookie,
        ).path("equipesVinculadas").path("content").map { it.path("nome").asText() }
        assertThat(nomes(null)).containsExactly("ESF Alfa", "ESF Beta")
        assertThat(nomes("beta")).containsExactly("ESF Beta")

        // Two aliases of the same field in one request: a asks about emulti and b about esf1.
        val tem = graphqlOk("query (\$a: ID!, \$b: ID!) { a: hasEquipesVinculadas(equipePrincipalId: \$a) b: hasEquipesVinculadas(equipePrincipalId: \$b) }",
            mapOf("a" to emulti.id, "b" to esf1.id), cookie)
        assertThat(tem.path("a").asBoolean()).isTrue
        assertThat(tem.path("b").asBoolean()).isFalse
    }

    @Test
    fun `the eMulti teams of the municipality are listed with their teams by unit`() {
        // Both flags are set before the import and the login. They are cleared in the finally
        // block whether or not the assertions pass.
        System.setProperty("bridge.flags.experimental", "true")
        System.setProperty("bridge.flags.piloto-vinculacao-cuidado", "true")
        try {
            // the example CNES file's eMulti team (INE 0001234568) lists its unit's ESF team (INE 0001234567)
            cnesImportado()
            val logado = loginProfissional()
            // Filters by the eMulti team's INE, so only that team comes back. It has one link,
            // grouped under the unit with CNES 7654321, which holds the ESF team.
            val lista = graphqlOk(
                "query (\$input: TodasVinculacoesEquipesInput!) { todasVinculacoesEquipeEmulti(input: \$input) { content { equipeEmulti { ine } quantidadeVinculacoes vinculacoesPorEstabelecimento { estabelecimento { cnes } equipes { ine } } } } }",
                mapOf("input" to mapOf("query" to "0001234568", "pageParams" to mapOf("size" to 50))), logado.cookie,
            ).path("todasVinculacoesEquipeEmulti").path("content")
            assertThat(lista.map { it.path("equipeEmulti").path("ine").asText() }).containsExactly("0001234568")
            assertThat(lista[0].path("quantidadeVinculacoes").asInt()).isEqualTo(1)
            assertThat(lista[0].path("vinculacoesPorEstabelecimento")[0].path("estabelecimento").path("cnes").asText()).isEqualTo("7654321")
            assertThat(lista[0].path("vinculacoesPorEstabelecimento")[0].path("equipes")[0].path("ine").asText()).isEqualTo("0001234567")
        } finally {
            System.clearProperty("bridge.flags.experimental")
            System.clearProperty("bridge.flags.piloto-vinculacao-cuidado")
        }
    }
}
