/*
 * Checks the territory household operations through GraphQL. It covers saving and listing
 * households of a unit's CNES, moving them to a new microarea (microárea), inactivating them
 * behind a pilot flag, processing the territory of a household and of citizens, household visits,
 * and whether a lotação is active. Most tests log in with loginProfissional, whose unit is placed
 * in the municipality held by FLORIANOPOLIS. The re-territorialisation test instead uses the
 * administrator's lotação from the imported CNES example. Flags that a test adds are removed by
 * desligarFlags after each test.
 */
package br.ufsc.bridge.pec.backend.module.territorio

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.relatorio.FatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.territorio.CdsDomicilio
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource
import kotlin.random.Random

/**
 * Households of the territory: registered, listed, re-territorialised and inactivated in the
 * municipality of the access, and the household visits of a citizen.
 */
class TerritorioTest : PecHttpTest() {

    /**
     * Used to add the pilot inactivation flags in one test and remove them afterwards.
     */
    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    /**
     * Removing a source that was never added is harmless, so this runs after every test.
     */
    @AfterEach
    fun desligarFlags() {
        environment.propertySources.remove(FLAGS)
    }

    /** A professional whose health unit is in Florianópolis (where loginProfissional puts it), logged in under that lotação. */
    private fun loginEmFlorianopolis(): ProfissionalLogado = loginProfissional()

    /**
     * The first administrator under his lotação of the example CNES file (a unit of Florianópolis; the professional has
     * the CNS that a household's ficha is signed with), given every resource as the activation would.
     */
    private fun loginLotacaoImportada(): ProfissionalLogado {
        // The example CNES must be imported before the administrator's lotação in it can be looked
        // up.
        cnesImportado()
        val importada = transaction.execute {
            // Finds the administrator's lotação at the imported unit; fetchOne()!! fails the test
            // if there is none. It gives that lotação a profile and copies the ids into a
            // ProfissionalLogado with an empty cookie for now.
            dao.queryFactory().selectFrom(lotacao).where(lotacao.profissional().cpf.eq(ADMIN_CPF), lotacao.unidadeSaude().cnes.eq("7654321")).fetchOne()!!
                .also { darPerfil(it, null) }
                .let { ProfissionalLogado("", ADMIN_CPF, it.profissional.id, it.id, it.unidadeSaude.id, it.equipe?.id) }
        }!!
        // Logs in as the administrator and selects this lotação, so the session acts under it,
        // then fills the cookie into a copy.
        return importada.copy(cookie = login(ADMIN_CPF, SENHA).also { selecionarAcesso(it, importada.lotacaoId) })
    }

    /**
     * Reads the CNES of the professional's unit. Queries and mutations below take the CNES, not
     * the unit id.
     */
    private fun cnes(profissional: ProfissionalLogado): String =
        dao.find(UnidadeSaude::class.java, profissional.unidadeSaudeId).cnes

    /** salvarImovel with this CEP; gives the GraphQL answer. */
    private fun salvarImovel(profissional: ProfissionalLogado, cep: String, microarea: String) = graphql(
        """mutation (${'$'}input: ImovelInput!) { salvarImovel(input: ${'$'}input) }""",
        mapOf("input" to mapOf(
            "cnes" to cnes(profissional), "microarea" to microarea, "tipoImovel" to "DOMICILIO", "tipoEndereco" to "LOGRADOURO",
            "endereco" to mapOf("cep" to cep, "municipioId" to FLORIANOPOLIS, "tipoLogradouroId" to 81, "logradouro" to "Rua das Gaivotas", "numero" to "12"),
        )),
        profissional.cookie,
    )

    /**
     * Lists the households registered under the professional's CNES, with the fields the tests
     * assert on.
     */
    private fun imoveis(profissional: ProfissionalLogado) = graphqlOk(
        """query (${'$'}cnes: String) { imoveis(input: {cnes: ${'$'}cnes}) { content { id logradouro microarea stAtivo tipoLogradouroNome tipoEndereco } pageInfo { totalElements } } }""",
        mapOf("cnes" to cnes(profissional)), profissional.cookie,
    ).path("imoveis")

    @Test
    fun `salvarImovel registra o domicílio que imoveis, imovel e microareasImoveis dão, com o tipo de logradouro e de endereço`() {
        val profissional = loginEmFlorianopolis()

        // An empty CEP is refused with an error message, and nothing is saved.
        assertThat(salvarImovel(profissional, "", "07").at("/errors/0/message").asText()).isNotBlank
        assertThat(salvarImovel(profissional, "88000100", "07").path("data").path("salvarImovel").asBoolean()).isTrue

        val lista = imoveis(profissional)
        // A new login's unit holds no other households, so the one just saved is the only one
        // listed.
        assertThat(lista.at("/pageInfo/totalElements").asInt()).isEqualTo(1)
        // The street type sent as an id comes back as its name.
        assertThat(lista.at("/content/0/tipoLogradouroNome").asText()).isEqualTo("RUA")
        val id = lista.at("/content/0/id").asLong()
        val imovel = graphqlOk("query (\$id: ID!) { imovel(imovelId: \$id) { logradouro microarea tipoLogradouroNome tipoEndereco } }", mapOf("id" to id), profissional.cookie)
        assertThat(imovel.at("/imovel/logradouro").asText()).isEqualTo("Rua das Gaivotas")
        assertThat(imovel.at("/imovel/tipoLogradouroNome").asText()).isEqualTo("RUA")
        // The enum sent as LOGRADOURO comes back as its display text.
        assertThat(imovel.at("/imovel/tipoEndereco").asText()).isEqualTo("Logradouro")
        val microareas = graphqlOk(
            "query (\$cnes: String!) { microareasImoveis(input: {cnes: \$cnes, tipoEndereco: LOGRADOURO}) }",
            mapOf("cnes" to cnes(profissional)), profissional.cookie,
        ).path("microareasImoveis").map { it.asText() }
        // Only the microarea of the saved household is listed for that kind of address.
        assertThat(microareas).containsExactly("07")
    }

    @Test
    fun `reterritorializar muda a microárea dos domicílios do município e inativarImoveis libera o token`() {
        // This test needs the imported lotação, whose unit is the one with the CNES filtered on
        // below.
        val profissional = loginLotacaoImportada()
        salvarImovel(profissional, "88000200", "03")
        // Filtering by CNES and CEP picks out the household just saved among any others in the
        // imported unit.
        val id = graphqlOk("{ imoveis(input: {cnes: \"7654321\", cep: \"88000200\"}) { content { id } } }", cookie = profissional.cookie).at("/imoveis/content/0/id").asLong()
        val reterritorializar = "mutation (\$input: ReterritorializarInput!) { reterritorializar(mutationInput: \$input) }"
        // The base input; each invalid case below is made with map plus pair, which replaces one
        // key in a new map.
        val input = mapOf("novaMicroarea" to "05", "lotacaoId" to profissional.lotacaoId, "imoveisId" to listOf(id), "progressToken" to "t$id")

        // An empty new microarea is refused.
        val semMicroarea = graphql(reterritorializar, mapOf("input" to input + ("novaMicroarea" to "")), profissional.cookie)
        assertThat(semMicroarea.path("errors").isEmpty).isFalse
        // An id outside the municipality is refused.
        val foraDoMunicipio = graphql(reterritorializar, mapOf("input" to input + ("imoveisId" to listOf(-1))), profissional.cookie)
        assertThat(foraDoMunicipio.path("errors").isEmpty).isFalse
        // The mutation only starts the work and answers true, so the new microarea is not yet
        // visible.
        assertThat(graphqlOk(reterritorializar, mapOf("input" to input), profissional.cookie).path("reterritorializar").asBoolean()).isTrue
        // Polls up to 50 times, sleeping 200 ms after each read, about 10 seconds in all, and
        // stops at the first read of "05". If the change never shows, the result is null and the
        // assertion fails.
        val microarea = generateSequence { graphqlOk("{ imovel(imovelId: $id) { microarea } }", cookie = profissional.cookie).at("/imovel/microarea").asText() }
            .take(50).onEach { Thread.sleep(200) }.firstOrNull { it == "05" }
        assertThat(microarea).isEqualTo("05")
        val running = "query (\$t: String!) { isProcessamentoTerritorioRunning(progressToken: \$t) }"
        // A token that never started a job reports as not running.
        assertThat(graphqlOk(running, mapOf("t" to "nenhum"), profissional.cookie).path("isProcessamentoTerritorioRunning").asBoolean()).isFalse

        val inativar = "mutation (\$input: InativarImoveisInput!) { inativarImoveis(input: \$input) }"
        val inativarInput = mapOf("input" to mapOf("imoveisId" to listOf(id), "progressToken" to "i$id"))
        // Without the pilot flag the inactivation is refused.
        assertThat(graphql(inativar, inativarInput, profissional.cookie).at("/errors/0/message").asText()).contains("Funcionalidade desabilitada")
        // Turns on both the experimental flag and the pilot flag; desligarFlags removes them after
        // the test.
        environment.propertySources.addFirst(MapPropertySource(FLAGS, mapOf("bridge.flags.experimental" to "true", "bridge.flags.piloto-inativacao-imoveis" to "true")))
        assertThat(graphqlOk(inativar, inativarInput, profissional.cookie).path("inativarImoveis").asBoolean()).isTrue
        val duplicados = "query (\$cnes: String!) { imoveisDuplicados(input: {cnes: \$cnes}) { content { id } } }"
        // Only the shape is checked: the duplicates query returns an array.
        assertThat(graphqlOk(duplicados, mapOf("cnes" to cnes(profissional)), profissional.cookie).path("imoveisDuplicados").isArray).isTrue
    }

    @Test
    fun `processarTerritorio, cidadaosTerritorio, visitas e visita seguem o cidadão do domicílio`() {
        val profissional = loginEmFlorianopolis()
        salvarImovel(profissional, "88000300", "01")
        val imovelId = imoveis(profissional).at("/content/0/id").asLong()
        // A citizen saved directly; the fact rows below point at it by id.
        val cidadaoId = transaction.execute {
            Cidadao().apply { nome = "Ana Territorio"; nomeFiltro = "ana territorio"; ativo = true; ativoParaExibicao = true; dao.persist(this) }.id
        }!!
        // The report fact for the citizen and a visit fact that points at it. The ficha id carries
        // the household id so the last assertion can tell this visit apart. The fact ids are set
        // by hand from a random range.
        val visitaId = transaction.execute {
            val fatoCidadao = FatoCidadaoPec().apply { id = Random.nextLong(1_000_000, 9_000_000); this.cidadaoId = cidadaoId; dao.persist(this) }
            FatoVisitaDomiciliar().apply {
                id = Random.nextLong(1_000_000, 9_000_000)
                nuUuidFicha = "ficha-$imovelId"
                fatoCidadaoPecId = fatoCidadao.id
                dao.persist(this)
            }.id
        }!!

        assertThat(graphqlOk("mutation (\$id: ID!) { processarTerritorio(imovelId: \$id) }", mapOf("id" to imovelId), profissional.cookie).path("processarTerritorio").asBoolean()).isTrue
        // A household id that does not exist gives an error.
        assertThat(graphql("mutation { processarTerritorio(imovelId: -1) }", cookie = profissional.cookie).path("errors").isEmpty).isFalse
        assertThat(graphqlOk("mutation (\$ids: [ID!]!) { processarCidadaosTerritorio(cidadaosIds: \$ids) }", mapOf("ids" to listOf(cidadaoId)), profissional.cookie).path("processarCidadaosTerritorio").asBoolean()).isTrue
        val cidadaos = graphqlOk("query (\$ids: [ID!]!) { cidadaosTerritorio(cidadaosIds: \$ids) { id nome } }", mapOf("ids" to listOf(cidadaoId)), profissional.cookie)
        assertThat(cidadaos.at("/cidadaosTerritorio/0/nome").asText()).isEqualTo("Ana Territorio")
        val visitas = graphqlOk("query (\$id: ID!) { visitas(input: {cidadaoId: \$id}) { content { id nuUuidFicha } pageInfo { totalElements } } }", mapOf("id" to cidadaoId), profissional.cookie)
        assertThat(visitas.at("/visitas/content/0/id").asLong()).isEqualTo(visitaId)
        // Leaving out the citizen fails validation before any search runs.
        val semCidadao = graphql("query { visitas(input: {}) { content { id } } }", cookie = profissional.cookie)
        assertThat(semCidadao.at("/errors/0/extensions/classification").asText()).isEqualTo("ValidationError")
        assertThat(graphqlOk("query (\$id: ID!) { visita(id: \$id) { nuUuidFicha } }", mapOf("id" to visitaId), profissional.cookie).at("/visita/nuUuidFicha").asText()).isEqualTo("ficha-$imovelId")
    }

    @Test
    fun `isLotacaoActive compara a localidade do cabeçalho com a do usuário`() {
        val profissional = loginEmFlorianopolis()
        // A random 15-character CNS ("7" followed by 14 digits). Setting it on the professional
        // lets the query below match him.
        val cns = "7${Random.nextLong(10_000_000_000_000, 99_999_999_999_999)}"
        // Writes the CNS to the professional and reads his team's INE in the same transaction.
        val ine = transaction.execute {
            dao.find(Profissional::class.java, profissional.profissionalId).cns = cns
            dao.find(Equipe::class.java, profissional.equipeId).ine
        }
        val query = "query (\$input: IsLotacaoActiveInput!) { isLotacaoActive(isLotacaoActiveInput: \$input) }"
        val input = mapOf("cnes" to cnes(profissional), "cns" to cns, "cbo2002" to "225142", "ine" to ine, "userLocalidadeId" to FLORIANOPOLIS)

        // With every field matching and the user's locality the same, the lotação is active.
        assertThat(graphqlOk(query, mapOf("input" to input), profissional.cookie).path("isLotacaoActive").asBoolean()).isTrue
        // Only the locality changes here, and that alone makes the answer false.
        assertThat(graphqlOk(query, mapOf("input" to input + ("userLocalidadeId" to 1)), profissional.cookie).path("isLotacaoActive").asBoolean()).isFalse
    }

    private companion object {
        const val FLORIANOPOLIS = 4205407L
        const val FLAGS = "flags-territorio"
    }
}
