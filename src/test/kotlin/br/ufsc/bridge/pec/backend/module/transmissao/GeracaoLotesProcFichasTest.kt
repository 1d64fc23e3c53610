/*
 * Checks that the scheduled time for generating the processing batches of fichas (lotes) can be
 * changed and read back over GraphQL, and that a missing time is refused with a validation error
 * on the horario field. The login holds the resource for configuring the sending.
 */
package br.ufsc.bridge.pec.backend.module.transmissao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

class GeracaoLotesProcFichasTest : PecHttpTest() {

    /**
     * The variable is a nullable LocalTime, so a null can reach the server-side validation instead
     * of being stopped by the GraphQL type check.
     */
    private val alterar = "mutation (\$h: LocalTime) { alterarHorarioGeracaoLotesProcessamentoFichas(horario: \$h) }"

    @Test
    fun `horario alterado e lido de volta, sem horario recusado`() {
        val cookie = loginProfissional(recursos = listOf(Resources.transmissao.configurarEnvio)).cookie

        assertThat(graphqlOk(alterar, mapOf("h" to "02:30"), cookie)["alterarHorarioGeracaoLotesProcessamentoFichas"].asText()).isEqualTo("02:30")
        assertThat(graphqlOk("{ loadHorarioGeracaoLotesProcessamentoFichas }", cookie = cookie)["loadHorarioGeracaoLotesProcessamentoFichas"].asText()).isEqualTo("02:30")

        // A null time is refused with a validation error keyed by the horario field.
        assertThat(graphql(alterar, mapOf("h" to null), cookie).at("/errors/0/extensions/validationError/horario").asText()).isNotEmpty
    }
}
