/*
 * Covers municipality settings reached by a professional whose access is in municipality
 * municipioId: home-care durations, team relations, the RNDS consumer server, video calls,
 * schedules and the certificate check. loginNoMunicipio moves the professional's unit into that
 * municipality inside a committed transaction and only then selects the lotação, so every later
 * request resolves to that municipality. Some cases depend on global state: system property flags,
 * the internet setting and the forwarded-protocol header. The flags are cleared in a finally
 * block. The certificate case builds a PKCS12 file with keytool and calls CadsusWebClientService
 * directly rather than over GraphQL.
 */
package br.ufsc.bridge.pec.backend.module.configuracao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.CredenciaisCertificadoDto
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.CadsusWebClientService
import br.ufsc.bridge.pec.model.endereco.Endereco
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.equipe.TipoEquipe
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.MediaType
import java.io.File
import kotlin.random.Random

/**
 * The municipality's settings (home care, RNDS consumer server) and the installation's video calls, as a professional
 * whose access is in a municipality.
 */
class ConfiguracaoMunicipioTest : PecHttpTest() {

    /**
     * Used to switch internet access on, which the RNDS server and certificate cases need first.
     */
    @Autowired
    private lateinit var configuracao: Configuracao

    /**
     * Called directly to validate certificate credentials and obtain a token.
     */
    @Autowired
    private lateinit var cadsusWebClientService: CadsusWebClientService

    /**
     * Serves both as the unit's municipality and as the expected id of the municipal schedule
     * setting.
     */
    private val municipioId = 4216602L

    /** A professional with every resource, whose unit is in [municipioId]; gives the cookie and the unit's id. */
    private fun loginNoMunicipio(): Pair<String, Long> {
        // Gives the cookie, the unit id and the lotação id of a professional holding every
        // resource.
        val profissional = loginProfissional()
        transaction.execute {
            val unidade = dao.find(UnidadeSaude::class.java, profissional.unidadeSaudeId)
            // The unit's whole address is replaced by a new one that carries only the
            // municipality.
            unidade.endereco = Endereco().apply { municipio = dao.find(Localidade::class.java, municipioId) }
        }
        // The access is selected after the address change commits, so the session's municipality
        // is municipioId.
        graphqlOk("mutation (\$id: ID!) { selecionarAcesso(input: {id: \$id}) { id } }", mapOf("id" to profissional.lotacaoId), profissional.cookie)
        return profissional.cookie to profissional.unidadeSaudeId
    }

    /**
     * Each call persists its own TipoEquipe named by descricao, so two EMAD calls give two types
     * with the same description.
     */
    private fun equipe(unidadeId: Long, descricao: String): Long = transaction.execute {
        val tipo = TipoEquipe().apply { nome = descricao; this.descricao = descricao }
        dao.persist(tipo)
        Equipe().apply {
            // A random suffix keeps team names from repeating across calls and runs.
            nome = "$descricao ${Random.nextInt(100_000)}"
            // nextLong excludes its upper bound, so the INE always has ten digits, from 1000000000
            // to 9999999998.
            ine = Random.nextLong(1_000_000_000, 9_999_999_999).toString()
            ativo = true
            tipoEquipe = tipo
            unidadeSaude = dao.find(UnidadeSaude::class.java, unidadeId)
            dao.persist(this)
        }.id
    }!!

    @Test
    fun `atencao domiciliar - duracao, equipes e relacionamentos`() {
        val (cookie, unidadeId) = loginNoMunicipio()
        val emad = equipe(unidadeId, "EMAD")
        val emap = equipe(unidadeId, "EMAP")
        // A second EMAD, so that EMAD-to-EMAD relations can be tried below.
        val emad2 = equipe(unidadeId, "EMAD")

        // Before any save, the duration already reads back as a positive default.
        assertThat(graphqlOk("{ configuracoesAtencaoDom { id duracao } }", cookie = cookie).at("/configuracoesAtencaoDom/duracao").asInt()).isPositive
        val duracao = "mutation (\$input: DuracaoAgendamentoAtencaoDomInput!) { salvarDuracaoAgendamentoAtencaoDom(input: \$input) { duracaoAgendamento } }"
        assertThat(graphqlOk(duracao, mapOf("input" to mapOf("duracaoAgendamento" to 45)), cookie)
            .at("/salvarDuracaoAgendamentoAtencaoDom/duracaoAgendamento").asInt()).isEqualTo(45)
        // A null duration is refused, and the error names the field.
        assertThat(graphql(duracao, mapOf("input" to mapOf("duracaoAgendamento" to null)), cookie).path("errors").toString())
            .contains("duracaoAgendamento")

        val equipes = graphqlOk(
            "{ equipesAtencaoDom(input: {descricaoTipoEquipe: \"EMAP\"}) { content { id } pageInfo { totalElements } } }", cookie = cookie,
        )
        // The check uses contains rather than containsExactly, as other EMAP teams may already
        // exist in the database.
        assertThat(equipes.at("/equipesAtencaoDom/content").map { it.path("id").asLong() }).contains(emap)

        val apoio = "mutation (\$input: ConfigAtendimentoDomInput!) { salvarConfigAtendimentoDomTipoApoio(input: \$input) { id tipoRelacionamento } }"
        // An EMAD parent with an EMAP child is stored as an APOIO relation.
        val salvo = graphqlOk(apoio, mapOf("input" to mapOf("idEquipePai" to emad, "idEquipeFilho" to emap)), cookie)
        assertThat(salvo.at("/salvarConfigAtendimentoDomTipoApoio/tipoRelacionamento").asText()).isEqualTo("APOIO")
        // the same pair again, and an EMAD where an EMAP is expected, are refused
        assertThat(graphql(apoio, mapOf("input" to mapOf("idEquipePai" to emad, "idEquipeFilho" to emap)), cookie).path("errors").toString())
            .contains("já cadastrado")
        assertThat(graphql(apoio, mapOf("input" to mapOf("idEquipePai" to emad, "idEquipeFilho" to emad2)), cookie).path("errors").toString())
            .contains("EMAP")
        // Between two EMADs the PodeAtender relation is accepted, with emad2 as parent.
        val podeAtender = graphqlOk(
            "mutation (\$input: ConfigAtendimentoDomInput!) { salvarConfigAtendimentoDomTipoPodeAtender(input: \$input) { id } }",
            mapOf("input" to mapOf("idEquipePai" to emad2, "idEquipeFilho" to emad)), cookie,
        )
        assertThat(podeAtender.at("/salvarConfigAtendimentoDomTipoPodeAtender/id").asLong()).isPositive

        val lista = "{ configuracoesAtencaoDom { emapsApoiamEmads { content { id identificadorNacionalEquipePai { nome } identificadorNacionalEquipeFilho { id nome } } } emadsAtendemEmads { content { id } } } }"
        // Kept as text because the listed ids are compared as text.
        val id = salvo.at("/salvarConfigAtendimentoDomTipoApoio/id").asText()
        assertThat(graphqlOk(lista, cookie = cookie).at("/configuracoesAtencaoDom/emapsApoiamEmads/content").map { it.path("id").asText() }).contains(id)
        // After deletion, the relation no longer appears in emapsApoiamEmads.
        graphqlOk("mutation { excluirConfigAtendimentoDom(idConfig: $id) }", cookie = cookie)
        assertThat(graphqlOk(lista, cookie = cookie).at("/configuracoesAtencaoDom/emapsApoiamEmads/content").map { it.path("id").asText() }).doesNotContain(id)
    }

    @Test
    fun `equipesAtencaoDom acha uma equipe importada por parte do nome`() {
        // Depends on the imported data holding an EMAD team named EMAD DOIS. The query matches
        // part of the name, and containsExactly shows that no other imported EMAD matches dois.
        cnesImportado()
        val profissional = loginProfissional()
        val equipes = graphqlOk("{ equipesAtencaoDom(input: {descricaoTipoEquipe: \"EMAD\", query: \"dois\"}) { content { nome } } }", cookie = profissional.cookie)
        assertThat(equipes.at("/equipesAtencaoDom/content").map { it.path("nome").asText() }).containsExactly("EMAD DOIS")
    }

    @Test
    fun `servidor de consumo da RNDS - habilita com as credenciais e desabilita`() {
        val (cookie, _) = loginNoMunicipio()
        val salvar = "mutation (\$input: SalvarConfiguracaoServidorConsumoRndsInput!) { salvarConfiguracaoServidorConsumoRnds(input: \$input) { id habilitado } }"
        val input = mapOf("input" to mapOf("usuario" to "cliente", "senha" to "segredo"))
        // Without the feature flags the save fails as a disabled feature, even with valid
        // credentials.
        assertThat(graphql(salvar, input, cookie).path("errors").toString()).contains("Funcionalidade desabilitada")

        val flags = listOf("bridge.flags.experimental", "bridge.flags.consulta-rnds-calendario-vacinal")
        // System properties are global to the JVM, so the finally block clears them for later
        // cases.
        flags.forEach { System.setProperty(it, "true") }
        try {
            transaction.execute { configuracao.set(Configuracao.internetHabilitada, true) }
            // An empty usuario is refused, and the error names the field.
            assertThat(graphql(salvar, mapOf("input" to mapOf("usuario" to "", "senha" to "segredo")), cookie).path("errors").toString())
                .contains("usuario")
            // Disabling first leaves no server configured, since saving while one exists fails
            // with já possui, as checked below.
            graphqlOk("mutation { desabilitarConfiguracaoServidorConsumoRnds }", cookie = cookie)
            assertThat(graphqlOk(salvar, input, cookie).at("/salvarConfiguracaoServidorConsumoRnds/habilitado").asBoolean()).isTrue
            // The id comes back as a JSON string.
            assertThat(graphqlOk("{ configuracaoServidorConsumoRnds { id } }", cookie = cookie).at("/configuracaoServidorConsumoRnds/id").isTextual).isTrue
            assertThat(graphql(salvar, input, cookie).path("errors").toString()).contains("já possui")
            assertThat(graphqlOk("mutation { desabilitarConfiguracaoServidorConsumoRnds }", cookie = cookie).path("desabilitarConfiguracaoServidorConsumoRnds").asBoolean()).isTrue
            // After disabling, the query returns null.
            assertThat(graphqlOk("{ configuracaoServidorConsumoRnds { id } }", cookie = cookie).path("configuracaoServidorConsumoRnds").isNull).isTrue
        } finally {
            flags.forEach { System.clearProperty(it) }
        }
    }

    @Test
    fun `videochamadas so se alteram por HTTPS`() {
        val (cookie, _) = loginNoMunicipio()
        val alterar = "mutation { alterarConfiguracaoVideochamadas(input: {habilitado: true}) { habilitado } }"
        // Without a forwarded-protocol header, the change is refused as not HTTPS.
        assertThat(graphql(alterar, cookie = cookie).path("errors").toString()).contains("HTTPS")

        val headers = HttpHeaders().apply {
            contentType = MediaType.APPLICATION_JSON
            add(HttpHeaders.COOKIE, cookie)
            add("X-Forwarded-Proto", "https")
        }
        // The same mutation with X-Forwarded-Proto set to https is accepted; it is posted through
        // rest so the header can be sent.
        val resposta = mapper.readTree(rest.postForEntity("/graphql", HttpEntity(mapOf("query" to alterar), headers), String::class.java).body)
        assertThat(resposta.at("/data/alterarConfiguracaoVideochamadas/habilitado").asBoolean()).withFailMessage("%s", resposta).isTrue
    }

    @Test
    fun `horarios e duracao padrao do municipio`() {
        val (cookie, _) = loginNoMunicipio()
        val salvar = "mutation (\$input: ConfiguracaoAgendaMunicipalInput!) { salvarConfiguracaoHorariosMunicipio(configuracaoHorarioMunicipioInput: \$input) { id } }"
        // Builds an input with one Monday period running from inicio to fim.
        val segunda = { inicio: String, fim: String ->
            mapOf("configuracaoHorarioAgendaInput" to mapOf("configuracaoDiasSemana" to listOf(mapOf("diaSemana" to "SEGUNDA",
                "periodos" to listOf(mapOf("periodo" to "PRIMEIRO_PERIODO", "horarioInicial" to inicio, "horarioFinal" to fim))))))
        }
        // The returned id equals the municipality's id, so the setting is keyed by municipality.
        assertThat(graphqlOk(salvar, mapOf("input" to segunda("07:00", "11:30")), cookie).at("/salvarConfiguracaoHorariosMunicipio/id").asLong()).isEqualTo(municipioId)
        // A period that starts at 11:00 and ends at 07:00 is refused, with anterior in the
        // message.
        assertThat(graphql(salvar, mapOf("input" to segunda("11:00", "07:00")), cookie).path("errors").toString()).contains("anterior")
        val dias = graphqlOk(
            "{ configuracaoHorariosMunicipio { configuracaoHorarioAgenda { configuracaoDiasSemana { diaSemana periodos { periodo horarioInicial horarioFinal } } } } }",
            cookie = cookie,
        ).at("/configuracaoHorariosMunicipio/configuracaoHorarioAgenda/configuracaoDiasSemana")
        // The refused save left the earlier 11:30 end in place.
        assertThat(dias.first { it.path("diaSemana").asText() == "SEGUNDA" }.at("/periodos/0/horarioFinal").asText()).isEqualTo("11:30")

        val duracao = "mutation (\$input: DuracaoAtendimentoPadraoMunicipioInput!) { alterarDuracaoPadraoAtendimento(duracaoPadraoAtendimentoInput: \$input) { duracaoAtendimentoPadraoMunicipio } }"
        graphqlOk(duracao, mapOf("input" to mapOf("duracaoAtendimentoPadraoMunicipio" to 40)), cookie)
        // A zero duration is refused, and the read below still shows 40.
        assertThat(graphql(duracao, mapOf("input" to mapOf("duracaoAtendimentoPadraoMunicipio" to 0)), cookie).path("errors").toString())
            .contains("duracaoAtendimentoPadraoMunicipio")
        assertThat(graphqlOk("{ duracaoAtendimentoPadraoMunicipio { duracaoAtendimentoPadraoMunicipio } }", cookie = cookie)
            .at("/duracaoAtendimentoPadraoMunicipio/duracaoAtendimentoPadraoMunicipio").asInt()).isEqualTo(40)
    }

    @Test
    fun `certificado do municipio - troca pelo token do servidor de autenticacao e recusa a senha errada`() {
        // A chaves folder relative to the working directory; the certificate file is later passed
        // by name only.
        val chaves = File("chaves").apply { mkdirs() }
        // A random name keeps runs from clashing with a leftover file.
        val nome = "municipio-${Random.nextInt(1_000_000)}.p12"
        val arquivo = File(chaves, nome)
        try {
            // keytool builds a PKCS12 store with one RSA key pair under alias municipio, guarded
            // by the password sent later; its error output goes to the same stream as its normal
            // output.
            val keytool = ProcessBuilder("keytool", "-genkeypair", "-storetype", "pkcs12", "-keystore", arquivo.path, "-storepass", "segredo",
                "-alias", "municipio", "-keyalg", "RSA", "-dname", "CN=Municipio").redirectErrorStream(true).start()
            // A non-zero exit means the store was not built, and the case stops here.
            assertThat(keytool.waitFor()).isZero
            transaction.execute { configuracao.set(Configuracao.internetHabilitada, true) }
            val credenciais = CredenciaisCertificadoDto(nome, "segredo", municipioId, "SC")
            val cliente = cadsusWebClientService.validateConnection(credenciais)
            // On failure, the service's error text is printed.
            assertThat(cliente.isActive).withFailMessage("%s", cliente.error).isTrue
            assertThat(cliente.sslToken).isNotBlank

            // The same credentials object is reused with only the password changed.
            credenciais.senhaCertificado = "errada"
            assertThat(cadsusWebClientService.validateConnection(credenciais).error).isEqualTo("Senha incorreta ou certificado corrompido.")
        } finally {
            // The folder is deleted after its file; File.delete leaves it in place if anything
            // else is inside.
            arquivo.delete()
            chaves.delete()
        }
    }
}
