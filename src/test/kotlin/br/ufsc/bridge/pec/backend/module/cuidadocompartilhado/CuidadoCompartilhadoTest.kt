/*
 * Exercises the shared-care GraphQL API from both sides, plus a history print and a plan validator
 * called as direct service calls. Most tests start from cenario. It logs in a requester and a
 * physiotherapist, gives both units the UBS type, and makes the physiotherapist's team the main
 * side of a team link. It then persists a waiting shared care with its first evolution, and both
 * sessions select their lotação. Requests go through graphql when errors are checked and through
 * graphqlOk otherwise, and service calls use principal of a session. Two tests turn on feature
 * flags by adding a property source, which desligarFlags removes after every test.
 * solicitanteImportado works from the imported CNES data instead of cenario.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado

import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.ClassificacaoPrioridadeCuidado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CondutaCuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.StatusCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator.CuidadoCompartilhadoPlanoInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoPlanoInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.ImpressaoRegistroHistoricoInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.ImpressaoRegistrosHistoricoInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.service.HistoricoService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.vinculacao.VinculacaoEquipes
import com.fasterxml.jackson.databind.JsonNode
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.text.PDFTextStripper
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource
import java.time.Instant

/**
 * Shared care between a requesting family doctor and an executing physiotherapist of a linked team: the list and
 * its filter options, its discussion (answer, refusal, death), the print of an evolution in the clinical history,
 * opening the prontuário from it and taking it up as executante; and, on the example CNES file's teams, who may execute
 * it and a care shared in an attendance's plan.
 */
class CuidadoCompartilhadoTest : PecHttpTest() {

    /**
     * Used in cenario to get or create the prontuário of the newly persisted citizen.
     */
    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    /**
     * Tests add a MapPropertySource named FLAGS with addFirst, which puts its flag values ahead of
     * every other source.
     */
    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    /**
     * Called directly to render the clinical-history print, which comes back as PDF bytes.
     */
    @Autowired
    private lateinit var historicoService: HistoricoService

    /**
     * Called directly, inside a transaction, to validate a plan input without saving an
     * attendance.
     */
    @Autowired
    private lateinit var planoValidator: CuidadoCompartilhadoPlanoInputValidator

    @AfterEach
    fun desligarFlags() {
        // Runs after every test, so flags turned on in one test cannot change the next; removing a
        // name that was never added has no effect.
        environment.propertySources.remove(FLAGS)
    }

    /**
     * Holds both logged-in sessions and the care's ids. cidadaoId is used by the death test, and
     * prontuarioId by the view and plan tests.
     */
    private class Cenario(val solicitante: ProfissionalLogado, val executante: ProfissionalLogado, val cuidadoId: Long, val cidadaoId: Long, val prontuarioId: Long)

    /** A shared care AGUARDANDO from [solicitante] to [executante] (null: to the executante's unit and CBO only). */
    private fun cenario(comExecutante: Boolean = true): Cenario {
        /**
         * The requester keeps loginProfissional's default CBO, and the executante gets
         * FISIOTERAPEUTA, the only CBO the filter test expects to see.
         */
        val solicitante = loginProfissional()
        val executante = loginProfissional(cbo = FISIOTERAPEUTA)
        /**
         * transaction.execute returns a nullable value, hence the !! after the block; the Triple
         * is destructured into the three ids.
         */
        val (cuidadoId, cidadaoId, prontuarioId) = transaction.execute {
            val cidadao = Cidadao().apply { nome = "Cidadão"; ativo = true }
            dao.persist(cidadao)
            val prontuario = prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id)
            // Reuses the unit type with id UBS when it already exists and creates it only when it
            // is missing, so repeated scenarios do not insert it twice.
            val ubs = dao.find(TipoUnidadeSaude::class.java, UBS) ?: TipoUnidadeSaude().apply { id = UBS; codigoMs = UBS }.also { dao.persist(it) }
            // The type is set on the entities loaded in this transaction; no explicit persist or
            // merge call follows.
            listOf(solicitante, executante).forEach { dao.find(UnidadeSaude::class.java, it.unidadeSaudeId).tipo = ubs }
            // the executante's team is the main side of the link (the eMulti team that lists the team it supports)
            dao.persist(VinculacaoEquipes().apply {
                equipePrincipal = dao.getReference<Equipe>(executante.equipeId)
                equipeVinculada = dao.getReference<Equipe>(solicitante.equipeId)
            })
            val lotSolicitante = dao.find(Lotacao::class.java, solicitante.lotacaoId)
            val lotExecutante = dao.find(Lotacao::class.java, executante.lotacaoId)
            // The care belongs to the citizen's prontuário and names the requester's lotação,
            // professional and team.
            val cuidado = CuidadoCompartilhado().apply {
                this.prontuario = prontuario
                lotacaoSolicitante = lotSolicitante
                profissionalSolicitante = lotSolicitante.profissional
                equipeSolicitante = lotSolicitante.equipe
                // With comExecutante false, only the CBO and unit of the executante are set and no
                // current lotação, professional or team is filled in. That is the state the
                // tornar-se-executante test needs.
                if (comExecutante) {
                    lotacaoExecutanteAtual = lotExecutante
                    profissionalExecutanteAtual = lotExecutante.profissional
                    equipeExecutanteAtual = lotExecutante.equipe
                }
                cboExecutanteAtual = lotExecutante.cbo
                unidadeSaudeExecutanteAtual = lotExecutante.unidadeSaude
                // Status and priority are set by reference to ids; the print test expects this
                // priority to print as Média.
                status = dao.getReference<StatusCuidadoCompartilhado>(1L)
                classificacaoPrioridadeAtual = dao.getReference<ClassificacaoPrioridadeCuidado>(2L)
                discussao = "Dor lombar crônica"
                iniciadoEm = Instant.now()
            }
            dao.persist(cuidado)
            // The first evolution is recorded on the requester's lotação with sequence 0. An
            // answer saved later gets sequence 1, which several tests pick out.
            val evolucao = CuidadoCompartilhadoEvol().apply {
                cuidadoCompartilhado = cuidado
                lotacao = lotSolicitante
                codigoSequencialEvolucao = 0
                conduta = dao.getReference<CondutaCuidadoCompartilhado>(1L)
            }
            dao.persist(evolucao)
            // The last-evolution link is set only after the evolution has been persisted.
            cuidado.ultimaEvolucao = evolucao
            Triple(cuidado.id, cidadao.id, prontuario.id)
        }!!
        /**
         * Access is selected after the transaction has returned, so the requests see the committed
         * care.
         */
        listOf(solicitante, executante).forEach { selecionarAcesso(it.cookie, it.lotacaoId) }
        return Cenario(solicitante, executante, cuidadoId, cidadaoId, prontuarioId)
    }

    /**
     * Uses graphql rather than graphqlOk so callers can inspect errors. The resposta text sent
     * here is what later reads back as the evolution's descricao and as "Evolução" in the print.
     */
    private fun salvar(c: Cenario, p: ProfissionalLogado, conduta: String) = graphql(
        "mutation (\$input: SalvarCuidadoCompartilhadoInput!) { salvarCuidadoCompartilhado(input: \$input) { id } }",
        mapOf("input" to mapOf("cuidadoCompartilhadoId" to c.cuidadoId, "devolutiva" to mapOf("conduta" to conduta, "resposta" to "Iniciar fisioterapia"))),
        p.cookie,
    )

    /**
     * A node without an id yields 0 here, because Jackson's path gives a missing node whose asLong
     * is 0.
     */
    private fun ids(node: JsonNode) = node.map { it.path("id").asLong() }

    @Test
    fun `lista os cuidados do solicitante e as opções dos filtros da lista`() {
        val c = cenario()
        val s = c.solicitante.cookie
        // Filters by the requesting professional; the scenario's care is expected to be the only
        // result.
        val lista = graphqlOk(
            "{ cuidadosCompartilhado(input: {solicitadosPorProfissionalId: ${c.solicitante.profissionalId}}) { content { id } } }",
            cookie = s,
        ).at("/cuidadosCompartilhado/content")
        assertThat(ids(lista)).containsExactly(c.cuidadoId)
        assertThat(graphqlOk("{ cuidadoCompartilhado(id: ${c.cuidadoId}) { discussao } }", cookie = s).at("/cuidadoCompartilhado/discussao").asText())
            .isEqualTo("Dor lombar crônica")

        // With role SOLICITANTE, the filter options list the other side of the care: the
        // executante's professional, unit and CBO.
        val filtro = "input: {role: SOLICITANTE}"
        val opcoes = graphqlOk(
            "{ profissionaisListaCuidadoCompartilhado($filtro) { id } estabelecimentosListaCuidadoCompartilhado($filtro) { id } " +
                "cbosListaCuidadoCompartilhado($filtro) { cbo2002 } }",
            cookie = s,
        )
        assertThat(ids(opcoes["profissionaisListaCuidadoCompartilhado"])).containsExactly(c.executante.profissionalId)
        assertThat(ids(opcoes["estabelecimentosListaCuidadoCompartilhado"])).containsExactly(c.executante.unidadeSaudeId)
        assertThat(opcoes["cbosListaCuidadoCompartilhado"].map { it["cbo2002"].asText() }).containsExactly(FISIOTERAPEUTA)
        // From the executante's session, the team options include both teams of the link, in any
        // order.
        assertThat(ids(graphqlOk("{ equipesListaCuidadoCompartilhado(input: {}) { id } }", cookie = c.executante.cookie)["equipesListaCuidadoCompartilhado"]))
            .containsExactlyInAnyOrder(c.solicitante.equipeId, c.executante.equipeId)
    }

    /**
     * The first administrator's imported lotação (a nurse of the example CNES file's ESF team), given every resource;
     * as a ProfissionalLogado with his session, and the lotação of the file's psychologist (of the eMulti team that
     * lists the ESF team).
     */
    private fun solicitanteImportado(): Pair<ProfissionalLogado, Long> {
        cnesImportado()
        val (p, psicologo) = transaction.execute {
            // The admin lotação is chosen by CPF and by unit CNES, and fetchOne()!! needs exactly
            // one match.
            val admin = dao.queryFactory().selectFrom(QLotacao.lotacao)
                .where(QLotacao.lotacao.profissional().cpf.eq(ADMIN_CPF), QLotacao.lotacao.unidadeSaude().cnes.eq("7654321")).fetchOne()!!
            darPerfil(admin, null)
            // The psychologist is found by CBO alone, so the data must hold exactly one lotação
            // with that CBO.
            val psicologo = dao.queryFactory().select(QLotacao.lotacao.id).from(QLotacao.lotacao).where(QLotacao.lotacao.cbo().cbo2002.eq(PSICOLOGO)).fetchOne()!!
            ProfissionalLogado("", ADMIN_CPF, admin.profissional.id, admin.id, admin.unidadeSaude.id, admin.equipe.id) to psicologo
        }!!
        // Login happens only after the transaction; copy then puts the session cookie into the
        // ProfissionalLogado.
        val cookie = login(ADMIN_CPF, SENHA).also { selecionarAcesso(it, p.lotacaoId) }
        return p.copy(cookie = cookie) to psicologo
    }

    @Test
    fun `acha os CBOs, estabelecimentos e lotações da eMulti que lista a equipe do solicitante no CNES`() {
        val (s, psicologo) = solicitanteImportado()
        // A single request asks for five fields about which CBOs, units and lotações the requester
        // can share care with.
        val r = graphqlOk(
            "{ acessoHasCbosDisponiveisVinculacaoEquipe cbosVinculacoesServico(input: {}) { content { cbo { cbo2002 } isVinculado } } " +
                "estabelecimentosCuidadoCompartilhado(input: {cboCodigo2002: \"$PSICOLOGO\"}) { content { id } } " +
                "lotacoesCuidadoCompartilhado(input: {estabelecimentoId: ${s.unidadeSaudeId}, equipeSolicitanteId: ${s.equipeId}}) { content { id } } " +
                "cbosTrocaExecutante(input: {onlyVinculacaoEquipe: true, equipeSolicitanteId: ${s.equipeId}}) { content { cbo2002 } } }",
            cookie = s.cookie,
        )
        assertThat(r["acessoHasCbosDisponiveisVinculacaoEquipe"].asBoolean()).isTrue
        // The psychologist's CBO is the only one listed, and it is marked as linked.
        assertThat(r.at("/cbosVinculacoesServico/content").map { it.at("/cbo/cbo2002").asText() to it["isVinculado"].asBoolean() })
            .containsExactly(PSICOLOGO to true)
        // Asking for units with the psychologist CBO returns the requester's own unit, so the
        // psychologist works there too.
        assertThat(ids(r.at("/estabelecimentosCuidadoCompartilhado/content"))).containsExactly(s.unidadeSaudeId)
        // Filtering by that unit and by the requester's team yields the psychologist's lotação,
        // matching the id found in solicitanteImportado.
        assertThat(ids(r.at("/lotacoesCuidadoCompartilhado/content"))).containsExactly(psicologo)
        assertThat(r.at("/cbosTrocaExecutante/content").map { it["cbo2002"].asText() }).containsExactly(PSICOLOGO)
    }

    @Test
    fun `o plano do atendimento compartilha o cuidado com o psicólogo importado e a primeira evolução tem conduta`() {
        val (s, psicologo) = solicitanteImportado()
        val cidadaoId = graphqlOk("mutation(\$input: CidadaoInput!) { salvarCidadao(input: \$input) { id } }", mapOf("input" to cidadaoInput(novoCpf())), s.cookie)
            .at("/salvarCidadao/id").asLong()
        val id = atendimentoIndividualIniciado(s, cidadaoId)
        // The plan shares one care with the psychologist's lotação and gives no conduta.
        val plano = """plano: {cuidadosCompartilhado: [{lotacaoExecutanteId: $psicologo, ciap: 1, cid10: 1, classificacaoPrioridade: MEDIA,
            discussao: "Ansiedade", cidadaoAceitaAtendTic: false}]}"""
        val finalizacao = """finalizacao: {tipoAtendimento: CONSULTA_NO_DIA, procedimentosAdministrativos: [1], condutas: [ALTA_DO_EPISODIO],
            possuiEncaminhamentoRegulacao: false, tipoSaida: 1, profissionalFinalizador: 1, desfechoAtendimento: {manterCidadaoLista: false}}"""
        // The shared care is created by saving the attendance together with its finalization.
        graphqlOk("mutation { salvarAtendimentoIndividual(input: {id: $id, motivo: \"Ansiedade\", subjetivo: {texto: \"Ansiedade\"}, $plano, $finalizacao}) { atendimento { id } } }", cookie = s.cookie)

        assertThat(graphqlOk("{ cbosListaCuidadoCompartilhado(input: {role: SOLICITANTE}) { cbo2002 } }", cookie = s.cookie)["cbosListaCuidadoCompartilhado"]
            .map { it["cbo2002"].asText() }).contains(PSICOLOGO)
        // single fails unless exactly one listed care has the psychologist as its current
        // executante.
        val cuidadoId = graphqlOk("{ cuidadosCompartilhado(input: {solicitadosPorProfissionalId: ${s.profissionalId}}) { content { id lotacaoExecutanteAtual { id } } } }", cookie = s.cookie)
            .at("/cuidadosCompartilhado/content").single { it.at("/lotacaoExecutanteAtual/id").asLong() == psicologo }["id"].asLong()
        val evolucao = graphqlOk("{ cuidadoCompartilhadoEvolucoes(input: {cuidadoCompartilhadoId: $cuidadoId}) { content { id codigoSequencialEvolucao conduta } } }", cookie = s.cookie)
            .at("/cuidadoCompartilhadoEvolucoes/content").single()
        // The care's only evolution has sequence 0 and the conduta NOVA_PERGUNTA, even though the
        // plan sent none.
        assertThat(evolucao["codigoSequencialEvolucao"].asInt()).isZero
        assertThat(evolucao["conduta"].asText()).isEqualTo("NOVA_PERGUNTA")
        // The single-evolution query returns the same conduta as the list.
        assertThat(graphqlOk("{ cuidadoCompartilhadoEvolucao(id: ${evolucao["id"].asLong()}) { conduta } }", cookie = s.cookie).at("/cuidadoCompartilhadoEvolucao/conduta").asText())
            .isEqualTo("NOVA_PERGUNTA")
    }

    @Test
    fun `o plano compartilha o cuidado com só a CIAP`() {
        val c = cenario()
        // Only a CIAP is given, with no CID-10.
        val input = CuidadoCompartilhadoPlanoInput(c.executante.lotacaoId, ciap = 1, classificacaoPrioridade = ClassificacaoPrioridadeCuidadoDbEnum.MEDIA,
            discussao = "Dor lombar crônica", cidadaoAceitaAtendTic = false)
        // The validator gets an empty SalvarAtendimentoIndividualValidatorDto and the requester's
        // principal, and the input is expected to pass.
        assertThat(transaction.execute { planoValidator.validate(input, SalvarAtendimentoIndividualValidatorDto(), principal(c.solicitante)).isValid }).isTrue
    }

    @Test
    fun `o executante responde o cuidado aguardando, o solicitante não, e a discussão lista as evoluções`() {
        val c = cenario()
        // The requester's attempt to answer is rejected with a non-blank error message.
        assertThat(salvar(c, c.solicitante, "PEDIDO_ESCLARECIMENTO").at("/errors/0/message").asText()).isNotBlank
        // The executante's answer is accepted and returns the id of the same care.
        assertThat(salvar(c, c.executante, "PEDIDO_ESCLARECIMENTO").at("/data/salvarCuidadoCompartilhado/id").asLong()).isEqualTo(c.cuidadoId)

        val evolucoes = graphqlOk(
            "{ cuidadoCompartilhadoEvolucoes(input: {cuidadoCompartilhadoId: ${c.cuidadoId}}) { content { id codigoSequencialEvolucao conduta lotacao { id } } } }",
            cookie = c.solicitante.cookie,
        ).at("/cuidadoCompartilhadoEvolucoes/content")
        // The answer is stored as evolution 1, on the executante's lotação.
        val resposta = evolucoes.single { it["codigoSequencialEvolucao"].asInt() == 1 }
        assertThat(resposta["conduta"].asText()).isEqualTo("PEDIDO_ESCLARECIMENTO")
        assertThat(resposta.at("/lotacao/id").asLong()).isEqualTo(c.executante.lotacaoId)
        // The devolutiva's resposta comes back as the evolution's descricao.
        assertThat(graphqlOk("{ cuidadoCompartilhadoEvolucao(id: ${resposta["id"].asLong()}) { descricao } }", cookie = c.solicitante.cookie)
            .at("/cuidadoCompartilhadoEvolucao/descricao").asText()).isEqualTo("Iniciar fisioterapia")
    }

    @Test
    fun `a impressão do histórico traz a página da evolução do cuidado compartilhado`() {
        val c = cenario()
        assertThat(salvar(c, c.executante, "PEDIDO_ESCLARECIMENTO").path("errors").isMissingNode).isTrue
        // Picks the answer evolution, sequence 1, to print.
        val evolucaoId = graphqlOk(
            "{ cuidadoCompartilhadoEvolucoes(input: {cuidadoCompartilhadoId: ${c.cuidadoId}}) { content { id codigoSequencialEvolucao } } }",
            cookie = c.solicitante.cookie,
        ).at("/cuidadoCompartilhadoEvolucoes/content").single { it["codigoSequencialEvolucao"].asInt() == 1 }["id"].asLong()
        // no route of the program calls the history print: it is asked for as the solicitante's session would
        val pdf = historicoService.imprimirRegistrosHistorico(
            ImpressaoRegistrosHistoricoInput(listOf(ImpressaoRegistroHistoricoInput(cuidadoCompartilhadoEvolId = evolucaoId))),
            principal(c.solicitante),
        )
        // PDFBox loads the bytes and extracts the text, and use closes the document afterwards.
        val texto = PDDocument.load(pdf).use { PDFTextStripper().getText(it) }
        // Conduta and priority print as labels rather than enum names, and the executante is
        // expected to appear as Profissional followed by its CPF.
        assertThat(texto).contains("EVOLUÇÃO DE CUIDADO COMPARTILHADO", "Conduta: Pedido de esclarecimento", "Evolução: Iniciar fisioterapia",
            "Discussão do caso: Dor lombar crônica", "Classificação de prioridade: Média", "Profissional: Profissional ${c.executante.cpf}")
    }

    @Test
    fun `a recondução do cuidado de um cidadão em óbito finaliza o cuidado`() {
        val c = cenario()
        // The death flag is set on the citizen directly in the database, outside the API.
        transaction.execute { dao.find(Cidadao::class.java, c.cidadaoId).faleceu = true }
        // Once the citizen is marked as dead, a clarification request is refused with a message
        // that mentions óbito.
        assertThat(salvar(c, c.executante, "PEDIDO_ESCLARECIMENTO").at("/errors/0").toString()).contains("óbito")
        // A RECONDUCAO_CUIDADO conduta is still accepted.
        assertThat(salvar(c, c.executante, "RECONDUCAO_CUIDADO").path("errors").isMissingNode).isTrue

        val finalizacoes = graphqlOk(
            "{ cuidadoCompartilhadoFinalizacoes(input: {cuidadoCompartilhadoId: ${c.cuidadoId}}) { content { sequenciaEvolucao cuidadoCompartilhado { id } } } }",
            cookie = c.executante.cookie,
        ).at("/cuidadoCompartilhadoFinalizacoes/content")
        // Exactly one finalization is expected, recorded at evolution sequence 1, which is the
        // accepted answer.
        assertThat(finalizacoes.map { it["sequenciaEvolucao"].asInt() }).containsExactly(1)
    }

    @Test
    fun `visualizar o prontuário pelo cuidado guarda a justificativa`() {
        val c = cenario()
        val visualizar = "mutation (\$input: VisualizarCuidadoCompartilhadoInput!) { visualizarCuidadoCompartilhado(input: \$input) }"
        val input = mapOf("prontuarioId" to c.prontuarioId, "cuidadoCompartilhadoId" to c.cuidadoId)
        // Without isDiscutirCaso, the response carries a validation error on justificativa;
        // isMissingNode being false means that error is present.
        assertThat(graphql(visualizar, mapOf("input" to input), c.executante.cookie).at("/errors/0/extensions/validationError/justificativa").isMissingNode)
            .isFalse
        // With isDiscutirCaso true, the same input is accepted and returns a positive number.
        assertThat(graphqlOk(visualizar, mapOf("input" to input + ("isDiscutirCaso" to true)), c.executante.cookie)["visualizarCuidadoCompartilhado"].asLong())
            .isPositive
    }

    @Test
    fun `tornar-se executante, atrás das flags, de um cuidado sem executante e o plano do prontuário`() {
        val c = cenario(comExecutante = false)
        val tornar = "mutation { tornarseExecutanteCuidadoCompartilhado(id: ${c.cuidadoId}) { lotacaoExecutanteAtual { id } } }"
        val plano = "{ compartilhamentosCuidadoPlano(input: {prontuarioId: ${c.prontuarioId}}) { id } }"
        // With the flags off, taking up the care fails with the disabled-feature message.
        assertThat(graphql(tornar, cookie = c.executante.cookie).at("/errors/0/message").asText()).contains("Funcionalidade desabilitada")

        // Both flags are turned on for the rest of this test; desligarFlags removes them
        // afterwards.
        environment.propertySources.addFirst(
            MapPropertySource(FLAGS, mapOf("bridge.flags.experimental" to "true", "bridge.flags.piloto-vinculacao-cuidado" to "true")),
        )
        // With the flags on, the plan query answers with an array.
        assertThat(graphqlOk(plano, cookie = c.solicitante.cookie)["compartilhamentosCuidadoPlano"].isArray).isTrue
        // The requester still cannot take up the care.
        assertThat(graphql(tornar, cookie = c.solicitante.cookie).at("/errors/0/message").asText()).isNotBlank
        // The executante can, and becomes its current lotação.
        assertThat(graphqlOk(tornar, cookie = c.executante.cookie).at("/tornarseExecutanteCuidadoCompartilhado/lotacaoExecutanteAtual/id").asLong())
            .isEqualTo(c.executante.lotacaoId)
    }

    @Test
    fun `os compartilhamentos do plano exigem o acesso ao cuidado compartilhado ou ao prontuário`() {
        // This session has only the agenda resource.
        val p = loginProfissional(recursos = listOf(Resources.agenda))
        // The flags are on, so the refusal below cannot come from the disabled feature.
        environment.propertySources.addFirst(
            MapPropertySource(FLAGS, mapOf("bridge.flags.experimental" to "true", "bridge.flags.piloto-vinculacao-cuidado" to "true")),
        )
        val resposta = graphql("{ compartilhamentosCuidadoPlano(input: {prontuarioId: 0}) { id } }", cookie = p.cookie)
        // The request is classified as HttpForbidden.
        assertThat(resposta.at("/errors/0/extensions/classification").asText()).isEqualTo("HttpForbidden")
    }

    @Test
    fun `a lista só dos não lidos traz o cuidado que o executante respondeu`() {
        val c = cenario()
        // The executante's answer is what puts the care on the requester's unread list.
        assertThat(salvar(c, c.executante, "PEDIDO_ESCLARECIMENTO").path("errors").isMissingNode).isTrue
        val lista = graphqlOk(
            "{ cuidadosCompartilhado(input: {solicitadosPorProfissionalId: ${c.solicitante.profissionalId}, somenteNaoLidos: true}) { content { id } } }",
            cookie = c.solicitante.cookie,
        ).at("/cuidadosCompartilhado/content")
        assertThat(ids(lista)).containsExactly(c.cuidadoId)
    }

    private companion object {
        /**
         * FLAGS names the property source both when tests add it and when desligarFlags removes
         * it; the CBO codes are compared as cbo2002 text.
         */
        const val FLAGS = "flags-cuidado-compartilhado"
        const val FISIOTERAPEUTA = "223605"
        const val PSICOLOGO = "251510"
        const val UBS = 2L
    }
}
