/*
 * Seeds one row of each data warehouse dimension inside a transaction, links them through a
 * DimensaoAgrupadorFiltro and reads them back through the dimension queries of /graphql. All rows
 * share one random id, which also goes into their codes and names such as C$id and I$id, so each
 * filter can single out this test's rows among others. selecionarAcesso runs with the login's
 * lotação after the seeding and before the queries.
 */
package br.ufsc.bridge.pec.backend.module.report

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.relatorio.DimensaoAgrupadorFiltro
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoGrupoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio
import br.ufsc.bridge.pec.model.relatorio.DimensaoUf
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import kotlin.random.Random

/**
 * The data warehouse's dimensions that the production reports' filters pick from, over /graphql.
 */
class DimensaoTest : PecHttpTest() {

    @Test
    fun `equipes, unidades, municipios e agrupadores da dimensao`() {
        val p = loginProfissional()
        // A random id between 1,000,000 and 9,000,000 makes it unlikely that a rerun meets rows
        // stored by an earlier run.
        val id = Random.nextLong(1_000_000, 9_000_000)
        transaction.execute {
            // Each entity is persisted before any entity that references it, so the municipio
            // points to a stored uf and the agrupador to the stored municipio, unidade and equipe.
            val uf = DimensaoUf().apply { this.id = id; sigla = "SC" }.also { dao.persist(it) }
            val municipio = DimensaoMunicipio().apply {
                this.id = id; ibge = "4205407"; nome = "FLORIANÓPOLIS"; dsFiltro = "florianopolis"; registroValido = true; this.uf = uf
            }.also { dao.persist(it) }
            val unidade = DimensaoUnidadeSaude().apply { this.id = id; cnes = "C$id"; nome = "Unidade $id"; filtro = "unidade $id" }.also { dao.persist(it) }
            val equipe = DimensaoEquipe().apply { this.id = id; ine = "I$id"; nome = "Equipe $id"; dsFiltro = "equipe $id" }.also { dao.persist(it) }
            dao.persist(DimensaoGrupoCbo().apply { this.id = id; codigoGrupoCbo = "G$id"; nome = "Grupo $id"; filtro = "grupo $id" })
            dao.persist(DimensaoAgrupadorFiltro().apply {
                this.id = id; dimensaoMunicipio = municipio; dimensaoUnidadeSaude = unidade; dimensaoEquipe = equipe
            })
        }
        selecionarAcesso(p.cookie, p.lotacaoId)

        // Teams are filtered by the municipality's IBGE code and the unit's CNES, and only the
        // seeded team carries I$id.
        val equipes = graphqlOk("{ dimensaoEquipe(filter: {ibge: \"4205407\", cnes: \"C$id\"}) { content { ine } } }", cookie = p.cookie)
        assertThat(equipes.at("/dimensaoEquipe/content").map { it.path("ine").asText() }).containsExactly("I$id")
        // query takes the bare id, which the unit's filtro text "unidade $id" contains.
        val unidades = graphqlOk("{ dimensaoUnidadeSaude(filter: {ibge: \"4205407\", query: \"$id\"}) { content { cnes } } }", cookie = p.cookie)
        assertThat(unidades.at("/dimensaoUnidadeSaude/content").map { it.path("cnes").asText() }).containsExactly("C$id")
        // Only the first municipality's UF is checked, because other rows may also match
        // "florian".
        val municipios = graphqlOk("{ dimensaoMunicipios(filter: {query: \"florian\"}) { content { ibge uf { sigla } } } }", cookie = p.cookie)
        assertThat(municipios.at("/dimensaoMunicipios/content/0/uf/sigla").asText()).isEqualTo("SC")
        // The category comes from DimensaoGrupoCbo, and its id in the response is the group code
        // G$id, not the numeric id.
        val categorias = graphqlOk("{ dimensaoCategoriaProfissional(input: {query: \"grupo $id\"}) { id nome } }", cookie = p.cookie)
        assertThat(categorias.at("/dimensaoCategoriaProfissional").map { it.path("id").asText() }).containsExactly("G$id")
        val agrupadores = graphqlOk(
            "{ dimensaoAgrupadorFiltro(filter: {dimensaoEquipeId: $id}) { content { id dimensaoEquipe { nome } dimensaoUnidadeSaude { cnes } dimensaoMunicipio { nome } } } }",
            cookie = p.cookie,
        )
        // Filtering by the team id returns the grouping with its linked unit, and the unit's CNES
        // shows that the link was stored.
        assertThat(agrupadores.at("/dimensaoAgrupadorFiltro/content").map { it.at("/dimensaoUnidadeSaude/cnes").asText() }).containsExactly("C$id")
    }
}
