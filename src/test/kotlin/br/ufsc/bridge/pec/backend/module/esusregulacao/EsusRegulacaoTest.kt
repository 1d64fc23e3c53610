/*
 * Drives the e-SUS Regulação GraphQL queries end to end against the one EsusRegulacaoStubServer
 * among the started stub servers. The single test first turns the feature flags and internet
 * access on and sees the certificate reported as unconfigured. It then creates a PKCS12 file with
 * keytool, stores its configuration for a locality with the password encrypted, reloads the
 * certificates and seeds the stub's establishment, professional and request maps. Each seeding
 * step is followed by the queries whose answers it changes. The property source and the internet
 * setting are shared application state, so the finally block takes them back whatever the
 * assertions do.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.ConfiguracaoCertificadoService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.converter.CypherConverter
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.configuracao.ConfiguracaoCertificado
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource
import stubserver.EsusRegulacaoStubServer
import stubserver.StubServers
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID

/** The e-SUS Regulação queries, against its stand-in, for a unit whose municipality has an enabled certificate. */
class EsusRegulacaoTest : PecHttpTest() {

    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    @Autowired
    private lateinit var configuracao: Configuracao

    @Autowired
    private lateinit var certificados: ConfiguracaoCertificadoService

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    /**
     * single() fails the class if no stub of this type, or more than one, is registered; the test
     * writes into this object's maps to shape the answers checked below.
     */
    private val regulacao = StubServers.servers.filterIsInstance<EsusRegulacaoStubServer>().single()

    /** A PKCS12 certificate made by keytool under chaves/, where the program reads the certificates. */
    private fun certificado(senha: String): String {
        // A random name, so repeated runs do not collide over one keystore file.
        val nome = "regulacao-${UUID.randomUUID()}.p12"
        // keytool writes to chaves/ relative to the working directory, and it will not create the
        // folder itself.
        Files.createDirectories(Paths.get("chaves"))
        // The keytool of the JDK running the tests, so nothing depends on the PATH.
        val keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()
        // Generates a 2048-bit RSA key pair under the alias municipio, valid for 30 days, with the
        // given password protecting the store; inheritIO sends keytool's output to the test
        // console.
        val processo = ProcessBuilder(keytool, "-genkeypair", "-keystore", "chaves/$nome", "-storetype", "pkcs12", "-storepass", senha,
            "-alias", "municipio", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Municipio", "-validity", "30").inheritIO().start()
        // A non-zero exit code fails the test here, before the file name is stored anywhere.
        assertThat(processo.waitFor()).isZero
        // The file is removed when the JVM exits, and only the bare name is returned because the
        // configuration row stores nomeCertificado without the folder.
        Paths.get("chaves", nome).toFile().deleteOnExit()
        return nome
    }

    /** The id of the prontuário of a new citizen, and the citizen's CPF. */
    private fun prontuario(sexo: Sexo, nascimento: LocalDate): Pair<Long, String> = transaction.execute {
        // novoCpf gives each run's citizen a distinct CPF, and that CPF is what the seeded
        // regulation request is later tied to.
        val cidadao = Cidadao().apply {
            nome = "Cidadã regulada"; nomeFiltro = "cidada regulada"; ativo = true; cpf = novoCpf(); this.sexo = sexo
            dataNascimento = java.sql.Date.valueOf(nascimento)
        }
        dao.persist(cidadao)
        // execute's result is nullable in Kotlin, hence the !! after the closing brace.
        prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id to cidadao.cpf
    }!!

    @Test
    fun `the regulation queries answer from the regulation server for the unit of the session`() {
        // addFirst gives these two flags precedence over any other source holding the same keys.
        environment.propertySources.addFirst(MapPropertySource("flags-regulacao", mapOf("bridge.flags.experimental" to "true", "bridge.flags.api-esus-regulacao" to "true")))
        configuracao.set(Configuracao.internetHabilitada, true)
        // Everything after the flag change runs under try, so the finally block always restores
        // the shared state.
        try {
            val logado = loginProfissional()
            // The CNES of the session's unit is the key the stub's establishment and professional
            // maps are indexed by.
            val cnes = dao.find(UnidadeSaude::class.java, logado.unidadeSaudeId)!!.cnes
            val cookie = logado.cookie
            // Before any certificate row exists, certificadoConfigurado must come back false even
            // with the flags on.
            assertThat(graphqlOk("{ integracaoEsusRegulacao { moduloHabilitado certificadoConfigurado } }", cookie = cookie).at("/integracaoEsusRegulacao/certificadoConfigurado").asBoolean()).isFalse

            val senha = "senha-do-certificado"
            val nome = certificado(senha)
            transaction.execute {
                dao.persist(ConfiguracaoCertificado().apply {
                    // getReference points at the locality by id without loading it, and
                    // esusRegulacaoHabilitado is what the module-enabled flag is checked against.
                    localidade = dao.getReference(Localidade::class.java, 4205407L); esusRegulacaoHabilitado = true; nomeCertificado = nome
                    // The password goes in already encrypted by CypherConverter, and the expiry is
                    // 30 days ahead to match the keytool validity.
                    senhaCertificado = CypherConverter.getInstance().convertToDatabaseColumn(senha); dataValidadeCertificado = Instant.now().plus(30, ChronoUnit.DAYS)
                })
            }
            // Reloads the certificates so the row just committed is picked up before the queries
            // that need it.
            certificados.initializeCertificados()
            // The unit's CNES maps to central 1, which is why both the central and the
            // establishment queries later answer "1".
            regulacao.estabelecimentos[cnes] = 1L
            // The professional key is the CPF and the CNES joined by @; the flags set here come
            // back as found and not an operator.
            regulacao.profissionais["${logado.cpf}@$cnes"] = EsusRegulacaoStubServer.Profissional(habilitadoSolicitante = true, operador = false)

            val estado = graphqlOk(
                "{ integracaoEsusRegulacao { moduloHabilitado certificadoConfigurado } servicoDisponivelEsusRegulacao versaoCompativelEsusRegulacao " +
                    "profissionalEsusRegulacao { encontrado habilitadoSolicitante operador } centralSolicitanteEsusRegulacao estabelecimentoComCentralEsusRegulacao " +
                    "classificacoesRiscoEsusRegulacao { codigo nome cor } }", cookie = cookie,
            )
            assertThat(estado.at("/integracaoEsusRegulacao/moduloHabilitado").asBoolean()).isTrue
            assertThat(estado.at("/integracaoEsusRegulacao/certificadoConfigurado").asBoolean()).isTrue
            assertThat(estado.path("servicoDisponivelEsusRegulacao").asBoolean()).isTrue
            assertThat(estado.path("versaoCompativelEsusRegulacao").asBoolean()).isTrue
            assertThat(estado.at("/profissionalEsusRegulacao/encontrado").asBoolean()).isTrue
            assertThat(estado.at("/profissionalEsusRegulacao/operador").asBoolean()).isFalse
            assertThat(estado.path("centralSolicitanteEsusRegulacao").asText()).isEqualTo("1")
            assertThat(estado.path("estabelecimentoComCentralEsusRegulacao").asText()).isEqualTo("1")
            // containsExactly also fixes the order of the risk classes.
            assertThat(estado.path("classificacoesRiscoEsusRegulacao").map { it["cor"].asText() }).containsExactly("VERMELHO", "AMARELO", "AZUL")

            // a woman of 30: the procedures and group items for men, children or women over 40 are left out
            val (prontuario, cpf) = prontuario(Sexo.FEMININO, LocalDate.now().minusYears(30))
            // Consultations for requesting central 1, filtered for this patient's sex and age.
            val consultas = graphqlOk("{ procedimentosEsusRegulacao(input: {tipoSolicitacao: CONSULTA, centralSolicitanteId: 1, prontuarioId: $prontuario}) " +
                "{ content { codigo nome centralExecutanteNome } paginacao { total } } }", cookie = cookie).path("procedimentosEsusRegulacao")
            assertThat(consultas.path("content").map { it["nome"].asText() }).containsExactly("CONSULTA EM CARDIOLOGIA", "CONSULTA EM GINECOLOGIA")
            // The total stays at 4 while only two names come back, so the patient filter does not
            // reduce the reported total.
            assertThat(consultas.at("/paginacao/total").asInt()).isEqualTo(4)
            // The group items of procedure 201 on executing central 2; only the chest radiography
            // survives the patient filter.
            val itens = graphqlOk("{ itensGrupoEsusRegulacao(input: {procedimentoInternoId: 201, centralExecutanteId: 2, prontuarioId: $prontuario}) { itens { procedimentoInternoId nome } } }", cookie = cookie)
            assertThat(itens.at("/itensGrupoEsusRegulacao/itens").map { it["nome"].asText() }).containsExactly("RADIOGRAFIA DE TORAX")

            // The same query text runs before and after the seeding below, so only the seeded
            // request changes the answer.
            val duplicidade = "{ duplicidadeSolicitacaoEsusRegulacao(input: {prontuarioId: $prontuario, procedimentoInternoId: 101, tipoSolicitacao: CONSULTA}) }"
            assertThat(graphqlOk(duplicidade, cookie = cookie).path("duplicidadeSolicitacaoEsusRegulacao").asBoolean()).isFalse
            // A stub request with procedure 101 and this patient's CPF turns the duplicate check
            // from false to true.
            regulacao.solicitacoes.add(mutableMapOf("coSeqSolicitacao" to 1, "procedimentoInterno" to 101, "cpf" to cpf))
            assertThat(graphqlOk(duplicidade, cookie = cookie).path("duplicidadeSolicitacaoEsusRegulacao").asBoolean()).isTrue

            val solicitacoes = graphqlOk("{ solicitacoesEsusRegulacao(input: {prontuarioId: $prontuario, tipos: [CONSULTA, EXAME]}) { content { id } pageInfo { totalElements } } }", cookie = cookie)
            // Even with a request seeded for the CPF, the patient's request list comes back empty.
            assertThat(solicitacoes.at("/solicitacoesEsusRegulacao/content").size()).isZero
        } finally {
            // The source is removed by the name it was added under.
            environment.propertySources.remove("flags-regulacao")
            configuracao.set(Configuracao.internetHabilitada, false)
        }
    }
}
