/*
 * Runs the attendance list's flow through /graphql with logged-in professionals. naLista creates a
 * citizen and puts them on the list, mutacao calls a named mutation and returns the resulting
 * status id, and status reads that id back, so most checks compare status ids after each step.
 * Trainee cases persist an Estagio under a supervisor's lotação and switch the trainee's session
 * to it before the trainee acts on an attendance the supervisor listed. Vaccination cases share
 * the vacinacao() input, and with the RNDS set up they follow the saved dose to the citizen's
 * records and the RNDS queue. Some steps bypass the API and set or read rows through the DAO or an
 * injected command inside a transaction.
 */
package br.ufsc.bridge.pec.backend.module.atendimento

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command.AtendimentoVacinacaoSave
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.AtendimentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.vacinacao.model.RegistroVacinacaoInput
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao.registroVacinacao
import br.gov.bradebex.esus.enums.StatusRevisaoAtendimentoDbEnum
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.configuracao.ConfiguracaoCertificado
import br.ufsc.bridge.pec.model.configuracao.q4.QEnvioRnds.envioRnds
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import br.ufsc.bridge.pec.model.enums.TipoRegistroRndsEnum
import br.ufsc.bridge.pec.model.papel.AtorPapelPerfil
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil.atorPapelPerfil
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.estagio.Estagio
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * The attendance list's mutations over /graphql: putting a citizen on the list and taking them off, the initial
 * listening, the individual and vaccination attendances (finished or sent for approval), rectification and the
 * attendance declaration.
 */
class AtendimentoMutationTest : PecHttpTest() {

    /**
     * Each call persists a new active citizen who turns thirty today, so each list entry has its
     * own citizen. The id comes out of the transaction, and !! fails on a null result.
     */
    private fun cidadao(): Long = transaction.execute {
        Cidadao().apply {
            nome = "Cidadão da fila"; nomeFiltro = "cidadao da fila"; ativo = true; sexo = Sexo.FEMININO
            dataNascimento = Date.from(LocalDate.now().minusYears(30).atStartOfDay(ZoneId.systemDefault()).toInstant())
        }.also { dao.persist(it) }.id
    }!!

    /**
     * Returns the id of the new attendance, listed for p's team.
     */
    private fun naLista(p: ProfissionalLogado): Long =
        graphqlOk("mutation { salvarAtendimento(input: {cidadao: ${cidadao()}, equipe: ${p.equipeId}}) { id } }", cookie = p.cookie)
            .at("/salvarAtendimento/id").asLong()

    /**
     * nome is used both as the mutation name and as the first segment of the JSON path, so it must
     * be a bare field name; args is pasted raw inside the parentheses.
     */
    private fun mutacao(p: ProfissionalLogado, nome: String, args: String): Long =
        graphqlOk("mutation { $nome($args) { statusAtendimento { id } } }", cookie = p.cookie).at("/$nome/statusAtendimento/id").asLong()

    /**
     * Reads the status through the atendimento query, for steps whose mutation returns something
     * other than the status.
     */
    private fun status(p: ProfissionalLogado, id: Long): Long =
        graphqlOk("{ atendimento(id: $id) { statusAtendimento { id } } }", cookie = p.cookie).at("/atendimento/statusAtendimento/id").asLong()

    @Test
    fun `lista - salvar, ler, editar, não aguardou e excluir`() {
        val p = loginProfissional()
        val id = naLista(p)
        // A fresh list entry starts at status 1.
        assertThat(status(p, id)).isEqualTo(1L)

        // Editing the team and the responsible keeps status 1. Not-waited moves it to 4, and
        // cancelling that brings it back to 1.
        assertThat(mutacao(p, "editarAtendimento", "input: {atendimento: $id, equipe: ${p.equipeId}, responsavel: ${p.lotacaoId}}")).isEqualTo(1L)
        assertThat(mutacao(p, "informarCidadaoNaoAguardou", "idAtendimento: $id")).isEqualTo(4L)
        assertThat(mutacao(p, "cancelarCidadaoNaoAguardou", "idAtendimento: $id")).isEqualTo(1L)

        assertThat(graphqlOk("mutation { excluirAtendimento(idAtendimento: $id) }", cookie = p.cookie).at("/excluirAtendimento").asLong()).isEqualTo(id)
        // After the deletion, the atendimento query is expected to answer with errors.
        assertThat(graphql("{ atendimento(id: $id) { id } }", cookie = p.cookie)["errors"]).isNotNull
    }

    @Test
    fun `escuta inicial - realizar e cancelar`() {
        val p = loginProfissional()
        val id = naLista(p)
        // The initial listening moves the entry to status 5, and cancelling the attendance brings
        // it back to 1.
        assertThat(mutacao(p, "realizarEscutaInicial", "idAtendimento: $id")).isEqualTo(5L)
        assertThat(mutacao(p, "cancelarAtendimento", "atendimentoId: $id")).isEqualTo(1L)
    }

    /**
     * A shared finalization fragment pasted into several inputs. The procedures test rewrites it
     * with replace, which only matches while the text "tipoAtendimento: CONSULTA_NO_DIA, " stays
     * exactly as written here.
     */
    private val finalizacao = """finalizacao: {tipoAtendimento: CONSULTA_NO_DIA, procedimentosAdministrativos: [1], condutas: [ALTA_DO_EPISODIO], possuiEncaminhamentoRegulacao: false,
        tipoSaida: 1, profissionalFinalizador: 1, desfechoAtendimento: {manterCidadaoLista: false}}"""

    @Test
    fun `atendimento individual - realizar, só estagiário envia para aprovação, salvar`() {
        val p = loginProfissional().also { unidadeBasicaDeSaude(it) }
        val id = naLista(p)
        // Starting the individual attendance sets status 2, the same status the vaccination
        // attendance gets when started.
        assertThat(mutacao(p, "realizarAtendimentoIndividual", "idAtendimento: $id")).isEqualTo(2L)

        val input = "{id: $id, motivo: \"Cefaleia\", subjetivo: {texto: \"Dor de cabeça\"}, $finalizacao}"
        // A lotação that is not an internship is refused when it sends for approval; the message
        // text is what is matched.
        assertThat(graphql("mutation { salvarAtendimentoIndividualParaAprovacao(input: {atendimentoInput: $input, rascunho: \"{}\"}) }", cookie = p.cookie).toString())
            .contains("Somente lotações de estágio podem enviar um atendimento para aprovação.")

        val salvo = graphqlOk("mutation { salvarAtendimentoIndividual(input: $input) { atendimento { id statusAtendimento { id } } } }", cookie = p.cookie)
        // Saving the same input outright finishes the attendance with status 3.
        assertThat(salvo.at("/salvarAtendimentoIndividual/atendimento/statusAtendimento/id").asLong()).isEqualTo(3L)

        // a trainee's goes to the supervisor, awaiting the review
        val estagiario = estagiario(p)
        // The supervisor lists the citizen while the trainee starts and sends the attendance, so
        // the approval path crosses two sessions.
        val doEstagiario = naLista(p)
        mutacao(estagiario, "realizarAtendimentoIndividual", "idAtendimento: $doEstagiario")
        val rascunho = "{id: $doEstagiario, motivo: \"Cefaleia\", subjetivo: {texto: \"Dor de cabeça\"}, $finalizacao}"
        assertThat(graphqlOk("mutation { salvarAtendimentoIndividualParaAprovacao(input: {atendimentoInput: $rascunho, rascunho: \"{}\"}) }", cookie = estagiario.cookie)
            .at("/salvarAtendimentoIndividualParaAprovacao").asBoolean()).isTrue
        aguardaRevisao(p, doEstagiario)
    }

    @Test
    fun `atendimento de procedimentos - o plano é checado`() {
        val tecnico = loginProfissional(cbo = "322205").also { unidadeBasicaDeSaude(it) }
        val id = naLista(tecnico)
        mutacao(tecnico, "realizarAtendimentoIndividual", "idAtendimento: $id")
        // a procedures attendance's finalization: no attendance type, the standard participations
        val fim = finalizacao.replace("tipoAtendimento: CONSULTA_NO_DIA, ", "tipoParticipacaoCidadao: PRESENCIAL, tipoParticipacaoProfissionalConvidado: NAO_PARTICIPOU, ")
        // salvar takes only the plan text, so the two calls below differ only in that text.
        val salvar = { texto: String -> graphql("mutation { salvarAtendimentoIndividual(input: {id: $id, plano: {texto: \"$texto\"}, $fim}) { atendimento { id } } }", cookie = tecnico.cookie) }
        // A 4001-character plan gets a validation error under plano/texto. The short "Curativo"
        // below must save with no errors at all.
        assertThat(salvar("x".repeat(4001)).at("/errors/0/extensions/validationError/plano/texto").isMissingNode).isFalse
        val salvo = salvar("Curativo")
        // withFailMessage prints the whole response if the save unexpectedly fails.
        assertThat(salvo.path("errors").isMissingNode).withFailMessage("%s", salvo).isTrue
    }

    @Test
    fun `atendimento de vacinação - realizar, sem registro de vacina não se finaliza nem se envia para aprovação`() {
        val p = loginProfissional()
        val id = naLista(p)
        assertThat(mutacao(p, "realizarAtendimentoVacinacao", "idAtendimento: $id")).isEqualTo(2L)

        // A finalization with no registroVacinacao.
        val input = "{id: $id, finalizacaoVacinacao: {desfechoAtendimento: {manterCidadaoLista: false}}}"
        // Both the direct save and the send for approval must reject it with the same message. The
        // status stays at 2 afterwards, so neither call finished the attendance.
        for (m in listOf("salvarAtendimentoVacinacao(input: $input) { id }", "salvarAtendimentoVacinacaoParaAprovacao(input: {atendimentoInput: $input, rascunho: \"{}\"})")) {
            assertThat(graphql("mutation { $m }", cookie = p.cookie).toString()).contains("no mínimo um dos tipos de registro")
        }
        assertThat(status(p, id)).isEqualTo(2L)
    }

    /**
     * A trainee supervised by [supervisor]'s lotação (at its unit and team, under its CBO), logged in under the
     * internship with the profile of a lotação of its own.
     */
    private fun estagiario(supervisor: ProfissionalLogado): ProfissionalLogado {
        // A separate login gives the trainee a professional, a session and a lotação of its own.
        val outro = loginProfissional()
        val estagioId = transaction.execute {
            val lotacao = dao.find(Lotacao::class.java, supervisor.lotacaoId)
            val profissional = dao.find(Profissional::class.java, outro.profissionalId)
            // Takes the first profile linked to the other login's lotação, found by using that
            // lotação id as the atorPapel id. It is linked to the Estagio below, so the internship
            // carries the same profile.
            val perfil = dao.queryFactory().selectFrom(atorPapelPerfil).where(atorPapelPerfil.atorPapel().id.eq(outro.lotacaoId)).fetchFirst().perfil
            Estagio().also {
                it.tipo = TipoAtorPapel.ESTAGIO; it.ativo = true; it.owner = profissional; it.profissional = profissional
                // Unit, team and CBO are copied from the supervisor's lotação, which also becomes
                // lotacaoSupervisora.
                it.unidadeSaude = lotacao.unidadeSaude; it.equipe = lotacao.equipe; it.cbo = lotacao.cbo; it.lotacaoSupervisora = lotacao
                it.dataInicioVigencia = LocalDate.now()
                dao.persist(it)
                dao.persist(AtorPapelPerfil().also { link -> link.atorPapel = it; link.perfil = perfil })
            }.id
        }!!
        // Switches the session to the new internship, so later requests with this cookie act under
        // it.
        selecionarAcesso(outro.cookie, estagioId)
        // The copy carries the internship id as lotacaoId, plus the supervisor's unit and team, so
        // helpers such as mutacao send the trainee's ids.
        return outro.copy(lotacaoId = estagioId, unidadeSaudeId = supervisor.unidadeSaudeId, equipeId = supervisor.equipeId)
    }

    /** A vaccination attendance that applies today the first dose of hepatitis B (data/vacinacao.sql) from a new lot. */
    private fun vacinacao(id: Long): String {
        val hoje = LocalDate.now()
        // The lot name includes the attendance id, so each attendance gets its own lot. The lot's
        // validity runs a year past today.
        return """{id: $id, condicoesVacinacao: {isViajante: false, isComunicanteHanseniase: false},
            registroVacinacao: [{tipoRegistroVacinacao: APLICACAO, imunobiologicoId: 9, doseId: 1, estrategiaVacinacaoId: 1, viaAdministracaoId: 1,
                localAplicacaoVacinacaoId: 1, dataAplicacao: "$hoje", loteImunobiologico: {loteNome: "HB$id", fabricanteId: 1, fabricanteNome: "BUTANTAN", dataValidade: "${hoje.plusYears(1)}"}}],
            finalizacaoVacinacao: {tipoParticipacaoCidadao: PRESENCIAL, tipoParticipacaoProfissionalConvidado: NAO_PARTICIPOU, desfechoAtendimento: {manterCidadaoLista: false}}}"""
    }

    @Test
    fun `atendimento de vacinação - a dose aplicada fica no prontuário do cidadão e vai para a fila da RNDS`() {
        // a nursing technician, at a unit of a municipality with the RNDS on
        val p = loginProfissional(cbo = "322205")
        // One municipality code, used both for the unit's address and for the certificate
        // configuration, so the two agree.
        val rio = 3304557L
        transaction.executeWithoutResult {
            dao.find(UnidadeSaude::class.java, p.unidadeSaudeId).endereco.municipio = dao.getReference(Localidade::class.java, rio)
            // The professional gets a CNS, and a certificate configuration with rndsHabilitado is
            // stored for the same municipality, all before any attendance is created.
            dao.find(Profissional::class.java, p.profissionalId).cns = "700000000000218"
            dao.persist(ConfiguracaoCertificado().apply { localidade = dao.getReference(Localidade::class.java, rio); rndsHabilitado = true })
        }
        selecionarAcesso(p.cookie, p.lotacaoId)
        val id = naLista(p)
        mutacao(p, "realizarAtendimentoVacinacao", "idAtendimento: $id")

        // The save must return a non-null id and move the status to 3.
        assertThat(graphqlOk("mutation { salvarAtendimentoVacinacao(input: ${vacinacao(id)}) { id } }", cookie = p.cookie).at("/salvarAtendimentoVacinacao/id").isNull).isFalse
        assertThat(status(p, id)).isEqualTo(3L)

        // Reads, in one transaction, the professional attendance's uuid, which keys the RNDS row,
        // and the prontuário and citizen ids the records query needs.
        val (uuid, prontuarioId, cidadaoId) = transaction.execute {
            dao.find(Atendimento::class.java, id).let { Triple(it.atendimentoProfissional.uuid, it.prontuario.id, it.prontuario.cidadao.id) }
        }!!
        val aplicados = graphqlOk("{ registrosAplicadosVacinacao(input: {prontuarioId: $prontuarioId, cidadaoId: $cidadaoId}) { doseSigla dataAplicacao } }", cookie = p.cookie)
            .at("/registrosAplicadosVacinacao")
        // Exactly one applied record is expected: the D1 dose, dated today.
        assertThat(aplicados.map { it.at("/doseSigla").asText() + " " + it.at("/dataAplicacao").asText() }).containsExactly("D1 ${LocalDate.now()}")

        // single() fails unless the save queued exactly one RNDS row for this professional
        // attendance.
        val envio = dao.queryFactory().selectFrom(envioRnds).where(envioRnds.coUnicoAtendProf.eq(uuid)).fetch().single()
        assertThat(envio.tipoRegistro).isEqualTo(TipoRegistroRndsEnum.VACINA)
        assertThat(envio.statusEnvio).isEqualTo(StatusEnvioRndsEnum.AGUARDANDO_REPROCESSAMENTO)
    }

    @Autowired
    private lateinit var atendimentoVacinacaoSave: AtendimentoVacinacaoSave

    @Test
    fun `atendimento de vacinação - a retificação troca os registros da vacinação pelos novos`() {
        val p = loginProfissional()
        val id = naLista(p)
        mutacao(p, "realizarAtendimentoVacinacao", "idAtendimento: $id")
        graphqlOk("mutation { salvarAtendimentoVacinacao(input: ${vacinacao(id)}) { id } }", cookie = p.cookie)

        // the D1 applied today is rectified into a D2
        val input = AtendimentoVacinacaoInput(id, registroVacinacao = listOf(RegistroVacinacaoInput(TipoRegistroVacinacaoDbEnum.APLICACAO, 9L, doseId = 2L, dataAplicacao = LocalDate.now())))
        val vacinacaoId = transaction.execute {
            // Calls the command directly in a transaction, with the professional attendance's id
            // and true as the last argument. The vacinacao id in its result locates the records.
            atendimentoVacinacaoSave.execute(input, principal(p), Instant.now(), dao.find(Atendimento::class.java, id).atendimentoProfissional.id, true).vacinacao.id
        }!!

        // containsExactly(2L) means the dose-1 record was removed, not kept beside the new one.
        assertThat(dao.queryFactory().select(registroVacinacao.idDoseImunobiologico).from(registroVacinacao).where(registroVacinacao.idVacinacao.eq(vacinacaoId)).fetch())
            .containsExactly(2L)
    }

    @Test
    fun `atendimento de vacinação - o estagiário envia para aprovação, o supervisor o tem aguardando revisão`() {
        val supervisor = loginProfissional(cbo = "322205")
        val estagiario = estagiario(supervisor)
        // The supervisor lists the citizen, but the trainee starts the attendance, reaching status
        // 2, and sends it.
        val id = naLista(supervisor)
        assertThat(mutacao(estagiario, "realizarAtendimentoVacinacao", "idAtendimento: $id")).isEqualTo(2L)

        assertThat(graphqlOk("mutation { salvarAtendimentoVacinacaoParaAprovacao(input: {atendimentoInput: ${vacinacao(id)}, rascunho: \"{}\"}) }", cookie = estagiario.cookie)
            .at("/salvarAtendimentoVacinacaoParaAprovacao").asBoolean()).isTrue
        aguardaRevisao(supervisor, id)
    }

    /** The attendance is still being attended, now on [supervisor]'s list and awaiting the review. */
    private fun aguardaRevisao(supervisor: ProfissionalLogado, id: Long) {
        // The supervisor's own in-progress list must hold exactly this attendance, even though the
        // trainee ran it.
        val meus = graphqlOk("{ atendimentos(input: {somenteMeusAtendimentos: true, statusAtendimento: [EM_ATENDIMENTO]}) { content { id } } }", cookie = supervisor.cookie)
            .at("/atendimentos/content")
        assertThat(meus.map { it.at("/id").asLong() }).containsExactly(id)
        // The review status is read straight from the entity and compared by id.
        assertThat(transaction.execute { dao.find(Atendimento::class.java, id).statusRevisaoAtendimento.id })
            .isEqualTo(StatusRevisaoAtendimentoDbEnum.AGUARDANDO_REVISAO.id)
    }

    @Test
    fun `retificação só por quem atende, declaração de comparecimento`() {
        val p = loginProfissional()
        val id = naLista(p)
        mutacao(p, "realizarAtendimentoIndividual", "idAtendimento: $id")
        // A second login with another lotação tries the rectification and gets the ownership
        // message.
        assertThat(graphql("mutation { enviarAtendimentoParaRetificacao(atendimentoId: $id) }", cookie = loginProfissional().cookie).toString())
            .contains("Este atendimento não pertence à lotação logada.")
        // The declaration call only has to return without errors.
        assertThat(graphql("mutation { auditGerarDeclaracaoComparecimento(atendimentoId: $id) }", cookie = p.cookie)["errors"]).isNull()

        // A trainee's attendance goes back to the trainee, awaiting rectification.
        val estagioId = transaction.execute {
            val lotacao = dao.find(Lotacao::class.java, p.lotacaoId)
            val estagio = Estagio().also {
                it.tipo = TipoAtorPapel.ESTAGIO; it.ativo = true; it.owner = lotacao.profissional; it.profissional = lotacao.profissional
                it.unidadeSaude = lotacao.unidadeSaude; it.equipe = lotacao.equipe; it.cbo = lotacao.cbo; it.lotacaoSupervisora = lotacao
                it.dataInicioVigencia = LocalDate.now()
                dao.persist(it)
            }
            dao.find(Atendimento::class.java, id).atendimentoProfissional.estagio = estagio
            estagio.id
        }!!
        assertThat(graphqlOk("mutation { enviarAtendimentoParaRetificacao(atendimentoId: $id) }", cookie = p.cookie)
            .at("/enviarAtendimentoParaRetificacao").asBoolean()).isTrue
        // After the rectification request, the attendance's responsible is the internship, no
        // longer p's lotação.
        assertThat(transaction.execute { dao.find(Atendimento::class.java, id).responsavel.id }).isEqualTo(estagioId)
    }
}
