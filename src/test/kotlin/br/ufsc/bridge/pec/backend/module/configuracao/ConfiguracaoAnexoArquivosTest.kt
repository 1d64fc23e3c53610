/*
 * Exercises, over GraphQL and as the general administrator, the installation settings for attached
 * files and the digital signature. loginAdministradorGeral prepares that access: it finds or
 * creates the administrator's profile, grants the two settings resources if they are missing,
 * commits, and only then selects the access so the session carries those rights. The storage
 * services are called directly after the folder is saved, since they write and read under whatever
 * folder the setting holds. The signature case moves through its preconditions in order: disabled,
 * bad input refused, plain HTTP refused, then internet and SMTP set up and an HTTPS-looking
 * request accepted.
 */
package br.ufsc.bridge.pec.backend.module.configuracao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.model.configuracao.ServidorSMTP
import br.ufsc.bridge.pec.backend.storage.service.FileSystemReadService
import br.ufsc.bridge.pec.backend.storage.service.FileSystemWriteService
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.AtorPapelPerfil
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAdministradorGeral
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil
import br.ufsc.bridge.pec.model.perfil.Perfil
import br.ufsc.bridge.pec.model.perfil.PerfilRecurso
import br.ufsc.bridge.pec.model.perfil.q4.QPerfilRecurso
import org.assertj.core.api.Assertions.assertThat
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.MediaType
import java.nio.file.Files
import java.time.Instant

/**
 * The installation's settings that its administrator makes: attached files (and the storage that writes and reads
 * under their folder), the digital signature.
 */
class ConfiguracaoAnexoArquivosTest : PecHttpTest() {

    /**
     * Writes bytes under the configured folder, keyed by an instant and a name, and returns the
     * written path.
     */
    @Autowired
    private lateinit var writeService: FileSystemWriteService

    /**
     * Reads back what writeService stored for the same instant and name.
     */
    @Autowired
    private lateinit var readService: FileSystemReadService

    /**
     * Key-value installation settings, set directly here to meet the signature case's
     * preconditions.
     */
    @Autowired
    private lateinit var configuracao: Configuracao

    /** The first administrator, logged in with the general administrator's access selected. */
    private fun loginAdministradorGeral(): String {
        val cookie = loginAdmin()
        // fetchFirst takes the first general administrator row, and every later step is bound to
        // this access id.
        val acesso = dao.queryFactory().select(QAdministradorGeral.administradorGeral.id).from(QAdministradorGeral.administradorGeral).fetchFirst()
        // the administrator's profile holds the installation's settings
        transaction.execute {
            // Reuses the first profile linked to that access; a general-administrator profile is
            // persisted and linked only when none exists, so repeated logins never add a second
            // one.
            val perfil = dao.queryFactory().select(QAtorPapelPerfil.atorPapelPerfil.perfil()).from(QAtorPapelPerfil.atorPapelPerfil)
                .where(QAtorPapelPerfil.atorPapelPerfil.atorPapel().id.eq(acesso)).fetchFirst()
                ?: Perfil().apply {
                    nome = "Administrador geral"
                    ativo = true
                    tipoPerfil = TipoAtorPapel.ADMINISTRADOR_GERAL
                    dao.persist(this)
                    dao.persist(AtorPapelPerfil().also { it.atorPapel = dao.find(AtorPapel::class.java, acesso); it.perfil = this })
                }
            // Each resource URI is granted once: the lookup skips the insert when the profile
            // already has it, so calls from several cases don't duplicate rows.
            listOf(Resources.configuracaoInstalacao.uri(), Resources.configuracaoInstalacao.prescricaoDigital.uri()).forEach { recurso ->
                if (dao.queryFactory().selectFrom(QPerfilRecurso.perfilRecurso)
                        .where(QPerfilRecurso.perfilRecurso.perfil().id.eq(perfil.id), QPerfilRecurso.perfilRecurso.recurso.eq(recurso)).fetchFirst() == null) {
                    dao.persist(PerfilRecurso().also { it.perfil = perfil; it.recurso = recurso })
                }
            }
        }
        // The access is selected after the transaction above has committed, so the session sees
        // the granted resources.
        graphqlOk("mutation (\$id: ID!) { selecionarAcesso(input: {id: \$id}) { id } }", mapOf("id" to acesso), cookie)
        return cookie
    }

    /**
     * Shared by both folder cases; it echoes back habilitado and diretorio so the saved values can
     * be checked.
     */
    private val alterar = "mutation (\$input: AlterarConfiguracaoAnexoArquivosInput!) { alterarConfiguracaoAnexoArquivos(input: \$input) { habilitado diretorio } }"

    @Test
    fun `habilita o anexo num diretorio e guarda arquivos nele`() {
        val cookie = loginAdministradorGeral()
        // A fresh temporary folder that exists, so the validity query answers true.
        val diretorio = Files.createTempDirectory("anexos").toString()

        assertThat(graphqlOk("{ isDiretorioAnexoArquivosValido(diretorio: \"$diretorio\") }", cookie = cookie)
            .path("isDiretorioAnexoArquivosValido").asBoolean()).isTrue
        val salvo = graphqlOk(alterar, mapOf("input" to mapOf("habilitado" to true, "diretorio" to diretorio)), cookie)
        assertThat(salvo.at("/alterarConfiguracaoAnexoArquivos/habilitado").asBoolean()).isTrue
        val lido = graphqlOk("{ anexoArquivos { habilitado diretorio } isAnexoArquivoEverEnabled }", cookie = cookie)
        assertThat(lido.at("/anexoArquivos/diretorio").asText()).isEqualTo(diretorio)
        // Once the folder is enabled, isAnexoArquivoEverEnabled reports true alongside the stored
        // folder.
        assertThat(lido.path("isAnexoArquivoEverEnabled").asBoolean()).isTrue

        // A fixed instant, so the write and the read below resolve to the same day's folder.
        val data = Instant.parse("2024-03-05T10:00:00Z")
        val caminho = writeService.execute(data, "arquivo_1", byteArrayOf(1, 2, 3))
        assertThat(caminho).startsWith(diretorio).endsWith("arquivo_1")
        assertThat(readService.execute(data, "arquivo_1")).containsExactly(1, 2, 3)
        // the same name is never written over
        assertThatThrownBy { writeService.execute(data, "arquivo_1", byteArrayOf(4)) }.isInstanceOf(Exception::class.java)
        // another day's folder that was never written is not made when reading
        assertThatThrownBy { readService.execute(Instant.parse("2020-01-01T10:00:00Z"), "arquivo_1") }
            .isInstanceOf(IllegalStateException::class.java)
    }

    @Test
    fun `recusa diretorio vazio ou inexistente e quem nao e administrador geral`() {
        val cookie = loginAdministradorGeral()
        // Even with habilitado false, an empty folder is refused with an error naming diretorio.
        val vazio = graphql(alterar, mapOf("input" to mapOf("habilitado" to false, "diretorio" to "")), cookie)
        assertThat(vazio.path("errors").toString()).contains("diretorio")

        // A path that does not exist is refused on save and reported invalid by the query.
        val inexistente = graphql(alterar, mapOf("input" to mapOf("habilitado" to true, "diretorio" to "/nao/existe/anexos")), cookie)
        assertThat(inexistente.path("errors").toString()).contains("Diretório inexistente")
        assertThat(graphqlOk("{ isDiretorioAnexoArquivosValido(diretorio: \"/nao/existe\") }", cookie = cookie)
            .path("isDiretorioAnexoArquivosValido").asBoolean()).isFalse

        // A professional without the general administrator access gets an errors node back instead
        // of the setting.
        assertThat(graphql("{ anexoArquivos { habilitado } }", cookie = loginProfissional().cookie).path("errors").isMissingNode).isFalse
    }

    @Test
    fun `assinatura digital - habilita com credenciais aceitas e entao seus servicos`() {
        val cookie = loginAdministradorGeral()
        val assinatura = "mutation (\$input: AlterarConfiguracaoAssinaturaDigitalInput!) { alterarConfiguracaoAssinaturaDigital(input: \$input) { habilitado usuario documentosRnds { habilitado } } }"
        val habilitar = mapOf("input" to mapOf("habilitado" to true, "usuario" to "prescritor", "senha" to "segredo"))
        // Starting disabled makes the RNDS documents switch refuse, with a message asking to
        // enable the digital signature first.
        graphqlOk(assinatura, mapOf("input" to mapOf("habilitado" to false)), cookie)
        assertThat(graphql("mutation { alterarConfiguracaoDocumentosRnds(habilitado: true) { id } }", cookie = cookie).path("errors").toString())
            .contains("habilitar a assinatura digital")
        // A null usuario is refused, and the error names the field.
        assertThat(graphql(assinatura, mapOf("input" to mapOf("habilitado" to true, "usuario" to null, "senha" to "x")), cookie).path("errors").toString())
            .contains("usuario")
        // Valid credentials over plain HTTP are still refused, with HTTPS in the message.
        assertThat(graphql(assinatura, habilitar, cookie).path("errors").toString()).contains("HTTPS")

        // Internet access and an active SMTP server are set up before the HTTPS request, which
        // then succeeds.
        transaction.execute {
            configuracao.set(Configuracao.internetHabilitada, true)
            dao.persist(ServidorSMTP().apply { ativo = true; endereco = "localhost"; porta = 25 })
        }
        // The forwarded-protocol header makes the request count as HTTPS; it is posted with rest
        // directly so the header can be added next to the session cookie.
        val headers = HttpHeaders().apply {
            contentType = MediaType.APPLICATION_JSON
            add(HttpHeaders.COOKIE, cookie)
            add("X-Forwarded-Proto", "https")
        }
        val resposta = mapper.readTree(rest.postForEntity("/graphql", HttpEntity(mapOf("query" to assinatura, "variables" to habilitar), headers), String::class.java).body)
        // withFailMessage prints the whole response, errors included, if the user is missing.
        assertThat(resposta.at("/data/alterarConfiguracaoAssinaturaDigital/usuario").asText()).withFailMessage("%s", resposta).isEqualTo("prescritor")
        // With the signature enabled, the RNDS documents switch that was refused above now
        // succeeds.
        assertThat(graphqlOk("mutation { alterarConfiguracaoDocumentosRnds(habilitado: true) { id habilitado } }", cookie = cookie)
            .at("/alterarConfiguracaoDocumentosRnds/habilitado").asBoolean()).isTrue
        assertThat(graphqlOk("mutation { alterarConfiguracaoDocumentosEnvioCidadao(habilitado: false) { habilitado } }", cookie = cookie)
            .at("/alterarConfiguracaoDocumentosEnvioCidadao/habilitado").asBoolean()).isFalse
        // Registry signing is still refused, with desabilitada in the message, even after the
        // signature is enabled.
        assertThat(graphql("mutation { alterarConfiguracaoAssinaturaRegistros(habilitado: true) { habilitado } }", cookie = cookie).path("errors").toString())
            .contains("desabilitada")
    }
}
