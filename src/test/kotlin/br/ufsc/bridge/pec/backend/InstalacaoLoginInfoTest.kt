/*
 * Runs against the empty database that PecHttpTest's context starts with, so it can see the state
 * before installation and then install through instalar. The first test follows one session from
 * anonymous to logged in. Before installation, info answers without error and sessao is null.
 * After it, an anonymous query of serverTimezoneOffset is refused, while the same kind of query
 * with the login cookie succeeds even though no access was selected. The second test compares the
 * program's chaveByCpf answer with AtivacaoPecAuthorizer called directly with this machine's
 * hardware address.
 */
package br.ufsc.bridge.pec.backend

import br.ufsc.bridge.pec.backend.module.ativacao.authorizer.AtivacaoPecAuthorizer
import br.ufsc.bridge.pec.backend.module.ativacao.util.NetworkUtil
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired

/**
 * The started program over HTTP, on an empty database (this class runs first): install (the first administrator), log
 * in with that administrator, then ask `info` and `sessao` over /graphql.
 */
@Order(1)
class InstalacaoLoginInfoTest : PecHttpTest() {

    @Test
    fun `instala, faz login e consulta info`() {
        val antes = graphql("{ info { instalacaoAtiva } sessao { id } }")
        assertThat(antes.path("errors").isMissingNode).isTrue
        assertThat(antes.at("/data/info/instalacaoAtiva").asBoolean()).isFalse
        assertThat(antes.at("/data/sessao").isNull).isTrue

        instalar()

        val recusado = graphql("{ serverTimezoneOffset }")
        // An anonymous call gets a GraphQL error inside a 2xx answer, so graphql is used rather
        // than graphqlOk, and the error's classification is read.
        assertThat(recusado.at("/errors/0/extensions/classification").asText()).isEqualTo("HttpUnauthorized")

        val cookie = login(ADMIN_CPF, SENHA)

        val depois = graphqlOk(
            "{ info { instalacaoAtiva databaseVendor } serverTime serverTimezoneOffset sessao { id profissional { cpf } } }",
            cookie = cookie,
        )
        assertThat(depois.at("/info/instalacaoAtiva").asBoolean()).isTrue
        assertThat(depois.at("/info/databaseVendor").asText()).isEqualTo("PostgreSQL")
        assertThat(depois.at("/serverTime").asLong()).isPositive
        assertThat(depois.at("/sessao/profissional/cpf").asText()).isEqualTo(ADMIN_CPF)
    }

    @Autowired
    private lateinit var ativacaoPecAuthorizer: AtivacaoPecAuthorizer

    @Test
    fun `chaveByCpf - a chave de instalação do CPF nesta máquina, sem login`() {
        val cpf = novoCpf()
        val chave = graphqlOk("{ chaveByCpf(cpf: \"$cpf\") }").at("/chaveByCpf").asText()
        assertThat(chave).isEqualTo(ativacaoPecAuthorizer.generateSignKey(-1, cpf, NetworkUtil.getHardwareAddress())).matches("[0-9]+")
        assertThat(graphqlOk("{ chaveByCpf(cpf: \"${novoCpf()}\") }").at("/chaveByCpf").asText()).isNotEqualTo(chave)
    }
}
