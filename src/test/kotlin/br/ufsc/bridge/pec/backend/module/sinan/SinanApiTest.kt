/*
 * Tests the SINAN GraphQL API end to end over HTTP. It covers the availability query, which
 * depends on two feature flags and the internet setting, and a mutation and a query that both take
 * a professional attendance id. Each test turns the flags on by pushing a property source to the
 * front of the Spring environment, and removes it in finally so later tests see the flags off
 * again. Attendances come from a helper that persists a citizen with sociodemographic data in one
 * transaction and then finishes a consultation for the logged professional. Access is checked with
 * a second login, held as outraLotacao, that must get GraphQL errors.
 */
package br.ufsc.bridge.pec.backend.module.sinan

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.common.Etnia
import br.ufsc.bridge.pec.model.cidadao.Deficiencia
import br.ufsc.bridge.pec.model.cidadao.InformacoesSociodemograficas
import br.ufsc.bridge.pec.model.cidadao.RLInformacoesSociodemograficasDeficiencia
import br.ufsc.bridge.pec.model.enums.DeficienciaEnum
import br.ufsc.bridge.pec.model.enums.OrientacaoSexualDbEnum
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource

/** The SINAN server's API (its stand-in): the health check and the synchronisation of an attendance's notification; the notification form filled from the citizen's record. */
class SinanApiTest : PecHttpTest() {

    /**
     * Mutable view of the Spring environment; its property sources are edited at run time to
     * switch the SINAN flags on and off.
     */
    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    /**
     * Settings store used to turn internet access off and on; the first test always leaves it off
     * when it ends.
     */
    @Autowired
    private lateinit var configuracao: Configuracao

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    /**
     * Persists a citizen in one transaction with an etnia, a declared sexual orientation and a
     * visual deficiency. It then makes sure the citizen has a prontuário and returns that
     * prontuário's id. The non-null assertion covers the nullable result of execute. The id is
     * handed to consultaFinalizada, whose Long result the tests use as the attendance id.
     */
    private fun atendimentoProfissional(prof: ProfissionalLogado): Long = transaction.execute {
        // getReference gives a JPA reference to an existing etnia row without loading it; the
        // notification query must later return that etnia by name.
        val cidadao = Cidadao().apply { nome = "Cidadão notificado"; nomeFiltro = "cidadao notificado"; etnia = dao.getReference(Etnia::class.java, 1L)
            desejaInformarOrientacaoSexual = true; orientacaoSexualDbEnum = OrientacaoSexualDbEnum.LESBICA }
        dao.persist(cidadao)
        // possuiDeficiencia set to true is what the test expects back as pessoaDeficiente SIM.
        val informacoes = InformacoesSociodemograficas().apply { this.cidadao = cidadao; possuiDeficiencia = true }
        dao.persist(informacoes)
        // The join row ties the sociodemographic data to the VISUAL deficiency, which
        // tiposDeficiencia must list as its only entry.
        dao.persist(RLInformacoesSociodemograficasDeficiencia().apply {
            informacoesSociodemograficas = informacoes
            deficiencia = dao.getReference(Deficiencia::class.java, DeficienciaEnum.VISUAL.id)
        })
        prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
    }!!.let { consultaFinalizada(prof, it) }

    @Test
    fun `the API answers while the internet is on, and the synchronisation gives the attendance back`() {
        val prof = loginProfissional()
        val disponivel = "{ isApiSinanDisponivel }"
        // Before the flags are added, the availability field is expected to fail with GraphQL
        // errors rather than answer false.
        assertThat(graphql(disponivel, cookie = prof.cookie).path("errors").isMissingNode).isFalse
        // addFirst puts this source ahead of every other one, so its two flag values win over any
        // set elsewhere; its name is the key used to remove it in finally.
        environment.propertySources.addFirst(MapPropertySource("flags-sinan-api", mapOf("bridge.flags.experimental" to "true", "bridge.flags.api-sinan" to "true")))
        try {
            // With the flags on, the answer follows the internet setting: false while it is off,
            // true after it is turned on.
            configuracao.set(Configuracao.internetHabilitada, false)
            assertThat(graphqlOk(disponivel, cookie = prof.cookie).path("isApiSinanDisponivel").asBoolean()).isFalse
            configuracao.set(Configuracao.internetHabilitada, true)
            assertThat(graphqlOk(disponivel, cookie = prof.cookie).path("isApiSinanDisponivel").asBoolean()).isTrue

            val id = atendimentoProfissional(prof)
            // The mutation returns the attendance it synchronised, so its id must equal the one
            // passed in.
            val sincronizado = graphqlOk("mutation { sincronizarSituacaoNotificacaoSinan(atendimentoProfissionalId: $id) { id } }", cookie = prof.cookie)
            assertThat(sincronizado.at("/sincronizarSituacaoNotificacaoSinan/id").asLong()).isEqualTo(id)

            // Reads the notification form filled from the citizen persisted by the helper: name,
            // etnia, orientation and deficiency data.
            val notificacao = graphqlOk("{ notificacaoSinan(input: {atendimentoProfissionalId: $id}) { dadosIdentificacao { nome orientacaoSexual etniaPec { nome } } dadosIndividuo { pessoaDeficiente tiposDeficiencia municipioResidenciaPec { nome } paisResidenciaPec { nome } } } }", cookie = prof.cookie)
            assertThat(notificacao.at("/notificacaoSinan/dadosIdentificacao/nome").asText()).isEqualTo("Cidadão notificado")
            assertThat(notificacao.at("/notificacaoSinan/dadosIdentificacao/etniaPec/nome").asText()).isEqualTo("GUARANI")
            // a lesbian is SINAN's homosexual
            assertThat(notificacao.at("/notificacaoSinan/dadosIdentificacao/orientacaoSexual").asText()).isEqualTo("HOMOSSEXUAL")
            assertThat(notificacao.at("/notificacaoSinan/dadosIndividuo/pessoaDeficiente").asText()).isEqualTo("SIM")
            assertThat(notificacao.at("/notificacaoSinan/dadosIndividuo/tiposDeficiencia").map { it.asText() }).containsExactly("VISUAL")
            // A second logged professional, from another lotação, must get errors when reading the
            // same notification.
            val outraLotacao = loginProfissional()
            assertThat(graphql("{ notificacaoSinan(input: {atendimentoProfissionalId: $id}) { dadosIdentificacao { nome } } }", cookie = outraLotacao.cookie).path("errors").isMissingNode).isFalse
        } finally {
            // Cleanup runs even after a failed assertion, removing the flags and leaving internet
            // access off for later tests.
            environment.propertySources.remove("flags-sinan-api")
            configuracao.set(Configuracao.internetHabilitada, false)
        }
    }

    @Test
    fun `only the attendance's own lotação synchronises its notification`() {
        // The attendance is created before the flags are switched on; only the mutation below
        // depends on them.
        val id = atendimentoProfissional(loginProfissional())
        val outraLotacao = loginProfissional()
        environment.propertySources.addFirst(MapPropertySource("flags-sinan-api", mapOf("bridge.flags.experimental" to "true", "bridge.flags.api-sinan" to "true")))
        try {
            // Sent with the other lotação's cookie, the mutation must come back with errors.
            val resposta = graphql("mutation { sincronizarSituacaoNotificacaoSinan(atendimentoProfissionalId: $id) { id } }", cookie = outraLotacao.cookie)
            assertThat(resposta.path("errors").isMissingNode).isFalse
        } finally {
            environment.propertySources.remove("flags-sinan-api")
        }
    }
}
