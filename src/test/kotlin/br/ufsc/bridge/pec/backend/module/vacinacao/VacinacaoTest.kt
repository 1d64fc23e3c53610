package br.ufsc.bridge.pec.backend.module.vacinacao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The vaccination calendar (data/vacinacao.sql: the hepatitis B scheme of the pregnant woman, D1 then D2 after 30 days)
 * and the citizen's vaccination records, behind the vaccination attendance's resources.
 */
class VacinacaoTest : PecHttpTest() {

    @Test
    fun `o esquema do calendário da gestante traz as doses do grupo, em ordem`() {
        val data = graphqlOk(
            """{ esquemaCalendarioVacinal(input: { sexo: FEMININO, grupoAlvo: GESTANTE, gestante: true, dataNascimento: "1995-04-02", dataAtendimento: 1700000000000 })
                 { idadeRecomendada imunobiologico { sigla } dose { sigla } faixaEtaria { id } } }""",
            cookie = loginProfissional().cookie,
        ).at("/esquemaCalendarioVacinal")

        assertThat(data.map { it.at("/imunobiologico/sigla").asText() + " " + it.at("/dose/sigla").asText() }).containsExactly("HB D1", "HB D2")
        assertThat(data[0].at("/idadeRecomendada").asText()).isEqualTo("Na gestação")
    }

    @Test
    fun `as regras vigentes dão estratégias, doses, faixa etária e a próxima dose a aprazar`() {
        val data = graphqlOk(
            """{ estrategiasVacinacao(input: { imunobiologicoId: 9, doseId: 1 }) { nome }
                 doses: doseImunobiologicoVacinacao(input: { imunobiologicoIds: [9], estrategiaId: 1, sexo: MASCULINO }) { content { sigla } pageInfo { totalElements } }
                 semRegras: doseImunobiologicoVacinacao(input: { semRegras: true, query: "d" }) { content { sigla } }
                 faixaEtariaVacinacao(input: { imunobiologicoId: 9, doseId: 1, estrategiaId: 1 }) { id }
                 proximaDoseAprazamentoAutomatico(input: { imunobiologicoId: 9, doseId: 1, estrategiaId: 1 }) { diasAprazamento proximaDoseSigla }
                 fim: proximaDoseAprazamentoAutomatico(input: { imunobiologicoId: 9, doseId: 2, estrategiaId: 1 }) { diasAprazamento }
                 regrasVacinaisValidasUltimaVersao(input: { imunobiologicoId: 9, estrategiaVacinacaoId: 1 }) { id idDoseImunobiologico } }""",
            cookie = loginProfissional().cookie,
        )

        assertThat(data.at("/estrategiasVacinacao").map { it.at("/nome").asText() }).containsExactly("Rotina")
        assertThat(data.at("/doses/content").map { it.at("/sigla").asText() }).containsExactly("D1", "D2")
        assertThat(data.at("/semRegras/content").map { it.at("/sigla").asText() }).containsExactly("D1", "D2", "DU")
        assertThat(data.at("/faixaEtariaVacinacao/0/id").asText()).isEqualTo("1")
        assertThat(data.at("/proximaDoseAprazamentoAutomatico/diasAprazamento").asInt()).isEqualTo(30)
        assertThat(data.at("/proximaDoseAprazamentoAutomatico/proximaDoseSigla").asText()).isEqualTo("D2")
        assertThat(data.at("/fim").isNull).isTrue
        assertThat(data.at("/regrasVacinaisValidasUltimaVersao").map { it.at("/idDoseImunobiologico").asText() }).containsExactly("1", "2")
    }

    @Test
    fun `as vias de administração vêm com os seus locais de aplicação`() {
        val data = graphqlOk(
            "{ todas: viaAdmLocalAplicacaoVacina { viaAdministracaoVacina { nome } locaisAplicacao { nome } } oral: viaAdmLocalAplicacaoVacina(input: { viaAdministracaoId: 2 }) { locaisAplicacao { nome } } }",
            cookie = loginProfissional().cookie,
        )

        assertThat(data.at("/todas").map { it.at("/viaAdministracaoVacina/nome").asText() + ":" + it.at("/locaisAplicacao").size() })
            .containsExactly("Intramuscular:2", "Oral:1")
        assertThat(data.at("/oral/0/locaisAplicacao/0/nome").asText()).isEqualTo("Boca")
    }

    @Test
    fun `os registros de um prontuário sem vacinas vêm vazios, sem vacina atrasada`() {
        val data = graphqlOk(
            """{ registrosAplicadosVacinacao(input: { prontuarioId: 987654321, cidadaoId: 987654321, cpf: "12345678909" }) { doseId }
                 registrosDoseVacinacao(input: { prontuarioId: 987654321, cidadaoId: 987654321, imunobiologicoId: 9, doseId: 1, cpf: "12345678909" }) { dose }
                 equivalentes: registrosDoseVacinacao(input: { prontuarioId: 987654321, cidadaoId: 987654321, imunobiologicoId: 86, doseId: 37, hasDoseEquivalenteOnly: true, cpf: "12345678909" }) { dose }
                 ultimasTresVacinasAplicadas(input: { prontuarioId: 987654321 }) { doseId }
                 ultimaVacinaAprazada(input: { prontuarioId: 987654321 }) { doseId }
                 hasVacinaAtrasada(input: { prontuarioId: 987654321 }) }""",
            cookie = loginProfissional().cookie,
        )

        assertThat(data.at("/registrosAplicadosVacinacao").size()).isZero
        assertThat(data.at("/registrosDoseVacinacao").size()).isZero
        assertThat(data.at("/equivalentes").size()).isZero
        assertThat(data.at("/ultimasTresVacinasAplicadas").size()).isZero
        assertThat(data.at("/ultimaVacinaAprazada").isNull).isTrue
        assertThat(data.at("/hasVacinaAtrasada").asBoolean()).isFalse
    }

    @Test
    fun `o calendário é recusado sem os recursos do atendimento de vacinação`() {
        val cookie = loginProfissional(recursos = listOf(Resources.agenda)).cookie

        assertThat(graphql("{ estrategiasVacinacao(input: {}) { nome } }", cookie = cookie).at("/errors/0/extensions/classification").asText())
            .isEqualTo("HttpForbidden")
    }
}
