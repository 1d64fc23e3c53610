/*
 * Builds an individual attendance through the attendance mutations and reads it back through the
 * historico query, checking the fields the history entry exposes. atendidoPelaLista prepares the
 * professional, team and citizen, then starts and saves the attendance and finds its
 * professional-attendance id through the history. Only after that does it add the assessment's
 * CIAP and a collective activity, so that first history read sees a single entry. The second test
 * then edits stored rows to add rectifications and a vaccination attendance, and checks how the
 * history reflects them.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.EvolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.RetificacaoAtendimento
import br.gov.bradebex.esus.model.res.TipoAtendimentoProfissional
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetiva
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaCidadaoParticipante
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao
import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.UUID
import kotlin.random.Random

/**
 * The fields of a clinical-history entry (HistoricoDtoResolver) for an individual attendance finished through the
 * attendance's mutations: who, where and what was attended, its clinical data and whether it can be rectified.
 */
class HistoricoRegistroTest : PecHttpTest() {

    /**
     * The selection requested for every history entry. Each test reads only some of these fields,
     * but every call fetches the whole list.
     */
    private val campos = """idAtendRecente dataAtendimento profissional { cns } cbo { cbo2002 } unidadeSaude { id } equipe { id }
        tipoApresentacao tipoAtendProf origemAtendimento dadosClinicos hasAtestado hasPrescricaoMedicamento hasEncaminhamento
        hasCuidadoCompartilhado isCancelado condicoesAvaliadas condicoesVacinacao { isViajante } isVersaoFichaRetificavel
        dataUltimaRetificacao estagiario { id } cuidadoCompartilhado { id } cuidadoCompartilhadoEvolucao { id } cboEstagio { id } turno
        idadeGestacional { semanas } classificacaoRisco hasOrientacao hasAlergia hasIvcf hasSolicitacaoExame hasResultadoExame
        hasEncaminhamentoEspecializado hasProcedimentoClinico examesRealizadosZika fichasConcatenadas { uuidZika } tipoConsultaOdonto
        hasObservacao isAtendObsFinalizado inicioAtendimentoObservacao fimAtendimentoObservacao hasMarcadorConsumoAlimentar
        hasGuiasEncaminhamentos hasAnexoArquivo nomeFinalizadorObservacao cboSolicitante hasMchat"""

    /**
     * A citizen with an individual attendance by [p] (a professional with CNS [cns]) finished through the mutations, its
     * assessment naming CIAP K86, and a collective activity he took part in: the citizen's and the attendance's ids.
     */
    private fun atendidoPelaLista(p: ProfissionalLogado, cns: String): Pair<Long, Long> {
        val cidadaoId = transaction.execute {
            // The random CNS is stored on the professional so it can be matched in the entry's
            // profissional.
            dao.find(Profissional::class.java, p.profissionalId).cns = cns
            // The team's unique code, as the CNES import gives it.
            dao.find(Equipe::class.java, p.equipeId).let { it.codigoUnico = EquipeUtil.createCodigoUnico(it.unidadeSaude.cnes, it.ine) }
            unidadeBasicaDeSaude(p)
            Cidadao().apply {
                nome = "Cidadão do registro"; nomeFiltro = "cidadao do registro"; ativo = true; sexo = Sexo.MASCULINO
                // Born forty years before today, at the start of that day in the system time zone.
                dataNascimento = Date.from(LocalDate.now().minusYears(40).atStartOfDay(ZoneId.systemDefault()).toInstant())
            }.also { dao.persist(it) }.id
        }!!
        // Starts the attendance for the citizen; the returned id is passed to the save mutation
        // below.
        val id = atendimentoIndividualIniciado(p, cidadaoId)
        // Saves and finishes the attendance in one call: a same-day consultation closed with
        // discharge, with the citizen not kept on the list.
        graphqlOk(
            """mutation { salvarAtendimentoIndividual(input: {id: $id, motivo: "Pressão alta", subjetivo: {texto: "Cefaleia"},
                finalizacao: {tipoAtendimento: CONSULTA_NO_DIA, procedimentosAdministrativos: [1], condutas: [ALTA_DO_EPISODIO],
                possuiEncaminhamentoRegulacao: false, tipoSaida: 1, profissionalFinalizador: 1, desfechoAtendimento: {manterCidadaoLista: false}}})
                { atendimento { id } } }""",
            cookie = p.cookie,
        )
        // At this point the attendance is the only entry in the history, so exactly one entry
        // carries idAtendRecente; single fails otherwise.
        val atendProfId = historico(p, cidadaoId).single { !it["idAtendRecente"].isNull }["idAtendRecente"].asLong()
        transaction.executeWithoutResult {
            dao.persist(EvolucaoAvaliacaoCiapCid().also {
                // The assessment points at CIAP row 7, which the first test expects to read as
                // K86.
                it.atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendProfId)
                it.ciap = dao.getReference(Ciap::class.java, 7L)
            })
            // A collective activity dated yesterday and already marked as sent, under the
            // professional's lotação, with the citizen as a participant. It shows up as a second
            // history entry without idAtendRecente.
            val atividade = AtividadeColetiva().apply {
                uuid = UUID.randomUUID().toString(); dataAtividade = LocalDate.now().minusDays(1); registroEnviado = true
                lotacaoResponsavel = dao.getReference(Lotacao::class.java, p.lotacaoId)
            }.also { dao.persist(it) }
            dao.persist(AtividadeColetivaCidadaoParticipante().also { it.atividadeColetiva = atividade; it.cidadao = dao.find(Cidadao::class.java, cidadaoId) })
        }
        return cidadaoId to atendProfId
    }

    /**
     * Lists all of the citizen's entries, not only the logged professional's, newest first and
     * with no advanced filters.
     */
    private fun historico(p: ProfissionalLogado, cidadaoId: Long): List<JsonNode> =
        graphqlOk(
            """query (${'$'}c: ID!) { historico(input: { cidadaoId: ${'$'}c, somenteMeusRegistros: false, filtrosAvancados: {},
                sortDirection: DESC }) { content { $campos } } }""",
            mapOf("c" to cidadaoId), p.cookie,
        ).at("/historico/content").toList()

    /**
     * A 15-character CNS: 7 followed by a random 14-digit number between 10000000000000 and
     * 99999999999998.
     */
    private fun cns() = "7${Random.nextLong(10_000_000_000_000, 99_999_999_999_999)}"

    @Test
    fun `o registro do atendimento individual responde quem, onde e o que se atendeu`() {
        val p = loginProfissional()
        val cns = cns()
        val (cidadaoId, atendProfId) = atendidoPelaLista(p, cns)

        // Splits the entries by whether idAtendRecente is set. Each side must hold exactly one
        // entry: the consultation and the activity.
        val (consulta, atividade) = historico(p, cidadaoId).partition { !it["idAtendRecente"].isNull }.let { it.first.single() to it.second.single() }

        assertThat(consulta["idAtendRecente"].asLong()).isEqualTo(atendProfId)
        assertThat(consulta.at("/profissional/cns").asText()).isEqualTo(cns)
        assertThat(consulta.at("/cbo/cbo2002").asText()).isEqualTo("225142")
        assertThat(consulta.at("/unidadeSaude/id").asLong()).isEqualTo(p.unidadeSaudeId)
        assertThat(consulta.at("/equipe/id").asLong()).isEqualTo(p.equipeId)
        assertThat(listOf("tipoApresentacao", "tipoAtendProf", "origemAtendimento").map { consulta[it].asText() })
            .containsExactly("CONSULTA", "CONSULTA", "PEC")
        // The assessment's CIAP is the consultation's clinical data; a collective activity's type names none.
        assertThat(consulta["dadosClinicos"].asText()).isEqualTo("HIPERTENSÃO SEM COMPLICAÇÕES - K86")
        assertThat(atividade["tipoApresentacao"].asText()).isEqualTo("ATIVIDADE_COLETIVA")
        assertThat(atividade["dadosClinicos"].isNull).isTrue
        // asBoolean(true) falls back to true for a value it cannot read as a boolean, so such a
        // value fails containsOnly(false).
        assertThat(listOf("hasAtestado", "hasPrescricaoMedicamento", "hasEncaminhamento", "hasCuidadoCompartilhado", "isCancelado")
            .map { consulta[it].asBoolean(true) }).containsOnly(false)
        assertThat(consulta["condicoesAvaliadas"].isEmpty).isTrue
        assertThat(consulta["condicoesVacinacao"].isNull).isTrue
        // Written in the current layout, never edited.
        assertThat(consulta["isVersaoFichaRetificavel"].asBoolean()).isTrue
        assertThat(consulta["dataUltimaRetificacao"].isNull).isTrue
        assertThat(atividade["isVersaoFichaRetificavel"].asBoolean()).isFalse
    }

    @Test
    fun `retificação - data da última edição, versão antiga não retificável, e as condições de uma vacinação recente`() {
        val p = loginProfissional()
        val (cidadaoId, atendProfId) = atendidoPelaLista(p, cns())
        // One hour ago, truncated to whole seconds, so the millisecond value compared below has no
        // sub-second part.
        val editadoEm = Instant.now().minus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS)
        val vacinacaoId = transaction.execute {
            val consulta = dao.find(AtendimentoProfissional::class.java, atendProfId)
            // Marking the consultation with this version makes the history report it as not
            // rectifiable, as asserted below.
            consulta.versao = "2.2.20"
            // An earlier version that an edit replaced by this attendance, before and after the last edit.
            listOf(editadoEm.minus(1, ChronoUnit.DAYS), editadoEm).forEach { data ->
                dao.persist(RetificacaoAtendimento().also {
                    // Both rectifications point at the consultation's uuid. The later
                    // dataExclusao, editadoEm, is the one expected as dataUltimaRetificacao.
                    it.uuid = UUID.randomUUID().toString(); it.uuidAtendimentoProfissionalRetificado = consulta.uuid; it.dataExclusao = data
                })
            }
            // A second professional attendance with the same attendance, lotação and status as the
            // consultation, of the vaccination type and finished now. Its vaccination is marked as
            // a traveller's. The id is returned for the lookup below.
            AtendimentoProfissional().also {
                it.atendimento = consulta.atendimento; it.lotacao = consulta.lotacao; it.statusAtendimentoProfissional = consulta.statusAtendimentoProfissional
                it.tipoAtendimentoProfissional = dao.getReference(TipoAtendimentoProfissional::class.java, TipoAtendimentoProfissionalEnum.VACINACAO.id)
                it.iniciadoEm = Instant.now(); it.dataHorarioFim = Date()
                dao.persist(it)
                dao.persist(Vacinacao().also { v -> v.atendProf = it; v.stViajante = true })
            }.id
        }!!

        // Keeps only entries with idAtendRecente and keys them by it, so the consultation and the
        // vaccination can each be fetched by id.
        val registros = historico(p, cidadaoId).filter { !it["idAtendRecente"].isNull }.associateBy { it["idAtendRecente"].asLong() }

        val consulta = registros.getValue(atendProfId)
        assertThat(consulta["dataUltimaRetificacao"].asLong()).isEqualTo(editadoEm.toEpochMilli())
        assertThat(consulta["isVersaoFichaRetificavel"].asBoolean()).isFalse
        val vacinacao = registros.getValue(vacinacaoId)
        assertThat(vacinacao["tipoApresentacao"].asText()).isEqualTo("VACINACAO")
        assertThat(vacinacao.at("/condicoesVacinacao/isViajante").asBoolean()).isTrue
        // No rectification names the vaccination's uuid, so it has no last-rectification date.
        assertThat(vacinacao["dataUltimaRetificacao"].isNull).isTrue
    }
}
