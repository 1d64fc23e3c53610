/*
 * Checks the prescription lookups over GraphQL: the application, unit, pharmaceutical-form and
 * CATMAT catalogues, the Hórus stock query, and a record's prescription history and medicine
 * lists. The last test creates a citizen, a record, a finished attendance and two prescriptions in
 * one transaction and returns their ids, which the query results are compared with. One
 * prescription ends in the future and one in the past, and that difference is what separates the
 * active list from the full one and makes a concluded treatment exist.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.receita.AplicacaoMedicamento
import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.horus.service.HorusService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * The prescription's lookups: the medicine catalogues of the shipped data, the Hórus stock lookup, and the prescribed
 * medicines of a record (made through the data layer, as the attendance's save isn't in the build).
 */
class PrescricaoMedicamentoTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Autowired
    private lateinit var horusService: HorusService

    @Test
    fun `catálogos de aplicação, unidade de medida, forma farmacêutica e medicamentos CATMAT`() {
        val medico = loginProfissional()
        val aplicacoes = graphqlOk("{ aplicacoesMedicamento(filter: {}) { content { nome } pageInfo { totalElements } } }", cookie = medico.cookie)
        // the most used first, then by name
        assertThat(aplicacoes.at("/aplicacoesMedicamento/content").map { it["nome"].asText() }).containsExactly("Oral", "Intramuscular", "Tópica")
        // only the units that RNDS knows; the text matches without accents
        val unidades = graphqlOk("{ unidadesMedida(filter: {}) { content { id } } }", cookie = medico.cookie)
        // Unit 5 is listed and unit 99 is not.
        assertThat(unidades.at("/unidadesMedida/content").map { it["id"].asLong() }).contains(5L).doesNotContain(99L)
        val capsula = graphqlOk("{ unidadesMedida(filter: { query: \"CAPSULA\" }) { content { nome } } }", cookie = medico.cookie)
        // CAPSULA without an accent matches Cápsula.
        assertThat(capsula.at("/unidadesMedida/content").map { it["nome"].asText() }).containsExactly("Cápsula")
        val formas = graphqlOk("{ formasFarmaceuticas(filter: { query: \"susp\" }) { content { nome } } }", cookie = medico.cookie)
        // Lower-case susp matches Suspensão oral, so case is ignored.
        assertThat(formas.at("/formasFarmaceuticas/content").map { it["nome"].asText() }).containsExactly("Suspensão oral")

        val catmat = graphqlOk(
            """{ medicamentosCatmat(filter: { query: "amoxi" }) { content { codigoCatMat tipoReceita
                medicamento { concentracao } unidadeFornecimento { nome } unidadeMedidaDose { nome } } } }""",
            cookie = medico.cookie,
        ).at("/medicamentosCatmat/content")
        // Both codes match amoxi, in this exact order.
        assertThat(catmat.map { it["codigoCatMat"].asText() }).containsExactly("BR0271155", "BR0271150")
        // toSet collapses the two prescription types into one, so both are ANTIMICROBIANO.
        assertThat(catmat.map { it["tipoReceita"].asText() }.toSet()).containsExactly("ANTIMICROBIANO")
        assertThat(catmat[0].at("/medicamento/concentracao").asText()).isEqualTo("50 mg/mL")
        assertThat(catmat[0].at("/unidadeMedidaDose/nome").asText()).isEqualTo("Mililitro")
        // The second medicine has no dose unit, and the field is null rather than missing.
        assertThat(catmat[1].at("/unidadeMedidaDose").isNull).isTrue

        // the three catalogues above ask for the prescription's CBO group as well: a receptionist's is refused
        val recepcionista = loginProfissional(cbo = "422105")
        // path returns a missing node, whose isEmpty is true, when there are no errors, so isFalse
        // means the errors array holds at least one entry.
        assertThat(graphql("{ formasFarmaceuticas(filter: {}) { content { nome } } }", cookie = recepcionista.cookie).path("errors").isEmpty).isFalse
    }

    @Test
    fun `consulta de estoque do Hórus sem unidades consultadas responde com o uuid, com uma é recusada`() {
        val medico = loginProfissional()
        val consulta = "{ consultaEstoqueHorus(filter: { principioAtivo: \"Amoxicilina\", codCatMat: \"BR0271150\", uuid: \"abc-123\" }) }"
        // With no units to consult, the uuid given in the filter is echoed back as the answer.
        assertThat(graphqlOk(consulta, cookie = medico.cookie).at("/consultaEstoqueHorus").asText()).isEqualTo("abc-123")
        // the Hórus server's client signs in with hidden credentials, which are not rebuilt
        horusService.adicionaUnidade(medico.unidadeSaudeId, loginProfissional().unidadeSaudeId)
        assertThat(graphql(consulta, cookie = medico.cookie).path("errors").isEmpty).isFalse
    }

    @Test
    fun `histórico de prescrições, medicamentos ativos e concluídos do prontuário`() {
        val medico = loginProfissional()
        // A single instant anchors every date, so the start and end offsets stay consistent with
        // each other.
        val hoje = Instant.now()
        val (prontuarioId, ids) = transaction.execute {
            val cidadao = Cidadao().apply { nome = "Cidadão com receita"; nomeFiltro = "cidadao com receita" }
            dao.persist(cidadao)
            val prontuarioId = prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
            // getReference ties the prescriptions to the finished attendance without loading it.
            val atendProf = dao.getReference(AtendimentoProfissional::class.java, consultaFinalizada(medico, prontuarioId))
            // Persists one prescription with application 1 and a start 10 days ago; the end date
            // is the only thing that differs.
            fun receita(medicamentoId: Long, fim: Instant?) = ReceitaMedicamento().also {
                it.atendimentoProfissional = atendProf
                it.medicamento = dao.getReference(Medicamento::class.java, medicamentoId)
                it.aplicacaoMedicamento = dao.getReference(AplicacaoMedicamento::class.java, 1L)
                it.dtInicioTratamento = Date.from(hoje.minus(10, ChronoUnit.DAYS))
                it.dtFimTratamento = fim?.let(Date::from)
                it.posologia = "1 comprimido"
                dao.persist(it)
            }
            // Medicine 1 ends in five days, so it stays active; medicine 2 ended two days ago, so
            // it is concluded.
            val ativa = receita(1, hoje.plus(5, ChronoUnit.DAYS))
            val concluida = receita(2, hoje.minus(2, ChronoUnit.DAYS))
            // The ids exist here because persist has assigned them inside the transaction.
            prontuarioId to listOf(atendProf.id, ativa.id, concluida.id)
        }!!
        // Destructures the list in the order it was built: attendance, active, concluded.
        val (atendProfId, ativaId, concluidaId) = ids

        val historico = graphqlOk(
            "{ historicoPrescricao(filter: { prontuarioId: $prontuarioId, query: \"amoxi\" }) { content { id receitaMedicamento { id } } } }",
            cookie = medico.cookie,
        ).at("/historicoPrescricao/content")
        // The history groups prescriptions under their attendance, so there is one entry holding
        // both of them.
        assertThat(historico.map { it["id"].asLong() }).containsExactly(atendProfId)
        assertThat(historico[0]["receitaMedicamento"].map { it["id"].asLong() }).containsExactlyInAnyOrder(ativaId, concluidaId)

        // format fills only the %s placeholder, leaving the GraphQL braces as they are.
        val lista = "{ listaMedicamento(filter: { prontuarioId: $prontuarioId, apenasMedicamentosAtivos: %s }) { content { id } } }"
        assertThat(graphqlOk(lista.format(false), cookie = medico.cookie).at("/listaMedicamento/content").map { it["id"].asLong() })
            .containsExactlyInAnyOrder(ativaId, concluidaId)
        assertThat(graphqlOk(lista.format(true), cookie = medico.cookie).at("/listaMedicamento/content").map { it["id"].asLong() })
            .containsExactly(ativaId)
        // the prescription's own fields: its medicine, way of application and attendance come through the loaders
        val ativa = graphqlOk(
            "{ listaMedicamento(filter: { prontuarioId: $prontuarioId, apenasMedicamentosAtivos: true }) { content { medicamento { id } aplicacaoMedicamento { nome } atendProf { id } receitaUsoContinuoGrupo { id } } } }",
            cookie = medico.cookie,
        ).at("/listaMedicamento/content/0")
        assertThat(ativa.at("/medicamento/id").asLong()).isEqualTo(1L)
        assertThat(ativa.at("/aplicacaoMedicamento/nome").asText()).isEqualTo("Oral")
        assertThat(ativa.at("/atendProf/id").asLong()).isEqualTo(atendProfId)
        // No continuous-use group was set, so the field is null.
        assertThat(ativa.at("/receitaUsoContinuoGrupo").isNull).isTrue
        // The prescription that ended two days ago makes a concluded treatment exist.
        assertThat(graphqlOk("{ possuiTratamentoConcluido(filter: { prontuarioId: $prontuarioId }) }", cookie = medico.cookie).at("/possuiTratamentoConcluido").asBoolean())
            .isTrue

        // the record's medicines need the attendance or the record's viewing
        val semProntuario = loginProfissional(recursos = listOf(Resources.agenda))
        assertThat(graphql(lista.format(false), cookie = semProntuario.cookie).path("errors").isEmpty).isFalse
    }
}
