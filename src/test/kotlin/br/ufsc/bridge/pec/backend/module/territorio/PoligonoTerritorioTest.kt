/*
 * Checks the territory map's analysis layers through GraphQL. A helper saves a layer straight to
 * the database with its own new category, a GeoJSON collection and the author's lotação, unit and
 * team. The tests then query the layers as the author and as another professional. Every test that
 * needs the layers calls ligarFlags first, and desligarFlags removes the flag source after each
 * test so the flags never outlive it. Layer and category names carry a random number so that name
 * filters match only what the current test made.
 */
package br.ufsc.bridge.pec.backend.module.territorio

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.geojson.GeoJsonCollection
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.territorio.CategoriaCamadaTerritorio
import br.ufsc.bridge.pec.model.territorio.CorPoligonoEnum
import br.ufsc.bridge.pec.model.territorio.OpacidadePoligonoEnum
import br.ufsc.bridge.pec.model.territorio.PoligonoTerritorio
import br.ufsc.bridge.pec.model.territorio.TipoVisibilidadePoligonoEnum
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource
import kotlin.random.Random

/**
 * The analysis layers of the territory map: behind their flags, each seen by whom its visibility
 * lets see it.
 */
class PoligonoTerritorioTest : PecHttpTest() {

    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    /**
     * Turns on both the experimental flag and the territory map flag. Adding the source first lets
     * it override the test settings, and both flags are needed before the queries are allowed.
     */
    private fun ligarFlags() {
        environment.propertySources.addFirst(
            MapPropertySource(FLAGS, mapOf("bridge.flags.experimental" to "true", "bridge.flags.mapa-territorio" to "true")),
        )
    }

    /**
     * Runs after every test, including the one that never turned the flags on, so the flags never
     * leak into the next test.
     */
    @AfterEach
    fun desligarFlags() {
        environment.propertySources.remove(FLAGS)
    }

    /** A layer of [autor]'s, in a new category, with this visibility; gives its id. */
    private fun poligono(autor: ProfissionalLogado, nome: String, visibilidade: TipoVisibilidadePoligonoEnum): Long =
        transaction.execute {
            // Every layer gets its own category, which lets categoriasCamada be checked by a name
            // that only this layer's category has.
            val categoria = CategoriaCamadaTerritorio().apply {
                // The category id is set by hand. Drawing it at random keeps categories made by
                // separate calls from sharing an id.
                id = Random.nextLong(1_000_000, 9_000_000)
                this.nome = "Categoria $nome"
                // The lower-case copy is what the name filter matches against, so it must follow
                // the display name.
                nomeFiltro = "categoria ${nome.lowercase()}"
            }
            dao.persist(categoria)
            val colecao = GeoJsonCollection().apply { this.nome = nome; bbox = "[-48.6, -27.7, -48.3, -27.4]" }
            dao.persist(colecao)
            PoligonoTerritorio().also {
                it.nome = nome
                it.descricao = "Camada $nome"
                it.visibilidade = visibilidade
                it.categoria = categoria
                it.cor = CorPoligonoEnum.AZUL
                it.opacidade = OpacidadePoligonoEnum.MEDIA
                it.geoJsonCollection = colecao
                // getReference links the author's rows by id without loading them.
                it.lotacaoAutor = dao.getReference(Lotacao::class.java, autor.lotacaoId)
                it.unidadeSaudeAutor = dao.getReference(UnidadeSaude::class.java, autor.unidadeSaudeId)
                // A professional with no team leaves equipeAutor null.
                it.equipeAutor = autor.equipeId?.let { equipe -> dao.getReference(Equipe::class.java, equipe) }
                dao.persist(it)
            }.id
        }!!

    @Test
    fun `poligonosTerritorio e poligonoTerritorio dão as camadas que o acesso vê`() {
        ligarFlags()
        val autor = loginProfissional()
        val outro = loginProfissional()
        // The random suffix makes the name unique, so the query filter below returns only the two
        // layers made here.
        val nome = "Norte ${Random.nextInt(100_000)}"
        val daEquipe = poligono(autor, "$nome equipe", TipoVisibilidadePoligonoEnum.EQUIPE)
        val deTodos = poligono(autor, "$nome todos", TipoVisibilidadePoligonoEnum.TODOS)

        val doAutor = graphqlOk(
            "query (\$q: String) { poligonosTerritorio(input: {query: \$q}) { id nome visibilidade } }",
            mapOf("q" to nome), autor.cookie,
        ).path("poligonosTerritorio").map { it.path("id").asLong() }
        val doOutro = graphqlOk(
            "query (\$q: String) { poligonosTerritorio(input: {query: \$q}) { id } }",
            mapOf("q" to nome), outro.cookie,
        ).path("poligonosTerritorio").map { it.path("id").asLong() }

        // The author sees the team layer and the public one. The second login sees only the public
        // one, which assumes the two logins do not share a team.
        assertThat(doAutor).containsExactlyInAnyOrder(daEquipe, deTodos)
        assertThat(doOutro).containsExactly(deTodos)
        val umPoligono = "query (\$id: ID!) { poligonoTerritorio(id: \$id) { nome cor categoriaCamada { nome } lotacaoAutor { id } equipeAutor { id } geoJsonCollection { bbox } } }"
        val poligono = graphqlOk(umPoligono, mapOf("id" to daEquipe), autor.cookie).path("poligonoTerritorio")
        assertThat(poligono.path("cor").asText()).isEqualTo("AZUL")
        assertThat(poligono.at("/categoriaCamada/nome").asText()).isEqualTo("Categoria $nome equipe")
        assertThat(poligono.at("/lotacaoAutor/id").asLong()).isEqualTo(autor.lotacaoId)
        assertThat(poligono.at("/equipeAutor/id").asLong()).isEqualTo(autor.equipeId)
        assertThat(poligono.at("/geoJsonCollection/bbox").asText()).isEqualTo("[-48.6, -27.7, -48.3, -27.4]")
        // A layer the caller may not see comes back as null data, not as an error.
        assertThat(graphqlOk(umPoligono, mapOf("id" to daEquipe), outro.cookie).path("poligonoTerritorio").isNull).isTrue
    }

    @Test
    fun `categoriasCamada pagina as categorias pelo nome`() {
        ligarFlags()
        val autor = loginProfissional()
        val nome = "Rios ${Random.nextInt(100_000)}"
        poligono(autor, nome, TipoVisibilidadePoligonoEnum.AUTOR)

        // The filter is given in the lower-case form that the helper stores in nomeFiltro.
        val categorias = graphqlOk(
            "query (\$nome: String) { categoriasCamada(input: {nome: \$nome}) { content { id nome } pageInfo { totalElements } } }",
            mapOf("nome" to "categoria $nome"), autor.cookie,
        ).path("categoriasCamada")

        // The random name makes this the only matching category, so the total is exactly 1.
        assertThat(categorias.at("/pageInfo/totalElements").asInt()).isEqualTo(1)
        assertThat(categorias.at("/content/0/nome").asText()).isEqualTo("Categoria $nome")
    }

    @Test
    fun `as camadas são recusadas com as flags desligadas`() {
        // ligarFlags is not called here, so the query is refused by the feature flag.
        val resposta = graphql("{ poligonosTerritorio { id } }", cookie = loginProfissional().cookie)

        assertThat(resposta.at("/errors/0/message").asText()).contains("Funcionalidade desabilitada")
    }

    private companion object {
        const val FLAGS = "flags-mapa-territorio"
    }
}
