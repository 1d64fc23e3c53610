/*
 * Checks the professional-attendance queries against attendances built straight in the database
 * instead of through the save mutation. cidadao persists a citizen and loads or creates its
 * record. atender persists an Atendimento and one AtendimentoProfissional with a chosen type,
 * status and start instant, and returns the professional attendance so its ids can go into
 * queries. Both helpers run in their own transactions. The tests then call the GraphQL API as
 * logged-in professionals and compare ids, counts and codes. Several tests patch entities in later
 * transactions to reach states that atender leaves unset, such as a pending observation or a
 * linked food-consumption marker.
 */
package br.ufsc.bridge.pec.backend.module.atendimento

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.StatusAtendimentoProfissional
import br.gov.bradebex.esus.model.res.TipoAtendimentoProfissional
import br.gov.bradebex.esus.model.res.consumoAlimentar.MarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.RespostaMarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.RlRespostaMcaOpcaoMca
import br.ufsc.bridge.pec.model.cds.OpcaoTipoPergunta
import br.ufsc.bridge.pec.model.cds.QstPergunta
import br.ufsc.bridge.pec.model.cds.QstQuestionario
import br.gov.bradebex.esus.model.res.mchat.Mchat
import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoPlanoCuidado
import br.gov.bradebex.esus.model.res.observacao.AtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.StatusAtendimento
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.odontograma.Odontograma
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * The professional attendances of the unit and of a citizen, the observation's care plans and the dental records,
 * on attendances made through the data layer (the attendance queue's part isn't in the build).
 */
class AtendimentoProfissionalTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    /**
     * Carries the citizen id together with the record id, because some queries filter by citizen
     * and others by record.
     */
    data class Cidadao1(val id: Long, val prontuarioId: Long)

    private fun cidadao(): Cidadao1 = transaction.execute {
        val cidadao = Cidadao().apply { nome = "Cidadão atendido"; nomeFiltro = "cidadao atendido" }
        dao.persist(cidadao)
        /**
         * The record is loaded or created in the same transaction as the citizen persisted just
         * above, so the pair always refers to one citizen.
         */
        Cidadao1(cidadao.id, prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id)
    }!!

    /**
     * Persists an attendance and its single professional attendance in one transaction, both
     * starting at inicio. The professional one always ends 600 seconds (ten minutes) later.
     * Record, unit, lotação, type and status are attached by id through getReference, since only
     * ids are at hand.
     */
    private fun atender(
        prof: ProfissionalLogado,
        prontuarioId: Long,
        tipo: TipoAtendimentoProfissionalEnum,
        status: StatusAtendimentoProfissionalDbEnum,
        inicio: Instant,
    ): AtendimentoProfissional = transaction.execute {
        val atendimento = Atendimento().apply {
            prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
            // The unit comes from the logged-in professional, so an attendance made for another
            // login belongs to that login's unit.
            unidadeSaude = dao.getReference(UnidadeSaude::class.java, prof.unidadeSaudeId)
            dataHorarioInicio = Date.from(inicio)
        }
        // The attendance is persisted first because the professional attendance references it.
        dao.persist(atendimento)
        AtendimentoProfissional().also {
            it.atendimento = atendimento
            it.lotacao = dao.getReference(Lotacao::class.java, prof.lotacaoId)
            it.tipoAtendimentoProfissional = dao.getReference(TipoAtendimentoProfissional::class.java, tipo.id)
            it.statusAtendimentoProfissional = dao.getReference(StatusAtendimentoProfissional::class.java, status.id)
            // iniciadoEm (an Instant) and dataHorarioInicio (a Date) are both set from the same
            // instant, so queries by either field see the same start.
            it.iniciadoEm = inicio
            it.dataHorarioInicio = Date.from(inicio)
            it.dataHorarioFim = Date.from(inicio.plusSeconds(600))
            dao.persist(it)
        }
    }!!

    @Test
    fun `atendimentos da unidade, por id, a escuta do dia e o último do cidadão`() {
        val medico = loginProfissional()
        // A second login, whose attendance must stay out of the first professional's listing.
        val outraUnidade = loginProfissional()
        val cidadao = cidadao()
        val ontem = Instant.now().minus(1, ChronoUnit.DAYS)
        // Four attendances on one record: a finished consultation yesterday, a finished initial
        // listening now, an unfinished consultation now, and the other login's finished
        // consultation yesterday.
        val consulta = atender(medico, cidadao.prontuarioId, TipoAtendimentoProfissionalEnum.CONSULTA, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO, ontem)
        val escuta = atender(medico, cidadao.prontuarioId, TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO, Instant.now())
        atender(medico, cidadao.prontuarioId, TipoAtendimentoProfissionalEnum.CONSULTA, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_NAO_FINALIZADO, Instant.now())
        atender(outraUnidade, cidadao.prontuarioId, TipoAtendimentoProfissionalEnum.CONSULTA, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO, ontem)

        // ${'$'} puts a literal dollar sign into the Kotlin string, so the GraphQL variables read
        // $c and $s.
        val lista = """query (${'$'}c: ID, ${'$'}s: StatusAtendimentoProfissionalDbEnum) { atendimentosProfissional(input: { cidadao: ${'$'}c, status: ${'$'}s }) { content { id } pageInfo { totalElements } } }"""
        // Without a status filter the count is 3 of the 4 attendances: the other login's
        // consultation is left out.
        assertThat(graphqlOk(lista, mapOf("c" to cidadao.id), medico.cookie).at("/atendimentosProfissional/pageInfo/totalElements").asInt()).isEqualTo(3)
        val finalizados = graphqlOk(lista, mapOf("c" to cidadao.id, "s" to "ATENDIMENTO_FINALIZADO"), medico.cookie)
        // Filtering by ATENDIMENTO_FINALIZADO drops the unfinished consultation and leaves the
        // consultation and the listening.
        assertThat(finalizados.at("/atendimentosProfissional/content").map { it["id"].asLong() }).containsExactlyInAnyOrder(consulta.id, escuta.id)

        assertThat(graphqlOk("{ atendimentoIndividual(id: ${consulta.id}) { id } }", cookie = medico.cookie).at("/atendimentoIndividual/id").asLong()).isEqualTo(consulta.id)
        val hoje = LocalDate.now(ZoneId.systemDefault())
        val escutaQuery = """query (${'$'}a: ID!, ${'$'}d: LocalDate!) { escutaOrPreAtendimentoOfAtendimento(input: { atendimentoId: ${'$'}a, dataAtendimentoProfissional: ${'$'}d }) }"""
        // Asked for today, the query returns the listening's id; asked for yesterday, it returns
        // null, because the listening started now.
        assertThat(graphqlOk(escutaQuery, mapOf("a" to escuta.atendimento.id, "d" to hoje.toString()), medico.cookie).at("/escutaOrPreAtendimentoOfAtendimento").asLong()).isEqualTo(escuta.id)
        assertThat(graphqlOk(escutaQuery, mapOf("a" to escuta.atendimento.id, "d" to hoje.minusDays(1).toString()), medico.cookie).at("/escutaOrPreAtendimentoOfAtendimento").isNull).isTrue

        val ultimo = """query (${'$'}c: ID!, ${'$'}e: Boolean!) { ultimoAtendimentoProfissionalCidadao(input: { cidadaoId: ${'$'}c, onlyAtendimentosEvoluemProntuario: ${'$'}e }) { id } }"""
        // With e false the answer is the listening, even though the unfinished consultation was
        // created after it.
        assertThat(graphqlOk(ultimo, mapOf("c" to cidadao.id, "e" to false), medico.cookie).at("/ultimoAtendimentoProfissionalCidadao/id").asLong()).isEqualTo(escuta.id)
        // the initial listening doesn't write the record's evolution
        assertThat(graphqlOk(ultimo, mapOf("c" to cidadao.id, "e" to true), medico.cookie).at("/ultimoAtendimentoProfissionalCidadao/id").asLong()).isNotEqualTo(escuta.id)
    }

    @Test
    fun `atendimentosProfissional recusado sem o recurso da lista de atendimento`() {
        // This login holds only the visualizarProntuario resource.
        val semRecurso = loginProfissional(recursos = listOf(Resources.visualizarProntuario))
        // graphql is used rather than graphqlOk because this response is expected to carry errors.
        val resposta = graphql("{ atendimentosProfissional(input: {}) { content { id } } }", cookie = semRecurso.cookie)
        assertThat(resposta.path("errors").isEmpty).isFalse
    }

    @Test
    fun `planos de cuidado da observação na ordem em que foram escritos`() {
        val medico = loginProfissional()
        val atendProf = atender(medico, cidadao().prontuarioId, TipoAtendimentoProfissionalEnum.OBSERVACAO, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO, Instant.now())
        transaction.execute {
            val observacao = AtendProfissionalObservacao().apply { atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendProf.id) }
            dao.persist(observacao)
            // Each care plan's dataDescricao is offset by its index in seconds (now, then now + 1
            // s), so the order asserted below follows the writing times.
            listOf("repouso", "reavaliar em 2h").forEachIndexed { i, texto ->
                dao.persist(AtendObservacaoPlanoCuidado().apply {
                    atendProfissionalObservacao = observacao
                    descricao = texto
                    dataDescricao = Instant.now().plusSeconds(i.toLong())
                })
            }
        }
        val planos = graphqlOk("{ planosDeCuidado(atendProfId: ${atendProf.id}) { descricao } }", cookie = medico.cookie)
        assertThat(planos.at("/planosDeCuidado").map { it["descricao"].asText() }).containsExactly("repouso", "reavaliar em 2h")
    }

    @Test
    fun `registros odontológicos do prontuário e a data do último atendimento odontológico`() {
        val dentista = loginProfissional(cbo = "223208")
        val cidadao = cidadao()
        val atendProf = atender(dentista, cidadao.prontuarioId, TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO, Instant.now())
        val odontogramaId = transaction.execute {
            val odonto = AtendimentoProfissionalOdonto().apply { atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendProf.id) }
            dao.persist(odonto)
            // The dental attendance, its AtendimentoProfissionalOdonto and the odontogram are
            // chained in one transaction; only the odontogram id is kept for the queries.
            Odontograma().apply { atendimentoProfissionalOdonto = odonto }.also { dao.persist(it) }.id
        }!!

        val odontogramas = graphqlOk("{ odontogramas(input: { prontuarioId: ${cidadao.prontuarioId} }) { content { id } } }", cookie = dentista.cookie)
        assertThat(odontogramas.at("/odontogramas/content").map { it["id"].asLong() }).containsExactly(odontogramaId)
        assertThat(graphqlOk("{ odontograma(id: $odontogramaId) { id } }", cookie = dentista.cookie).at("/odontograma/id").asLong()).isEqualTo(odontogramaId)
        // No periogram is persisted, so the complete periograms list comes back empty.
        assertThat(graphqlOk("{ periogramasCompleto(input: { prontuarioId: ${cidadao.prontuarioId} }) { id } }", cookie = dentista.cookie).at("/periogramasCompleto").size()).isZero

        // %s takes dataInicio; the same query text is reused for two start dates.
        val data = """{ dataUltimoAtendimentoOdontologico(input: { cidadaoId: ${cidadao.id}, prontuarioId: ${cidadao.prontuarioId}, dataInicio: "%s" }) }"""
        val hoje = LocalDate.now(ZoneId.systemDefault())
        val medico = loginProfissional()
        // A start one month ago covers the dental attendance made today, so today's date comes
        // back; a start tomorrow covers none, so the result is null.
        assertThat(graphqlOk(data.format(hoje.minusMonths(1)), cookie = medico.cookie).at("/dataUltimoAtendimentoOdontologico").asText()).isEqualTo(hoje.toString())
        assertThat(graphqlOk(data.format(hoje.plusDays(1)), cookie = medico.cookie).at("/dataUltimoAtendimentoOdontologico").isNull).isTrue
        // the dental records are for the dentists' CBOs
        assertThat(graphql("{ odontograma(id: $odontogramaId) { id } }", cookie = medico.cookie).path("errors").isEmpty).isFalse
    }

    @Test
    fun `puericultura - avaliação do desenvolvimento até a idade da criança, M-CHAT e o registro da avaliação`() {
        val medico = loginProfissional()
        val nascimento = LocalDate.now().minusDays(40)
        val cidadao = cidadao()
        // cidadao() leaves the birth date unset, so it is set here to 40 days ago, before the
        // attendance is made.
        transaction.execute { dao.find(Cidadao::class.java, cidadao.id).dataNascimento = Date.from(nascimento.atStartOfDay(ZoneId.systemDefault()).toInstant()) }
        val atendProf = atender(medico, cidadao.prontuarioId, TipoAtendimentoProfissionalEnum.PUERICULTURA, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO, Instant.now())
        val mchat = transaction.execute {
            // isMchatRf false makes this an M-CHAT-R record, so ultimoMChatR finds it and
            // ultimoMChatRf stays null.
            Mchat().apply { atendimentoProfissional = atendProf; prontuario = dao.getReference(Prontuario::class.java, cidadao.prontuarioId); pontuacao = 2; isMchatRf = false }
                .also { dao.persist(it) }.id
        }!!
        val p = cidadao.prontuarioId

        val marcos = graphqlOk("""{ marcosDesenvolvimento(input: { prontuarioId: $p, dataReferencia: "${LocalDate.now()}" }) { id status faixaEtariaEnum } }""", cookie = medico.cookie)
        // With the child 40 days old on today's reference date, exactly the PRIMEIROS_15_DIAS and
        // MES_1 age ranges come back, in that order.
        assertThat(marcos.at("/marcosDesenvolvimento").map { it["faixaEtariaEnum"].asText() }).containsExactly("PRIMEIROS_15_DIAS", "MES_1")
        val avaliacao = graphqlOk("{ fatoresRisco(prontuarioId: $p) { descricao status } alteracoesFenotipicas(prontuarioId: $p) { id } hasPuericultura(prontuarioId: $p) }", cookie = medico.cookie)
        assertThat(avaliacao.at("/fatoresRisco").map { it["status"].asText() }).hasSize(3).containsOnly("NAO_AVALIADO")
        assertThat(avaliacao.at("/alteracoesFenotipicas").size()).isEqualTo(2)
        // hasPuericultura is false even though a PUERICULTURA professional attendance exists on
        // this record.
        assertThat(avaliacao.at("/hasPuericultura").asBoolean()).isFalse

        val mchats = graphqlOk("{ ultimoMChatR(prontuarioId: $p) { id pontuacao } ultimoMChatRf(prontuarioId: $p) { id } registrosMChat(prontuarioId: $p) { id } }", cookie = medico.cookie)
        assertThat(mchats.at("/ultimoMChatR/id").asLong()).isEqualTo(mchat)
        assertThat(mchats.at("/ultimoMChatRf").isNull).isTrue
        assertThat(mchats.at("/registrosMChat").size()).isEqualTo(1)

        // This query takes no record id.
        val registro = graphqlOk("{ registroAvaliacaoPuericultura { ciap { codigo } cid10 { codigo } } }", cookie = medico.cookie)
        assertThat(registro.at("/registroAvaliacaoPuericultura/ciap/codigo").asText()).isEqualTo("A98")
        assertThat(registro.at("/registroAvaliacaoPuericultura/cid10/codigo").asText()).isEqualTo("Z001")
    }

    @Test
    fun `marcadorConsumoAlimentar por id, com a categoria e as respostas, nulo quando não há`() {
        val medico = loginProfissional()
        val id = transaction.execute {
            // Find-or-create on fixed ids lets the test run whether or not these questionnaire,
            // question and option rows already exist. The expected names asserted below are read
            // from these ids.
            val questionario = dao.find(QstQuestionario::class.java, 3L) ?: QstQuestionario().apply { id = 3L }.also { dao.persist(it) }
            val pergunta = dao.find(QstPergunta::class.java, 1L) ?: QstPergunta().apply { id = 1L; this.questionario = questionario }.also { dao.persist(it) }
            val opcao = dao.find(OpcaoTipoPergunta::class.java, 4L) ?: OpcaoTipoPergunta().apply { id = 4L }.also { dao.persist(it) }
            val marcador = MarcadorConsumoAlimentar().apply { this.questionario = questionario }.also { dao.persist(it) }
            val resposta = RespostaMarcadorConsumoAlimentar().apply { marcadorConsumoAlimentar = marcador; this.pergunta = pergunta }.also { dao.persist(it) }
            dao.persist(RlRespostaMcaOpcaoMca().apply { respostaMarcadorConsumoAlimentar = resposta; this.opcao = opcao })
            marcador.id
        }!!
        val marcador = graphqlOk("{ marcadorConsumoAlimentar(id: $id) { id categoria respostas { pergunta opcoesSelecionadas } } }", cookie = medico.cookie).at("/marcadorConsumoAlimentar")
        assertThat(marcador["id"].asLong()).isEqualTo(id)
        assertThat(marcador["categoria"].asText()).isEqualTo("MAIOR_DOIS_ANOS")
        assertThat(marcador.at("/respostas/0/pergunta").asText()).isEqualTo("QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA")
        assertThat(marcador.at("/respostas/0/opcoesSelecionadas").map { it.asText() }).containsExactly("CAFE_DA_MANHA")
        // An unknown id yields null data rather than an error, since graphqlOk is used.
        assertThat(graphqlOk("{ marcadorConsumoAlimentar(id: -1) { id } }", cookie = medico.cookie).at("/marcadorConsumoAlimentar").isNull).isTrue
    }

    @Test
    fun `ultimoAtendimentoProfissionalComMCAByProntuarioId - o último atendimento com marcadores de consumo alimentar`() {
        val medico = loginProfissional()
        val cidadao = cidadao()
        val ontem = Instant.now().minus(1, ChronoUnit.DAYS)
        // Two PUERICULTURA attendances, started two days ago and yesterday, will get markers; a
        // consultation started now will not.
        val comMarcador = listOf(ontem.minus(1, ChronoUnit.DAYS), ontem).map { inicio ->
            atender(medico, cidadao.prontuarioId, TipoAtendimentoProfissionalEnum.PUERICULTURA, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO, inicio)
        }
        val semMarcador = atender(medico, cidadao.prontuarioId, TipoAtendimentoProfissionalEnum.CONSULTA, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO, Instant.now())
        transaction.executeWithoutResult {
            (comMarcador + semMarcador).forEach { atendProf ->
                val atendimentoProfissional = dao.find(AtendimentoProfissional::class.java, atendProf.id)
                // atender never sets the attendance's back link to its professional attendance, so
                // it is set here for all three.
                dao.find(Atendimento::class.java, atendProf.atendimento.id).atendimentoProfissional = atendimentoProfissional
                if (atendProf != semMarcador) atendimentoProfissional.marcadorConsumoAlimentar = MarcadorConsumoAlimentar().also { dao.persist(it) }
            }
        }
        val query = "{ ultimoAtendimentoProfissionalComMCAByProntuarioId(prontuarioId: %d) { id } }"
        // The answer is yesterday's marked attendance: it is newer than the other marked one, and
        // the unmarked consultation started later but is skipped.
        assertThat(graphqlOk(query.format(cidadao.prontuarioId), cookie = medico.cookie).at("/ultimoAtendimentoProfissionalComMCAByProntuarioId/id").asLong()).isEqualTo(comMarcador[1].id)
        // A fresh citizen's record has no attendance with markers, so the result is null.
        assertThat(graphqlOk(query.format(cidadao().prontuarioId), cookie = medico.cookie).at("/ultimoAtendimentoProfissionalComMCAByProntuarioId").isNull).isTrue
    }

    @Test
    fun `tornarLotacaoAtualResponsavelAtendimentoObservacao - assume a observação uma vez, e só de observação`() {
        val medico = loginProfissional()
        val enfermeira = loginProfissional(cbo = "223505")
        val prontuarioId = cidadao().prontuarioId
        // An observation attendance to take over, and a plain consultation on the same record that
        // must be refused.
        val iniciador = atender(medico, prontuarioId, TipoAtendimentoProfissionalEnum.OBSERVACAO, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO, Instant.now())
        val consulta = atender(medico, prontuarioId, TipoAtendimentoProfissionalEnum.CONSULTA, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO, Instant.now())
        transaction.execute {
            // The attendance is put in AGUARDANDO_OBSERVACAO, and an observation, its professional
            // observation and one care plan are attached, as the mutation and planosDeCuidado
            // need.
            dao.find(Atendimento::class.java, iniciador.atendimento.id).statusAtendimento = dao.getReference(StatusAtendimento::class.java, StatusAtendimentoDbEnum.AGUARDANDO_OBSERVACAO.id)
            val observacao = AtendimentoObservacao().apply { atendimentoProfissionalIniciador = iniciador }.also { dao.persist(it) }
            val atendProfObservacao = AtendProfissionalObservacao().apply { atendimentoObservacao = observacao; atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, iniciador.id) }
            dao.persist(atendProfObservacao)
            dao.persist(AtendObservacaoPlanoCuidado().apply { this.atendProfissionalObservacao = atendProfObservacao; descricao = "repouso" })
        }
        // the medico's lotação is in another unit: only the nurse's own unit may take it over
        transaction.execute { dao.find(Atendimento::class.java, iniciador.atendimento.id).unidadeSaude = dao.getReference(UnidadeSaude::class.java, enfermeira.unidadeSaudeId) }
        val mutation = "mutation (${'$'}a: ID!) { tornarLotacaoAtualResponsavelAtendimentoObservacao(atendimentoId: ${'$'}a) }"

        // The first takeover by the nurse returns a positive id, and the attendance's
        // responsavelId becomes the nurse's lotação.
        assertThat(graphqlOk(mutation, mapOf("a" to iniciador.atendimento.id), enfermeira.cookie).at("/tornarLotacaoAtualResponsavelAtendimentoObservacao").asLong()).isPositive
        assertThat(dao.find(Atendimento::class.java, iniciador.atendimento.id).responsavelId).isEqualTo(enfermeira.lotacaoId)
        // A second takeover by the same lotação is refused with "já é responsável", so the
        // takeover happens once.
        assertThat(graphql(mutation, mapOf("a" to iniciador.atendimento.id), enfermeira.cookie).path("errors").toString()).contains("já é responsável")
        val planos = graphqlOk(
            "{ planosDeCuidado(atendProfId: ${iniciador.id}) { atendimentoProfissionalObservacao { atendimentoProfissional { id } atendimentoObservacao { ultimoResponsavelObservacao { id } } } } }",
            cookie = enfermeira.cookie,
        ).at("/planosDeCuidado/0/atendimentoProfissionalObservacao")
        assertThat(planos.at("/atendimentoProfissional/id").asLong()).isEqualTo(iniciador.id)
        // The observation's last responsible lotação reads back as the nurse's, through the care
        // plan's links.
        assertThat(planos.at("/atendimentoObservacao/ultimoResponsavelObservacao/id").asLong()).isEqualTo(enfermeira.lotacaoId)
        // The doctor is refused because the attendance now belongs to the nurse's unit.
        assertThat(graphql(mutation, mapOf("a" to iniciador.atendimento.id), medico.cookie).path("errors").toString()).contains("outra unidade")
        // The consultation is refused because it is not an observation attendance.
        assertThat(graphql(mutation, mapOf("a" to consulta.atendimento.id), medico.cookie).path("errors").toString()).contains("atendimento de observação")
    }
}
