/*
 * Calls the program's JMX operations in the same JVM and checks the text or JSON they return. Each
 * test first writes the data an operation must report, such as a fact row or a notification,
 * inside a transaction block. Then `invoke` sends every call through one naming and signature
 * scheme, and the test matches fragments of the returned string. Only the returned strings are
 * checked, not how the operations compute them.
 */
package br.ufsc.bridge.pec.backend.module.configuracao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum
import br.ufsc.bridge.pec.backend.module.notificacao.service.NotificacaoService
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.relatorio.FatoProblemaCondicao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.lang.management.ManagementFactory
import javax.management.ObjectName
import kotlin.random.Random

/**
 * The diagnostic operations that the started program registers on the platform MBean server.
 */
class JmxOperacoesTest : PecHttpTest() {

    /**
     * The platform MBean server is shared by the whole JVM, so the beans the started program
     * registered are reachable here without any remote connector.
     */
    private val mbeans = ManagementFactory.getPlatformMBeanServer()

    @Autowired
    private lateinit var notificacaoService: NotificacaoService

    /**
     * Every bean is looked up in the same domain with type=service, and only the bean key changes.
     * The signature declares each argument as java.lang.String, so a null argument still matches a
     * String parameter, and a call with no arguments passes two empty arrays. The result is cast
     * to String, so an operation returning any other type fails here with ClassCastException.
     */
    private fun invoke(bean: String, operacao: String, vararg argumentos: String?) =
        mbeans.invoke(ObjectName("br.ufsc.bridge.pec:bean=$bean,type=service"), operacao, argumentos, Array(argumentos.size) { String::class.java.name }) as String

    @Test
    fun `acompanhamento - tematicas, backlog, consistencia e problemas`() {
        // The row is written and committed in its own transaction block before the operation runs
        // its own query, so the row is visible to that query.
        transaction.execute {
            dao.persist(FatoProblemaCondicao().apply {
                // The id is drawn from 1 up to, but not including, Long.MAX_VALUE, which makes a
                // clash with rows left by other tests on the same database unlikely.
                id = Random.nextLong(1, Long.MAX_VALUE)
                coFatCidadaoPec = 1L
                coTipoFonte = 3
                // This marker is the text later searched for in the operation's report.
                nuIdentificadorSituacao = "situacao-jmx"
            })
        }
        assertThat(invoke("AcompanhamentoOperations", "fatoProblemaCondicaoInfo"))
            .contains("Atendimento Domiciliar").contains("situacao-jmx")
        assertThat(invoke("AcompanhamentoOperations", "acompanhamentoTematicasInfo")).contains("Cidadãos por temática:", "hipertensao")
        assertThat(invoke("AcompanhamentoOperations", "acompanhamentoBacklogInfo")).contains("Cidadãos vinculados ainda sem registro")
        assertThat(invoke("AcompanhamentoOperations", "acompanhamentoConsistenciaInfo")).contains("gestante-puerpera")
    }

    @Test
    fun `backend - configuracoes, anexos, banco, dimensoes, fatos, CNES e notificacoes`() {
        val lotacaoId = loginProfissional().lotacaoId
        transaction.execute {
            // The notification is addressed to the logged-in professional's lotação, so at least
            // one topic exists when the metrics are read.
            notificacaoService.createNotification(TipoTopicoNotificacaoDbEnum.REGULACAO_ASSISTENCIAL, Random.nextLong(1, 1_000_000), setOf(dao.find(Lotacao::class.java, lotacaoId)))
        }
        // The metrics JSON must count at least one topic, at least one created in the last hour,
        // and must have REGULACAO_ASSISTENCIAL as its first module.
        val metricas = mapper.readTree(invoke("BackendOperations", "notificacoesMetricsJson"))
        assertThat(metricas.at("/total/totalTopicos").asLong()).isPositive
        assertThat(metricas.at("/total/qtdNovosTopicos1h").asLong()).isPositive
        assertThat(metricas.at("/modulos/0/modulo").asText()).isEqualTo("REGULACAO_ASSISTENCIAL")
        assertThat(mapper.readTree(invoke("BackendOperations", "notificacoesExpiradasJson")).at("/retention/daysRetention").asLong()).isEqualTo(90)

        assertThat(invoke("BackendOperations", "configSistema")).contains("| Valor")
        assertThat(invoke("BackendOperations", "anexoArquivosInfo")).contains("Anexo de arquivos habilitado")
        assertThat(invoke("BackendOperations", "postgresconf")).contains("max_connections")
        assertThat(invoke("BackendOperations", "pgStatsJson")).startsWith("[")
        // On this database the Oracle operation answers with a fixed message instead of
        // statistics, which is why exact equality is checked.
        assertThat(invoke("BackendOperations", "oracleStatsJson")).isEqualTo("Disponível apenas para Oracle.")
        assertThat(invoke("BackendOperations", "estatisticasDeEnvioPorNodoAtivo")).contains("co_nodo")
        assertThat(invoke("BackendOperations", "dimensoesFixasCountInfo")).contains("tb_dim_via_administracao")
        // These four operations are only required to produce non-blank text.
        listOf("fatoAtendIndividualEncaminhamentosStatusFKsInfo", "fatoAtendOdontoEncaminhamentosStatusFKsInfo",
            "fatoAtendIndividualMedicamentosStatusFKsInfo", "fatoAtendOdontoMedicamentosStatusFKsInfo").forEach {
            assertThat(invoke("BackendOperations", it)).isNotBlank
        }
        cnesImportado()
        // the import's details (the refused unit) are read outside any transaction
        assertThat(invoke("BackendOperations", "ultimasImportacoesCnes", null, "5"))
            .contains("Município: FLORIANÓPOLIS", "Status:    CONCLUIDO", "\"nome\" : \"UNIDADE SEM CNPJ\"", "\"totalRegistrosInconsistentes\" : 1")
    }
}
