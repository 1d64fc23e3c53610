/*
 * Exercises the session of a logged professional over GraphQL. It covers the access picked at
 * login, the resources that access carries and the user flags exposed under profissional. It also
 * checks that switching to another professional's lotação is refused and that the session is left
 * unchanged. Finally it tests the two password-recovery queries, including the lockout of a client
 * address after repeated calls.
 */
package br.ufsc.bridge.pec.backend.module.usuario

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.usuario.service.Sha256
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario.usuario
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.MediaType

/**
 * The session's access: a professional logs in, selects one of his lotações, and the session then works under it with
 * the resources of its profile.
 */
class UsuarioTest : PecHttpTest() {

    @Test
    fun `selecionarAcesso poe a lotacao e seus recursos na sessao`() {
        val logado = loginProfissional(recursos = listOf(Resources.perfis))
        // The news flag is written straight to the stored user, so the one flag expected true
        // below comes from the database and not from login.
        transaction.execute { dao.queryFactory().update(usuario).set(usuario.visualizouNovidades, true).where(usuario.login.eq(logado.cpf)).execute() }

        val sessao = graphqlOk(
            """{ sessao { acesso { id tipo } recursos profissional { usuario { login bloqueado aceitouTermosUso forcarTrocaSenha
                visualizouNovidades mostrarPesquisaSatisfacao hashId } } } }""",
            cookie = logado.cookie,
        ).path("sessao")
        assertThat(sessao.at("/acesso/id").asLong()).isEqualTo(logado.lotacaoId)
        assertThat(sessao.at("/acesso/tipo").asText()).isEqualTo("LOTACAO")
        // Only the perfis resource was granted, so the session lists exactly its URI and nothing
        // else.
        assertThat(sessao.path("recursos").map { it.asText() }).containsExactly(Resources.perfis.uri())
        // the professional's user: its password just set, the terms still to accept, the news seen
        val usuarioProf = sessao.at("/profissional/usuario")
        assertThat(usuarioProf.path("login").asText()).isEqualTo(logado.cpf)
        assertThat(listOf("bloqueado", "aceitouTermosUso", "forcarTrocaSenha", "visualizouNovidades", "mostrarPesquisaSatisfacao")
            .map { usuarioProf.path(it).asBoolean() }).containsExactly(false, false, false, true, false)
        // hashId must equal Sha256.createHash applied to the login, here the professional's CPF.
        assertThat(usuarioProf.path("hashId").asText()).isEqualTo(Sha256.createHash(logado.cpf))
    }

    @Test
    fun `selecionarAcesso recusa o acesso de outro profissional`() {
        // Two separate professionals, each with a lotação of their own; the second tries to select
        // the first one's.
        val outro = loginProfissional()
        val logado = loginProfissional()

        val resposta = graphql(
            "mutation (\$id: ID!) { selecionarAcesso(input: {id: \$id}) { id } }",
            mapOf("id" to outro.lotacaoId),
            logado.cookie,
        )
        // After the refusal the session still holds the lotação chosen at login, so a failed
        // selection leaves the session as it was.
        assertThat(resposta.at("/errors/0/message").asText()).isEqualTo("Acesso não permitido.")
        val sessao = graphqlOk("{ sessao { acesso { id } } }", cookie = logado.cookie)
        assertThat(sessao.at("/sessao/acesso/id").asLong()).isEqualTo(logado.lotacaoId)
    }

    @Test
    fun `recuperarSenhaBloqueado e dataLimiteAlterarSenha`() {
        val logado = loginProfissional()
        // Sent without a cookie; the login goes as a GraphQL variable.
        val resposta = graphqlOk(
            "query (\$login: String!) { recuperarSenhaBloqueado dataLimiteAlterarSenha(login: \$login) }",
            mapOf("login" to logado.cpf),
        )
        assertThat(resposta.path("recuperarSenhaBloqueado").asBoolean()).isFalse
        // The deadline comes as epoch milliseconds and must lie after the current time for a
        // password just set.
        assertThat(resposta.path("dataLimiteAlterarSenha").asLong()).isGreaterThan(System.currentTimeMillis())
    }

    @Test
    fun `recuperarSenhaBloqueado bloqueia o endereco na sexta tentativa`() {
        // All six calls carry the same forwarded client address, so the lockout counts them
        // against one origin.
        val headers = HttpHeaders().apply { contentType = MediaType.APPLICATION_JSON; add("X-Forwarded-For", "10.20.30.40") }
        val bloqueado = (1..6).map {
            mapper.readTree(rest.postForEntity("/graphql", HttpEntity(mapOf("query" to "{ recuperarSenhaBloqueado }"), headers), String::class.java).body)
                .at("/data/recuperarSenhaBloqueado").asBoolean()
        }
        // The first five calls answer not blocked and the sixth answers blocked, so five calls per
        // address pass before the lock.
        assertThat(bloqueado).containsExactly(false, false, false, false, false, true)
    }
}
