package br.ufsc.bridge.pec.backend.module.atendimento

import br.ufsc.bridge.pec.backend.PecHttpTest
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.time.Instant
import java.time.LocalDate

/**
 * The attendance list's jobs and the SINAN notifications of an attendance.
 */
class AtendimentoTest : PecHttpTest() {

    @Test
    fun `fichasNotificacao - ativas, pela idade em meses e pelo sexo quando a identidade não é informada`() {
        val medico = loginProfissional()
        val query = """query (${'$'}s: Sexo!, ${'$'}n: LocalDate, ${'$'}q: String) { fichasNotificacao(input: { cidadaoId: 1, dataAtendimento: "${Instant.now()}",
            isIdentidadeGeneroInformada: false, cidadaoSexo: ${'$'}s, cidadaoDataNascimento: ${'$'}n, query: ${'$'}q }) { content { nomeNotificacao } pageInfo { totalElements } } }"""
        fun nomes(sexo: String, nascimento: LocalDate, q: String? = null) =
            graphqlOk(query, mapOf("s" to sexo, "n" to nascimento.toString(), "q" to q), medico.cookie).at("/fichasNotificacao/content").map { it["nomeNotificacao"].asText() }

        val adulta = LocalDate.now().minusYears(30)
        assertThat(nomes("FEMININO", adulta)).containsExactly("Dengue", "Sífilis em gestante")
        assertThat(nomes("MASCULINO", adulta)).containsExactly("Dengue")
        assertThat(nomes("FEMININO", LocalDate.now().minusYears(5))).containsExactly("Dengue")
        assertThat(nomes("FEMININO", adulta, "SIFILIS")).containsExactly("Sífilis em gestante")
    }
}
