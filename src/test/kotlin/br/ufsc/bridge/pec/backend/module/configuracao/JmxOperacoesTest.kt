package br.ufsc.bridge.pec.backend.module.configuracao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.relatorio.FatoProblemaCondicao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.lang.management.ManagementFactory
import javax.management.ObjectName
import kotlin.random.Random

/**
 * The diagnostic operations that the started program registers on the platform MBean server.
 */
class JmxOperacoesTest : PecHttpTest() {

    private val mbeans = ManagementFactory.getPlatformMBeanServer()

    private fun invoke(bean: String, operacao: String) =
        mbeans.invoke(ObjectName("br.ufsc.bridge.pec:bean=$bean,type=service"), operacao, null, null) as String

    @Test
    fun `acompanhamento - tematicas, backlog, consistencia e problemas`() {
        transaction.execute {
            dao.persist(FatoProblemaCondicao().apply {
                id = Random.nextLong(1, Long.MAX_VALUE)
                coFatCidadaoPec = 1L
                coTipoFonte = 3
                nuIdentificadorSituacao = "situacao-jmx"
            })
        }
        assertThat(invoke("AcompanhamentoOperations", "fatoProblemaCondicaoInfo"))
            .contains("Atendimento Domiciliar").contains("situacao-jmx")
        assertThat(invoke("AcompanhamentoOperations", "acompanhamentoTematicasInfo")).contains("Cidadãos por temática:", "hipertensao")
        assertThat(invoke("AcompanhamentoOperations", "acompanhamentoBacklogInfo")).contains("Cidadãos vinculados ainda sem registro")
        assertThat(invoke("AcompanhamentoOperations", "acompanhamentoConsistenciaInfo")).contains("gestante-puerpera")
    }
}
