package br.ufsc.bridge.pec.backend

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.StatusAtendimentoProfissional
import br.gov.bradebex.esus.model.res.TipoAtendimentoProfissional
import br.ufsc.bridge.pec.backend.app.config.security.PecUserDetailsService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.recursos.Resource
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.acesso.service.AcessoService
import br.ufsc.bridge.pec.backend.module.profissional.model.ProfissionalInputDto
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService
import br.ufsc.bridge.pec.backend.transport.version.TransportVersionEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.AtorPapelPerfil
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import br.ufsc.bridge.pec.model.perfil.Perfil
import br.ufsc.bridge.pec.model.perfil.PerfilRecurso
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import org.assertj.core.api.Assertions.assertThat
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.boot.test.web.client.TestRestTemplate
import org.springframework.core.io.ByteArrayResource
import org.springframework.core.io.ClassPathResource
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.MediaType
import org.springframework.transaction.support.TransactionTemplate
import org.springframework.util.LinkedMultiValueMap
import java.time.Instant
import java.time.LocalDate
import java.util.Date
import java.util.UUID
import kotlin.random.Random
import stubserver.StubServers

/**
 * The shared frame of the tests that call the started program over HTTP: one program (one Spring context) for all of
 * them, on a database made anew when it starts, the outside servers' stand-ins running, and the calls to log in and to
 * ask GraphQL.
 */
@SpringBootTest(
    webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
    // the tests keep JMX off unless told (SpringBootContextLoader); the program's JMX operations are jobs
    properties = ["spring.jpa.hibernate.ddl-auto=create-drop", "spring.jmx.enabled=true"],
)
abstract class PecHttpTest {

    init {
        StubServers.start()
    }

    @Autowired
    protected lateinit var rest: TestRestTemplate

    @Autowired
    protected lateinit var mapper: ObjectMapper

    @Autowired
    protected lateinit var dao: DAO

    @Autowired
    protected lateinit var transaction: TransactionTemplate

    @Autowired
    private lateinit var profissionalService: ProfissionalService

    @Autowired
    private lateinit var userDetailsService: PecUserDetailsService

    @Autowired
    private lateinit var acessoService: AcessoService

    /**
     * Makes a health unit (with a team when [comEquipe]), a professional with a lotação there under the CBO [cbo],
     * whose profile grants [recursos] (every resource when null); logs that professional in and selects the lotação
     * as the session's access (mutation selecionarAcesso).
     */
    protected fun loginProfissional(cbo: String = "225142", recursos: List<Resource>? = null, comEquipe: Boolean = true): ProfissionalLogado {
        instalar()
        val cpf = novoCpf()
        val lotacao = transaction.execute {
            val unidade = UnidadeSaude().apply {
                cnes = Random.nextInt(1_000_000, 9_999_999).toString()
                nome = "Unidade $cnes"
                ativo = true
                endereco.municipio = dao.getReference(Localidade::class.java, 4205407L)
            }
            dao.persist(unidade)
            val equipe = if (comEquipe) Equipe().apply {
                nome = "Equipe ${unidade.cnes}"
                ine = Random.nextLong(1_000_000_000, 9_999_999_999).toString()
                ativo = true
                unidadeSaude = unidade
            }.also { dao.persist(it) } else null
            val profissional = profissionalService.save(
                ProfissionalInputDto().apply {
                    nomeCivil = "Profissional $cpf"
                    this.cpf = cpf
                    dataNascimento = LocalDate.of(1985, 3, 20)
                    sexo = Sexo.FEMININO
                    email = "$cpf@teste.local"
                },
                SENHA,
                null,
            )
            Lotacao().also {
                it.ativo = true
                it.profissional = profissional
                it.unidadeSaude = unidade
                it.equipe = equipe
                it.cbo = cboPorCodigo(cbo)
                it.importada = false
                dao.persist(it)
                darPerfil(it, recursos)
            }
        }!!
        val cookie = login(cpf, SENHA)
        selecionarAcesso(cookie, lotacao.id)
        return ProfissionalLogado(cookie, cpf, lotacao.profissional.id, lotacao.id, lotacao.unidadeSaude.id, lotacao.equipe?.id)
    }

    /**
     * Gives the access [acesso] a lotação profile of its own that grants [recursos] (every resource when null), as the
     * municipality's activation would; within a transaction.
     */
    protected fun darPerfil(acesso: AtorPapel, recursos: List<Resource>?) {
        val perfil = Perfil().apply {
            nome = "Perfil ${acesso.id}"
            ativo = true
            tipoPerfil = TipoAtorPapel.LOTACAO
        }
        dao.persist(perfil)
        val uris = recursos?.map { it.uri() } ?: mutableListOf<String>().also { todos -> Resources.accept { todos.add(it.uri()) } }
        uris.forEach { uri -> dao.persist(PerfilRecurso().also { it.perfil = perfil; it.recurso = uri }) }
        dao.persist(AtorPapelPerfil().also { it.atorPapel = acesso; it.perfil = perfil })
    }

    /** The CBO with this code, made if no row has it. */
    private fun cboPorCodigo(cbo2002: String): Cbo =
        dao.queryFactory().selectFrom(QCbo.cbo).where(QCbo.cbo.cbo2002.eq(cbo2002)).fetchFirst()
            ?: Cbo().apply {
                id = (dao.queryFactory().select(QCbo.cbo.id.max()).from(QCbo.cbo).fetchOne() ?: 0L) + 1
                this.cbo2002 = cbo2002
                nome = "CBO $cbo2002"
                disponivelLotacao = true
                dao.persist(this)
            }

    /**
     * A consultation of [prof]'s (or an attendance of the type [tipo]), finished, on the record [prontuarioId], made
     * through the data layer, with the [uuid] and the end [dataHorarioFim] where given; its id.
     */
    protected fun consultaFinalizada(
        prof: ProfissionalLogado,
        prontuarioId: Long,
        tipo: TipoAtendimentoProfissionalEnum = TipoAtendimentoProfissionalEnum.CONSULTA,
        uuid: String? = null,
        dataHorarioFim: Date? = null,
    ): Long = transaction.execute {
        val atendimento = Atendimento().apply {
            prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
            unidadeSaude = dao.getReference(UnidadeSaude::class.java, prof.unidadeSaudeId)
            dataHorarioInicio = Date()
        }
        dao.persist(atendimento)
        AtendimentoProfissional().also {
            it.atendimento = atendimento
            it.lotacao = dao.getReference(Lotacao::class.java, prof.lotacaoId)
            it.tipoAtendimentoProfissional = dao.getReference(TipoAtendimentoProfissional::class.java, tipo.id)
            it.statusAtendimentoProfissional = dao.getReference(StatusAtendimentoProfissional::class.java, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id)
            it.iniciadoEm = Instant.now()
            it.dataHorarioInicio = Date()
            it.uuid = uuid ?: "${atendimento.unidadeSaude.cnes}-${UUID.randomUUID()}"
            it.versao = TransportVersionEnum.getCurrent().asString()
            it.dataHorarioFim = dataHorarioFim
            dao.persist(it)
            atendimento.atendimentoProfissional = it
        }.id
    }!!

    /** Makes [p]'s unit a basic health unit (its CNES type), which the individual attendance's rules read. */
    protected fun unidadeBasicaDeSaude(p: ProfissionalLogado) = transaction.executeWithoutResult {
        dao.find(UnidadeSaude::class.java, p.unidadeSaudeId).tipo = dao.find(TipoUnidadeSaude::class.java, 2L)
            ?: TipoUnidadeSaude().apply { codigoMs = 2L; descricao = "CENTRO DE SAUDE/UNIDADE BASICA" }.also { dao.persist(it) }
    }

    /** Puts the citizen on [p]'s list and starts the individual attendance, through the program; the attendance id. */
    protected fun atendimentoIndividualIniciado(p: ProfissionalLogado, cidadaoId: Long): Long {
        val id = graphqlOk("mutation { salvarAtendimento(input: {cidadao: $cidadaoId, equipe: ${p.equipeId}}) { id } }", cookie = p.cookie)
            .at("/salvarAtendimento/id").asLong()
        graphqlOk("mutation { realizarAtendimentoIndividual(idAtendimento: $id) { id } }", cookie = p.cookie)
        return id
    }

    /** A valid CidadaoInput of salvarCidadao for a citizen of this CPF (and name), born in Florianópolis. */
    protected fun cidadaoInput(cpf: String, nome: String = "Maria da Silva") = mapOf(
        "cpf" to cpf, "nome" to nome, "dataNascimento" to "1980-05-10", "sexo" to "FEMININO", "racaCor" to "PARDA",
        "nomeMae" to "Joana da Silva", "desconheceNomePai" to true, "nacionalidade" to "BRASILEIRA",
        "municipioNascimento" to 4205407, "paisResidenciaId" to 31, "vinculacaoCidadaoFamilia" to mapOf("isResponsavelFamiliar" to true),
        "desejaInformarOrientacaoSexual" to false, "desejaInformarIdentidadeGenero" to false, "isCidadaoAldeado" to false,
        "tipoEndereco" to "LOGRADOURO", "stNaoPossuiCpf" to false,
    )

    /** A valid CPF, at random. */
    protected fun novoCpf(): String {
        val digitos = MutableList(9) { Random.nextInt(10) }
        repeat(2) { digitos.add((digitos.reversed().mapIndexed { i, d -> d * (i + 2) }.sum() * 10 % 11) % 10) }
        return digitos.joinToString("")
    }

    /** Installs the program with the first administrator, unless done before in this run. */
    protected fun instalar() {
        if (graphql("{ info { instalacaoAtiva } }").at("/data/info/instalacaoAtiva").asBoolean()) return
        val instalado = graphql(
            "mutation (\$input: InstalacaoInput!) { instalar(input: \$input) { id cpf } }",
            mapOf(
                "input" to mapOf(
                    "tipoInstalacao" to "PRONTUARIO",
                    "novaSenha" to SENHA,
                    "dadosInstalacao" to mapOf("nomeInstalacao" to "Instalação de teste", "linkInstalacao" to "http://localhost"),
                    "profissional" to mapOf(
                        "nomeCivil" to "Administrador de Teste",
                        "cpf" to ADMIN_CPF,
                        "dataNascimento" to "1980-05-10",
                        "sexo" to "MASCULINO",
                        "email" to "administrador@teste.local",
                        "telefone" to "48999999999",
                    ),
                ),
            ),
        )
        assertThat(instalado.path("errors").isMissingNode).withFailMessage("%s", instalado).isTrue
    }

    /** Installs if needed, logs the first administrator in and selects his access; gives the session's cookie. */
    protected fun loginAdmin(): String {
        instalar()
        val cookie = login(ADMIN_CPF, SENHA)
        val acessoId = dao.queryFactory().select(QAtorPapel.atorPapel.id).from(QAtorPapel.atorPapel)
            .where(QAtorPapel.atorPapel.owner().cpf.eq(ADMIN_CPF), QAtorPapel.atorPapel.tipo.eq(TipoAtorPapel.ADMINISTRADOR_GERAL))
            .fetchFirst()
        selecionarAcesso(cookie, acessoId)
        return cookie
    }

    /**
     * The example CNES file (cnes/cnes_4205407.xml: a unit with an ESF team, an eMulti team linked to it and an EMAD
     * team, a unit without CNPJ, a doctor, a nurse and the first administrator as a nurse in the ESF team, a psychologist
     * in the eMulti team) imported once in this run as the administrator, through POST /api/cnes; the import's row of
     * importacoesCnes once the background import has counted it.
     */
    protected fun cnesImportado(): JsonNode {
        val cookie = loginAdmin()
        val consulta = "{ importacoesCnes(input: {municipioId: 4205407}) { content { id unidadesSaudeNovas equipesNovas profissionaisNovos profissionaisAtualizados lotacoesNovas } } }"
        if (graphqlOk(consulta, cookie = cookie).at("/importacoesCnes/content").isEmpty) {
            assertThat(importarCnes(cookie, "cnes.xml").statusCode.is2xxSuccessful).isTrue
        }
        return generateSequence { graphqlOk(consulta, cookie = cookie).at("/importacoesCnes/content/0") }
            .onEach { Thread.sleep(200) }.take(50).first { it.path("lotacoesNovas").isInt }
    }

    /** Posts the example CNES file under the name [nome], as the session of [cookie], with a CSRF token. */
    protected fun importarCnes(cookie: String, nome: String) = rest.postForEntity(
        "/api/cnes/4205407",
        HttpEntity(
            LinkedMultiValueMap<String, Any>().apply {
                add("file", object : ByteArrayResource(ClassPathResource("cnes/cnes_4205407.xml").inputStream.readBytes()) {
                    override fun getFilename() = nome
                })
            },
            HttpHeaders().apply {
                contentType = MediaType.MULTIPART_FORM_DATA
                add(HttpHeaders.COOKIE, cookie.split("; ").filterNot { it.startsWith("XSRF-TOKEN=") }.plus("XSRF-TOKEN=token-de-teste").joinToString("; "))
                add("X-XSRF-TOKEN", "token-de-teste")
            },
        ),
        String::class.java,
    )

    /** Makes the access with this id the session's (mutation selecionarAcesso). */
    protected fun selecionarAcesso(cookie: String, acessoId: Long) {
        graphqlOk("mutation (\$id: ID!) { selecionarAcesso(input: {id: \$id}) { id } }", mapOf("id" to acessoId), cookie)
    }

    /** Logs in through POST /api/login; gives the session's cookie. */
    protected fun login(cpf: String, senha: String): String {
        val form = LinkedMultiValueMap<String, String>().apply {
            add("username", cpf)
            add("password", senha)
        }
        val headers = HttpHeaders().apply { contentType = MediaType.APPLICATION_FORM_URLENCODED }
        val response = rest.postForEntity("/api/login", HttpEntity(form, headers), String::class.java)
        assertThat(response.statusCode.is2xxSuccessful).withFailMessage("%s", response).isTrue
        return response.headers[HttpHeaders.SET_COOKIE].orEmpty().joinToString("; ") { it.substringBefore(';') }
    }

    /** Posts a GraphQL query (with its variables, as the session of [cookie]) and gives the whole answer. */
    /** The user of [p]'s session with its lotação selected, for a call that no route of the program makes. */
    protected fun principal(p: ProfissionalLogado): UserPrincipal =
        (userDetailsService.loadUserByUsername(p.cpf) as UserPrincipal).withAcesso(acessoService.getAcessoDtoByAtorPapel(p.lotacaoId), emptyList())

    protected fun graphql(query: String, variables: Map<String, Any?> = emptyMap(), cookie: String? = null): JsonNode {
        val headers = HttpHeaders().apply {
            contentType = MediaType.APPLICATION_JSON
            cookie?.let { add(HttpHeaders.COOKIE, it) }
        }
        val response = rest.postForEntity("/graphql", HttpEntity(mapOf("query" to query, "variables" to variables), headers), String::class.java)
        assertThat(response.statusCode.is2xxSuccessful).withFailMessage("%s", response).isTrue
        return mapper.readTree(response.body)
    }

    /** As [graphql], failing on any error; gives `data`. */
    protected fun graphqlOk(query: String, variables: Map<String, Any?> = emptyMap(), cookie: String? = null): JsonNode {
        val answer = graphql(query, variables, cookie)
        assertThat(answer.path("errors").isMissingNode).withFailMessage("%s", answer).isTrue
        return answer.path("data")
    }

    /** A REST post of a JSON body as the session of [cookie], with the CSRF token of its XSRF-TOKEN cookie. */
    protected fun postJson(path: String, body: Any, cookie: String) =
        rest.postForEntity(
            path,
            HttpEntity(
                body,
                HttpHeaders().apply {
                    contentType = MediaType.APPLICATION_JSON
                    add(HttpHeaders.COOKIE, cookie)
                    cookie.split("; ").firstOrNull { it.startsWith("XSRF-TOKEN=") }?.let { add("X-XSRF-TOKEN", it.substringAfter('=')) }
                },
            ),
            ByteArray::class.java,
        )

    /** A professional logged in under a lotação: the session's cookie and the ids of what was made. */
    data class ProfissionalLogado(
        val cookie: String,
        val cpf: String,
        val profissionalId: Long,
        val lotacaoId: Long,
        val unidadeSaudeId: Long,
        val equipeId: Long?,
    )

    companion object {
        const val ADMIN_CPF = "52998224725"
        const val SENHA = "SenhaForte123"
    }
}
