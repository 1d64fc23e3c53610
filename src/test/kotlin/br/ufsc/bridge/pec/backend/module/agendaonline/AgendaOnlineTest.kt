/*
 * Checks that, once the online agenda is activated and connected, saved online slots and a new
 * consultation booking reach AgendaOnlineStubServer, and that the booking is then marked as
 * synchronised. A second test checks that LotacaoOnlineFormQuery reads only the lotações it is
 * asked for. The first test keeps a fixed order: configure the agenda and the lotação's data,
 * activate, set the configuration values, connect, and only then send. Sending happens
 * asynchronously, so esperar polls the server's maps and the database until a condition holds.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.agendaonline.command.LotacaoOnlineFormQuery
import br.ufsc.bridge.pec.backend.module.agendaonline.service.ConexaoAgendaOnlineService
import br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.command.AtivacaoAgendaOnlineInsert
import br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.command.AtivacaoAgendaOnlineTesteConexao
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import stubserver.AgendaOnlineStubServer
import stubserver.StubServers
import java.time.LocalDate
import java.util.UUID

/**
 * The online agenda: once activated, the program connects to its server (the stand-in) and the bookings made in the
 * agenda reach it.
 */
class AgendaOnlineTest : PecHttpTest() {

    @Autowired
    private lateinit var configuracao: Configuracao

    @Autowired
    private lateinit var ativacaoInsert: AtivacaoAgendaOnlineInsert

    @Autowired
    private lateinit var conexao: ConexaoAgendaOnlineService

    @Autowired
    private lateinit var testeConexao: AtivacaoAgendaOnlineTesteConexao

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Autowired
    private lateinit var lotacaoOnlineFormQuery: LotacaoOnlineFormQuery

    /**
     * The single AgendaOnlineStubServer among the running StubServers; its lotacoes and
     * agendamentos maps show what it has received.
     */
    private val servidor = StubServers.servers.filterIsInstance<AgendaOnlineStubServer>().single()

    @Test
    fun `ativada, conecta ao servidor e envia a agenda online da lotacao e o agendamento feito na agenda`() {
        val p = loginProfissional()
        // All seven days are open 08:00–12:00, so tomorrow has slots whatever day of the week it
        // is.
        val dias = listOf("SEGUNDA", "TERCA", "QUARTA", "QUINTA", "SEXTA", "SABADO", "DOMINGO").map {
            mapOf("diaSemana" to it, "periodos" to listOf(mapOf("periodo" to "PRIMEIRO_PERIODO", "horarioInicial" to "08:00", "horarioFinal" to "12:00")))
        }
        graphqlOk(
            "mutation (\$input: ConfiguracaoAgendaLotacaoInput!) { salvarConfiguracaoAgendaLotacao(input: \$input) }",
            mapOf("input" to mapOf("lotacaoId" to p.lotacaoId, "configuracaoHorarioAgenda" to mapOf("configuracaoDiasSemana" to dias))),
            p.cookie,
        )
        // The unit's municipality, the professional's cns and the new citizen are all set in one
        // transaction before activation, so they are in place when the lotação is sent.
        val cidadao = transaction.execute {
            // the server knows a lotação by its unit's CNES and municipality and its professional's CNS
            dao.find(UnidadeSaude::class.java, p.unidadeSaudeId).endereco.municipio = dao.getReference(Localidade::class.java, 4205407L)
            dao.find(Profissional::class.java, p.profissionalId).cns = "700000000000102"
            val cidadao = Cidadao().apply { nome = "Cidadão online"; nomeFiltro = "cidadao online"; ativo = true }
            dao.persist(cidadao)
            prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id)
            cidadao.id
        }!!

        // the activation: the installation's key and counter-key kept, then the connection
        transaction.execute { ativacaoInsert.execute(true, p.profissionalId) }
        configuracao.set(Configuracao.uuidAgendamentoOnline, UUID.randomUUID().toString())
        configuracao.set(Configuracao.autorizacaoAgendamentoOnline, "contra-chave")
        try {
            conexao.connect()
            assertThat(testeConexao.execute().sucesso).isTrue

            // the lotação's online slots, once saved, are sent
            graphqlOk(
                "mutation (\$input: ConfiguracaoAgendaOnlineLotacaoInput!) { salvarConfiguracaoAgendaOnlineLotacao(inputDto: \$input) }",
                mapOf("input" to mapOf("lotacaoId" to p.lotacaoId, "configuracoesSemana" to listOf(
                    mapOf("diaSemana" to "SEGUNDA", "configuracoes" to listOf(mapOf("horario" to "08:00", "ativo" to true))),
                ))),
                p.cookie,
            )
            // Polls until the server holds the lotação under its id as text.
            esperar { servidor.lotacoes.containsKey(p.lotacaoId.toString()) }

            // Takes index 1 of tomorrow's slots, the second slot.
            val horario = graphqlOk(
                "{ horariosAgenda(input: {lotacaoId: ${p.lotacaoId}, dia: \"${LocalDate.now().plusDays(1)}\"}) { horario } }", cookie = p.cookie,
            ).at("/horariosAgenda/1/horario").asLong()
            val id = graphqlOk(
                "mutation (\$input: CriarAgendamentoConsultaInput!) { salvarAgendamentoConsulta(input: \$input) }",
                mapOf("input" to mapOf("lotacao" to p.lotacaoId, "cidadao" to cidadao, "horario" to horario)),
                p.cookie,
            ).path("salvarAgendamentoConsulta").asLong()
            // The server keys bookings by uuidAgendamento, so the value is read from the saved
            // Agendado.
            val uuid = dao.find(Agendado::class.java, id).uuidAgendamento
            esperar { servidor.agendamentos.containsKey(uuid) }
            // The booking that was sent carries the cns set on the professional earlier.
            assertThat(servidor.agendamentos[uuid]!!.path("cnsProfissional").asText()).isEqualTo("700000000000102")
            // the server's answer is kept
            esperar {
                dao.queryFactory().select(agendado.situacaoSincronizacao).from(agendado).where(agendado.id.eq(id))
                    .fetchOne() == SituacaoSincronizacaoAgendaOnlinePec.SINCRONIZADO
            }
        } finally {
            // Runs even when an assertion fails, so the authorization is overwritten and the
            // connection disabled before later tests start.
            configuracao.set(Configuracao.autorizacaoAgendamentoOnline, "")
            conexao.disable()
        }
    }

    @Test
    fun `o envio le so as lotacoes pedidas, nao as que ficam entre elas`() {
        // Three lotações, each of whose professionals gets a distinct 15-digit cns made from the
        // lotação id padded with zeros; for example, id 42 gives 000000000000042.
        val ids = List(3) { loginProfissional().also { p -> transaction.executeWithoutResult { dao.find(Profissional::class.java, p.profissionalId).cns = "%015d".format(p.lotacaoId) } }.lotacaoId }
        // Asks for the first and third lotações only, with batchSize 1; the flattened result must
        // be exactly those two, in that order, without the one between them.
        val lidas = transaction.execute { lotacaoOnlineFormQuery.execute(sortedSetOf(ids[0], ids[2]), batchSize = 1).flatten().map { it.idLotacaoPecOrigem }.toList() }!!
        assertThat(lidas).isEqualTo(listOf(ids[0], ids[2]))
    }

    /** Waits up to 10 s for what the server answers to the socket's messages. */
    private fun esperar(condicao: () -> Boolean) {
        // The deadline is 10 000 ms from now, and the condition is retried every 100 ms until
        // then.
        val limite = System.currentTimeMillis() + 10_000
        while (!condicao() && System.currentTimeMillis() < limite) Thread.sleep(100)
        // The condition is checked once more after the loop, so a timeout fails the assertion
        // instead of passing silently.
        assertThat(condicao()).isTrue
    }
}
