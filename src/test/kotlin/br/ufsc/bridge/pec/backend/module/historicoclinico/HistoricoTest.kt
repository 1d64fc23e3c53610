package br.ufsc.bridge.pec.backend.module.historicoclinico

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.StatusAtendimentoProfissional
import br.gov.bradebex.esus.model.res.TipoAtendimentoProfissional
import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetiva
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaCidadaoParticipante
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaParticipante
import br.ufsc.bridge.pec.model.relatorio.FatoAvaliacaoElegibilidade
import br.ufsc.bridge.pec.model.relatorio.FatoProcedAtend
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendimentoDomiciliar
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendimentoOdonto
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.FatoCuidadoCompartilhado
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.time.Instant
import java.time.LocalDate
import java.util.Date
import java.util.UUID
import kotlin.random.Random

/**
 * The citizen's clinical history: its listing (records of the PEC and collective activities), the record types, the
 * medicines, and the detail of a record of the PEC (by attendance id) or of a processed ficha (by uuid and CNS).
 */
class HistoricoTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    /** A citizen with a finished consultation by [prof] and a sent collective activity he took part in: their ids. */
    private fun cidadaoAtendido(prof: ProfissionalLogado): List<Long> = transaction.execute {
        val cidadao = Cidadao().apply { nome = "Cidadão do histórico"; nomeFiltro = "cidadao do historico" }
        dao.persist(cidadao)
        val atendimento = Atendimento().apply {
            prontuario = prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id)
            unidadeSaude = dao.getReference(UnidadeSaude::class.java, prof.unidadeSaudeId)
            dataHorarioInicio = Date()
        }
        dao.persist(atendimento)
        val consulta = AtendimentoProfissional().also {
            it.atendimento = atendimento
            it.lotacao = dao.getReference(Lotacao::class.java, prof.lotacaoId)
            it.tipoAtendimentoProfissional = dao.getReference(TipoAtendimentoProfissional::class.java, TipoAtendimentoProfissionalEnum.CONSULTA.id)
            it.statusAtendimentoProfissional =
                dao.getReference(StatusAtendimentoProfissional::class.java, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id)
            it.iniciadoEm = Instant.now()
            it.dataHorarioFim = Date()
            dao.persist(it)
        }
        val atividade = AtividadeColetiva().apply {
            uuid = UUID.randomUUID().toString()
            dataAtividade = LocalDate.now()
            registroEnviado = true
            lotacaoResponsavel = dao.getReference(Lotacao::class.java, prof.lotacaoId)
            dao.persist(this)
        }
        dao.persist(AtividadeColetivaCidadaoParticipante().also { it.atividadeColetiva = atividade; it.cidadao = cidadao })
        listOf(cidadao.id, consulta.id, atividade.id)
    }!!

    @Test
    fun `historico junta a consulta finalizada e a atividade coletiva do cidadão`() {
        val prof = loginProfissional()
        val (cidadaoId, consultaId, atividadeId) = cidadaoAtendido(prof)

        val query = """query (${'$'}c: ID!) { historico(input: { cidadaoId: ${'$'}c, somenteMeusRegistros: false, filtrosAvancados: {},
            sortDirection: DESC }) { content { idAtendRecente idAtividadeColetiva } pageInfo { totalElements } } }"""
        val historico = graphqlOk(query, mapOf("c" to cidadaoId), prof.cookie).at("/historico")

        assertThat(historico.at("/pageInfo/totalElements").asInt()).isEqualTo(2)
        assertThat(historico.at("/content").map { it["idAtendRecente"].asLong() }).contains(consultaId)
        assertThat(historico.at("/content").map { it["idAtividadeColetiva"].asLong() }).contains(atividadeId)
    }

    @Test
    fun `tipoRegistroHistorico, medicamentos e disponibilidadeDadosClinicosHistorico`() {
        val prof = loginProfissional()
        transaction.execute { dao.persist(Medicamento().apply { id = Random.nextLong(1_000_000, 9_000_000); principioAtivo = "Dipirona histórica"; principioAtivoFiltro = "dipirona historica" }) }

        val data = graphqlOk(
            """{ tipoRegistroHistorico(input: { query: "vacina" }) medicamentos(filter: { query: "dipirona hist" }) { content { principioAtivo } }
                disponibilidadeDadosClinicosHistorico { statusProcessamento } }""",
            cookie = prof.cookie,
        )

        assertThat(data.at("/tipoRegistroHistorico").map { it.asText() }).containsExactly("VACINACAO")
        assertThat(data.at("/medicamentos/content").map { it["principioAtivo"].asText() }).containsExactly("Dipirona histórica")
        assertThat(data.at("/disponibilidadeDadosClinicosHistorico/statusProcessamento").isBoolean).isTrue
    }

    @Test
    fun `detalhe de um registro do PEC pelo atendimento`() {
        val prof = loginProfissional()
        val consultaId = cidadaoAtendido(prof)[1]

        val data = graphqlOk(
            """query (${'$'}i: ID!) { historicoAtendimentoPec(input: { idAtend: ${'$'}i, isOrigemPec: true }) { id }
                historicoVacinacaoPec(input: { idAtend: ${'$'}i, isOrigemPec: true }) { id } }""",
            mapOf("i" to consultaId), prof.cookie,
        )

        assertThat(data.at("/historicoAtendimentoPec/id").asLong()).isEqualTo(consultaId)
        assertThat(data.at("/historicoVacinacaoPec").isNull).isTrue
    }

    @Test
    fun `detalhe de uma ficha processada pelo uuid e pelo CNS do cidadão`() {
        val prof = loginProfissional()
        val uuid = UUID.randomUUID().toString()
        val cns = "7${Random.nextLong(10_000_000_000_000, 99_999_999_999_999)}"
        fun id() = Random.nextLong(1_000_000_000, 9_000_000_000)
        transaction.execute {
            listOf(
                FatoAtendimentoIndividual().apply { id = id(); nuUuidFicha = uuid; nuCNS = cns },
                FatoAtendimentoOdonto().apply { id = id(); nuUuidFicha = uuid; nuCns = cns },
                FatoAtendimentoDomiciliar().apply { id = id(); nuUuidFicha = uuid; cnsCidadao = cns },
                FatoVisitaDomiciliar().apply { id = id(); nuUuidFicha = uuid; cnsCidadao = cns },
                FatoProcedAtend().apply { id = id(); nuUuidFicha = uuid; nuCnsCidadao = cns },
                FatoAtividadeColetivaParticipante().apply { id = id(); nuUuidFicha = uuid; nuCnsParticipante = cns },
                FatoAvaliacaoElegibilidade().apply { id = id(); nuUuidFicha = uuid },
                FatoVacinacao().apply { id = id(); uuidFicha = uuid; this.cns = cns },
                FatoCuidadoCompartilhado().apply { id = id(); nuUuidCuidado = uuid },
            ).forEach { dao.persist(it) }
        }
        val campos = listOf(
            "historicoAtendimentoIndividualDw", "historicoAtendimentoOdontoDw", "historicoAtendimentoDomiciliar", "historicoVisitaDomiciliar",
            "historicoProcedimentoDw", "historicoAtividadeColetiva", "historicoElegibilidadeDetail", "historicoVacinacaoDw",
            "historicoCuidadoCompartilhadoDw",
        )
        val entrada = """input: { uuidRegistro: ${'$'}u, cpfOuCnsCidadao: ${'$'}c, isOrigemPec: false }"""

        val data = graphqlOk(
            "query (${'$'}u: String, ${'$'}c: String) { ${campos.joinToString(" ") { "$it($entrada) { id }" }} " +
                "historicoConsumoAlimentarDetail($entrada) { id } historicoZikaDetail($entrada) { outrosExames { id } } }",
            mapOf("u" to uuid, "c" to cns), prof.cookie,
        )
        val deOutroCidadao = graphqlOk(
            "query (${'$'}u: String, ${'$'}c: String) { historicoAtendimentoIndividualDw($entrada) { id } }",
            mapOf("u" to uuid, "c" to "700000000000000"), prof.cookie,
        )

        campos.forEach { assertThat(data.at("/$it/id").isMissingNode).withFailMessage(it).isFalse }
        assertThat(data.at("/historicoConsumoAlimentarDetail").isNull).isTrue
        assertThat(data.at("/historicoZikaDetail").isNull).isTrue
        assertThat(deOutroCidadao.at("/historicoAtendimentoIndividualDw").isNull).isTrue
    }

    @Test
    fun `o histórico é recusado sem o recurso de visualizar prontuário, e o detalhe do PEC pede o atendimento`() {
        val semRecurso = loginProfissional(recursos = listOf(Resources.gestaoCadastro.acompanhamentoTerritorio))
        val prof = loginProfissional()

        val recusado = graphql("{ tipoRegistroHistorico(input: {}) }", cookie = semRecurso.cookie)
        val semId = graphql("{ historicoAtendimentoPec(input: { isOrigemPec: true }) { id } }", cookie = prof.cookie)

        assertThat(recusado.path("errors").isEmpty).isFalse
        assertThat(semId.path("errors").isEmpty).isFalse
    }
}
