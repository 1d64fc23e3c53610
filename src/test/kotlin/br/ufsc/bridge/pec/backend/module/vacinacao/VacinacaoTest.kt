/*
 * Tests the vaccination GraphQL queries over HTTP against the calendar and rule data in the
 * database. It covers the pregnant woman's calendar scheme, the rules for strategies, doses, age
 * ranges and automatic scheduling, administration routes, and the records read from a prontuário.
 * Record tests build their data through a helper. In one transaction it persists a citizen, an
 * attendance of the logged professional and the prontuário's vaccination, then one record per
 * requested dose. The two late-vaccine tests differ in the attendance end time and the records
 * given to that helper. The last test expects estrategiasVacinacao to be forbidden to a
 * professional holding only the agenda resource.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import br.ufsc.bridge.pec.model.vacinacao.DoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.EstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.RegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.TipoRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.time.Instant
import java.time.LocalDate
import java.util.Date

/**
 * The vaccination calendar (data/vacinacao.sql: the hepatitis B scheme of the pregnant woman, D1 then D2 after 30 days)
 * and the citizen's vaccination records, behind the vaccination attendance's resources.
 */
class VacinacaoTest : PecHttpTest() {

    /**
     * Used by the helper to get or create the citizen's prontuário.
     */
    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Test
    fun `o esquema do calendário da gestante traz as doses do grupo, em ordem`() {
        // The calendar input gives sex, target group, the pregnancy flag, birth date and the
        // attendance moment in epoch milliseconds.
        val data = graphqlOk(
            """{ esquemaCalendarioVacinal(input: { sexo: FEMININO, grupoAlvo: GESTANTE, gestante: true, dataNascimento: "1995-04-02", dataAtendimento: 1700000000000 })
                 { idadeRecomendada imunobiologico { sigla } dose { sigla } faixaEtaria { id } } }""",
            cookie = loginProfissional().cookie,
        ).at("/esquemaCalendarioVacinal")

        // Exactly the two doses of the group, in that order, each written as imunobiológico and
        // dose abbreviations.
        assertThat(data.map { it.at("/imunobiologico/sigla").asText() + " " + it.at("/dose/sigla").asText() }).containsExactly("HB D1", "HB D2")
        assertThat(data[0].at("/idadeRecomendada").asText()).isEqualTo("Na gestação")
    }

    @Test
    fun `as regras vigentes dão estratégias, doses, faixa etária e a próxima dose a aprazar`() {
        // One request with GraphQL aliases, so the same field can be asked twice with different
        // inputs.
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
        // semRegras leaves the rules aside and filters doses by the text d, so it also returns a
        // dose the rule-based query above leaves out.
        assertThat(data.at("/semRegras/content").map { it.at("/sigla").asText() }).containsExactly("D1", "D2", "DU")
        assertThat(data.at("/faixaEtariaVacinacao/0/id").asText()).isEqualTo("1")
        // After dose 1 the next dose is D2, scheduled 30 days later.
        assertThat(data.at("/proximaDoseAprazamentoAutomatico/diasAprazamento").asInt()).isEqualTo(30)
        assertThat(data.at("/proximaDoseAprazamentoAutomatico/proximaDoseSigla").asText()).isEqualTo("D2")
        // Dose 2 has no following dose, so the field comes back null.
        assertThat(data.at("/fim").isNull).isTrue
        // The latest valid rules for that imunobiológico and strategy cover doses 1 and 2.
        assertThat(data.at("/regrasVacinaisValidasUltimaVersao").map { it.at("/idDoseImunobiologico").asText() }).containsExactly("1", "2")
    }

    @Test
    fun `as vias de administração vêm com os seus locais de aplicação`() {
        val data = graphqlOk(
            "{ todas: viaAdmLocalAplicacaoVacina { viaAdministracaoVacina { nome } locaisAplicacao { nome } } oral: viaAdmLocalAplicacaoVacina(input: { viaAdministracaoId: 2 }) { locaisAplicacao { nome } } }",
            cookie = loginProfissional().cookie,
        )

        // Each route is reduced to its name plus its count of application sites, so both order and
        // counts are checked.
        assertThat(data.at("/todas").map { it.at("/viaAdministracaoVacina/nome").asText() + ":" + it.at("/locaisAplicacao").size() })
            .containsExactly("Intramuscular:2", "Oral:1")
        assertThat(data.at("/oral/0/locaisAplicacao/0/nome").asText()).isEqualTo("Boca")
    }

    @Test
    fun `os registros do prontuário dão as doses aplicadas, as aprazadas e a vacina atrasada`() {
        val p = loginProfissional()
        // A fresh CPF keeps these records apart from any other citizen's.
        val cpf = novoCpf()
        // Dose 1 gets an application and no scheduling, and dose 2 a scheduling and no
        // application; the attendance ends at the current moment.
        val (cidadaoId, prontuarioId) = vacinacaoRegistrada(p, cpf, Date(), Triple(1L, LocalDate.of(2024, 1, 5), null), Triple(2L, null, LocalDate.of(2024, 2, 5)))

        val data = graphqlOk(
            """{ registrosAplicadosVacinacao(input: { prontuarioId: $prontuarioId, cidadaoId: $cidadaoId, cpf: "$cpf" }) { doseSigla dataAplicacao dataAprazamento quantidadeAplicacoes }
                 registrosDoseVacinacao(input: { prontuarioId: $prontuarioId, cidadaoId: $cidadaoId, imunobiologicoId: 9, doseId: 1, cpf: "$cpf" }) { dose estrategiaVacinacao dataAplicacao profissional dataRegistro }
                 equivalentes: registrosDoseVacinacao(input: { prontuarioId: $prontuarioId, cidadaoId: $cidadaoId, imunobiologicoId: 9, doseId: 37, hasDoseEquivalenteOnly: true }) { dose }
                 ultimasTresVacinasAplicadas(input: { prontuarioId: $prontuarioId }) { doseSigla dataAplicacao }
                 ultimaVacinaAprazada(input: { prontuarioId: $prontuarioId }) { doseSigla dataAprazamento }
                 hasVacinaAtrasada(input: { prontuarioId: $prontuarioId }) }""",
            cookie = p.cookie,
        )

        // A missing date is read as the text null, so each entry shows which of the two dates it
        // holds.
        assertThat(data.at("/registrosAplicadosVacinacao").map { it.at("/doseSigla").asText() + " " + it.at("/dataAplicacao").asText() + " " + it.at("/dataAprazamento").asText() })
            .containsExactly("D1 2024-01-05 null", "D2 null 2024-02-05")
        // The applied dose 1 is counted once.
        assertThat(data.at("/registrosAplicadosVacinacao/0/quantidadeAplicacoes").asInt()).isEqualTo(1)
        assertThat(data.at("/registrosDoseVacinacao/0/dose").asText()).isEqualTo("1ª DOSE")
        assertThat(data.at("/registrosDoseVacinacao/0/estrategiaVacinacao").asText()).isEqualTo("Rotina")
        assertThat(data.at("/registrosDoseVacinacao/0/dataRegistro").isNumber).isTrue()
        // Only the single dose 1 record matches the imunobiológico and dose asked for.
        assertThat(data.at("/registrosDoseVacinacao").size()).isEqualTo(1)
        // Restricting to equivalent doses of dose 37 is expected to return nothing for these
        // records.
        assertThat(data.at("/equivalentes").size()).isZero
        assertThat(data.at("/ultimasTresVacinasAplicadas/0/dataAplicacao").asText()).isEqualTo("2024-01-05")
        assertThat(data.at("/ultimaVacinaAprazada/doseSigla").asText()).isEqualTo("D2")
        // The dose 2 scheduling lies in the past and that dose has no application, and the
        // prontuário is expected to report a late vaccine.
        assertThat(data.at("/hasVacinaAtrasada").asBoolean()).isTrue
    }

    @Test
    fun `a dose aplicada dias antes da data aprazada não fica atrasada`() {
        val p = loginProfissional()
        // D2 scheduled on 2024-01-05 for 2024-02-05, and applied on 2024-02-01
        val (_, prontuarioId) = vacinacaoRegistrada(p, novoCpf(), Date.from(Instant.parse("2024-01-05T15:00:00Z")),
            Triple(2L, LocalDate.of(2024, 2, 1), null), Triple(2L, null, LocalDate.of(2024, 2, 5)))

        // Unlike the previous test, dose 2 also has an application dated before its scheduled day,
        // so no late vaccine is expected.
        assertThat(graphqlOk("{ hasVacinaAtrasada(input: { prontuarioId: $prontuarioId }) }", cookie = p.cookie).at("/hasVacinaAtrasada").asBoolean()).isFalse
    }

    @Test
    fun `o calendário é recusado sem os recursos do atendimento de vacinação`() {
        // Only the agenda resource, none of the vaccination attendance ones.
        val cookie = loginProfissional(recursos = listOf(Resources.agenda)).cookie

        // The refusal comes back as a GraphQL error classified HttpForbidden.
        assertThat(graphql("{ estrategiasVacinacao(input: {}) { nome } }", cookie = cookie).at("/errors/0/extensions/classification").asText())
            .isEqualTo("HttpForbidden")
    }

    /**
     * A citizen with the CPF [cpf] and its prontuário's vaccination, from an attendance of [p] that ended at [fim], with
     * a record of imunobiológico 9 for each (dose, application, scheduling): an application when it has an application
     * date, else a scheduling. Gives the citizen's and the prontuário's ids.
     */
    private fun vacinacaoRegistrada(p: ProfissionalLogado, cpf: String, fim: Date, vararg registros: Triple<Long, LocalDate?, LocalDate?>) = transaction.execute {
        // ativo is set, and the CPF is the one the record queries also receive.
        val cidadao = Cidadao().apply { nome = "Vacinada"; nomeFiltro = "vacinada"; ativo = true; this.cpf = cpf }.also { dao.persist(it) }
        val prontuario = prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id)
        // The attendance belongs to the professional's lotação, is not cancelled and ends at fim.
        val atendProf = AtendimentoProfissional().apply {
            lotacao = dao.find(Lotacao::class.java, p.lotacaoId); dataHorarioFim = fim; stCancelado = false
        }.also { dao.persist(it) }
        // The vaccination links the prontuário to that attendance, and every record below hangs
        // from it.
        val vacinacao = Vacinacao().apply { this.prontuario = prontuario; this.atendProf = atendProf }.also { dao.persist(it) }
        // Each triple is dose id, application date and scheduling date; imunobiológico 9 and
        // strategy 1 are the same for all records.
        for ((dose, aplicacao, aprazamento) in registros) dao.persist(RegistroVacinacao().apply {
            this.vacinacao = vacinacao
            imunobiologico = dao.find(Imunobiologico::class.java, 9L)
            doseImunobiologico = dao.find(DoseImunobiologico::class.java, dose)
            estrategiaVacinacao = dao.find(EstrategiaVacinacao::class.java, 1L)
            // The record type id depends only on whether an application date is given, so a triple
            // with both dates is stored with the application type and a scheduling date.
            tipoRegistroVacinacao = dao.find(TipoRegistroVacinacao::class.java, if (aplicacao != null) 1L else 2L)
            dataAplicacao = aplicacao
            dataAprazamento = aprazamento
        })
        // Returned as a pair that callers destructure; the non-null assertion covers the nullable
        // result of execute.
        cidadao.id to prontuario.id
    }!!
}
