/*
 * Calls the REST endpoints under /api/pec/v1 and /api/pec/v2 with plain GET requests, with or
 * without a logged professional's cookie, and checks status codes and JSON bodies. Data is set up
 * either by persisting entities in a transaction or through the salvarCidadao mutation, then read
 * back through the API. The areas covered are accesses, teams, units, citizen groups, personal
 * data, problems, allergies, exams and prescriptions. Results per prontuário come as a JSON object
 * keyed by prontuário id, and empty results answer 200 with a message.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec

import br.gov.bradebex.esus.model.res.Alergia
import br.gov.bradebex.esus.model.res.AlergiaEvolucao
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.ProblemaEvolucao
import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.receita.AplicacaoMedicamento
import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoGrupoService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * The REST API /api/pec/v1 that other systems of the installation read, as the session of a logged professional.
 */
class V1ApiTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Autowired
    private lateinit var cidadaoGrupoService: CidadaoGrupoService

    /**
     * Returns the status and the parsed body so callers can assert on either; with a null cookie
     * the request carries no session.
     */
    private fun get(path: String, cookie: String?): Pair<Int, JsonNode> {
        val headers = HttpHeaders().apply { cookie?.let { add(HttpHeaders.COOKIE, it) } }
        val response = rest.exchange(path, HttpMethod.GET, HttpEntity<Any>(headers), String::class.java)
        return response.statusCodeValue to mapper.readTree(response.body)
    }

    /** A citizen with its record and group; gives the citizen's and the record's ids. */
    private fun novoCidadao(cpf: String): Pair<Long, Long> = transaction.execute {
        val cidadao = Cidadao().apply { nome = "Cidadão da API"; nomeFiltro = "cidadao da api"; this.cpf = cpf; ativo = true; ativoParaExibicao = true }
        dao.persist(cidadao)
        // The citizen's group is updated right after persisting, so the citizen endpoint has a
        // group to report for it.
        cidadaoGrupoService.updateLastCidadaoGrupo(cidadao.id)
        // Loads the prontuário or creates one for the new citizen and returns both ids. The block
        // always yields a pair, which the !! relies on.
        cidadao.id to prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
    }!!

    @Test
    fun `acessos, equipe e unidade de saude do profissional`() {
        val p = loginProfissional()
        val (status, acessos) = get("/api/pec/v1/acessos", p.cookie)
        assertThat(status).isEqualTo(200)
        // single fails unless exactly one access has the id of the login lotação.
        val acesso = acessos.single { it.path("id").asLong() == p.lotacaoId }
        assertThat(acesso.path("tipo").asText()).isEqualTo("LOTACAO")
        assertThat(acesso.at("/unidadeSaude/id").asLong()).isEqualTo(p.unidadeSaudeId)
        assertThat(acesso.at("/cbo/cbo2002").asText()).isEqualTo("225142")
        assertThat(acesso.path("recursos").map { it.asText() }).isNotEmpty

        // The team and unit lookups are called without any cookie.
        val equipe = get("/api/pec/v1/equipe?equipeIdSet=${p.equipeId}", null).second
        assertThat(equipe.single().path("unidadeSaudeId").asLong()).isEqualTo(p.unidadeSaudeId)
        // The unknown id -1 in the set is dropped, leaving only the real unit.
        val unidades = get("/api/pec/v1/unidade-saude?unidadeSaudeIdsSet=${p.unidadeSaudeId},-1", null).second
        assertThat(unidades.map { it.path("id").asLong() }).containsExactly(p.unidadeSaudeId)
        // nothing found: 200 with a message
        val nada = get("/api/pec/v1/unidade-saude?unidadeSaudeIdsSet=-1", null)
        assertThat(nada.first).isEqualTo(200)
        assertThat(nada.second.toString()).contains("Nenhum resultado encontrado.")
        // more than 1000 ids: 400
        assertThat(get("/api/pec/v1/equipe?equipeIdSet=${(1..1001).joinToString(",")}", null).first).isEqualTo(400)
    }

    @Test
    fun `cidadao e dados pessoais, recusados a quem nao tem acesso`() {
        val p = loginProfissional()
        val cpf = novoCpf()
        val (cidadaoId, prontuarioId) = novoCidadao(cpf)

        val grupos = get("/api/pec/v1/cidadao?ids=$cidadaoId", p.cookie).second
        // A citizen with no merged records is its own only unification id.
        assertThat(grupos.single().path("idsUnificacao").map { it.asLong() }).containsExactly(cidadaoId)
        assertThat(grupos.single().at("/dadosPessoais/prontuarioId").asLong()).isEqualTo(prontuarioId)

        val dados = get("/api/pec/v1/dados-pessoais?cpf=$cpf", p.cookie)
        assertThat(dados.first).isEqualTo(200)
        assertThat(dados.second.path("id").asLong()).isEqualTo(cidadaoId)
        assertThat(dados.second.path("nomeCompleto").asText()).isEqualTo("Cidadão da API")
        // Without cpf or cidadaoId the personal-data call is a bad request.
        assertThat(get("/api/pec/v1/dados-pessoais", p.cookie).first).isEqualTo(400)

        val semAcesso = loginProfissional(recursos = listOf(Resources.cadastrarLotesImunobiologico))
        // A professional holding only the immunobiological batch resource is refused the personal
        // data.
        assertThat(get("/api/pec/v1/dados-pessoais?cidadaoId=$cidadaoId", semAcesso.cookie).first).isEqualTo(403)
    }

    @Test
    fun `cidadao e dados pessoais de um cidadao com endereco`() {
        val p = loginProfissional()
        // The address map holds codes for state, municipality and street type, and it is merged
        // into the base input that cidadaoInput builds.
        val endereco = mapOf("cep" to "88010001", "uf" to 24, "municipio" to 4205407, "tipoLogradouro" to 81, "logradouro" to "Felipe Schmidt",
            "numero" to "100", "bairro" to "Centro")
        val cidadaoId = graphqlOk("mutation(\$input: CidadaoInput!) { salvarCidadao(input: \$input) { id } }",
            mapOf("input" to cidadaoInput(novoCpf()) + ("endereco" to endereco)), p.cookie).at("/salvarCidadao/id").asLong()

        val dados = get("/api/pec/v1/dados-pessoais?cidadaoId=$cidadaoId", p.cookie)
        // withFailMessage prints the response body when the status differs, showing the server's
        // error.
        assertThat(dados.first).withFailMessage("%s", dados.second).isEqualTo(200)
        assertThat(dados.second.path("logradouro").asText()).isEqualTo("Felipe Schmidt")
        val grupos = get("/api/pec/v1/cidadao?ids=$cidadaoId", p.cookie)
        assertThat(grupos.first).withFailMessage("%s", grupos.second).isEqualTo(200)
        assertThat(grupos.second.at("/0/dadosPessoais/cep").asText()).isEqualTo("88010001")
        // The street type comes as a nested object rather than a bare code.
        assertThat(grupos.second.at("/0/dadosPessoais/tipoLogradouro").isObject).isTrue
    }

    @Test
    fun `problemas, alergias e exames do prontuario`() {
        val p = loginProfissional()
        val (_, prontuarioId) = novoCidadao(novoCpf())
        // A problem with an active evolution, an allergy with a legacy substance text, and an exam
        // with a result are written for the same prontuário. Each evolution is persisted before
        // the entity that points to it.
        transaction.execute {
            val prontuario = prontuarioService.getProntuarioById(prontuarioId)
            val evolucao = ProblemaEvolucao().apply {
                dataInicio = LocalDate.of(2024, 2, 1)
                situacao = SituacaoProblemaEnum.ATIVO
                observacao = "em acompanhamento"
            }.also { dao.persist(it) }
            dao.persist(Problema().apply { this.prontuario = prontuario; ultimaEvolucao = evolucao })
            val evolucaoAlergia = AlergiaEvolucao().apply { dataInicio = LocalDate.of(2023, 5, 1); observacao = "urticária" }
            dao.persist(evolucaoAlergia)
            dao.persist(Alergia().apply { this.prontuario = prontuario; substanciaEspecificaLegado = "Dipirona"; ultimaEvolucao = evolucaoAlergia })
            dao.persist(ExameRequisitado().apply {
                this.prontuario = prontuario
                procedimento = dao.safeFind(Procedimento::class.java, 1L)
                dataSolicitacao = Date()
                resultado = "normal"
            })
        }

        // Each endpoint takes a set of prontuário ids and answers an object keyed by id, so
        // single() demands exactly one entry for this prontuário.
        val problemas = get("/api/pec/v1/problemas?prontuarioIdsSet=$prontuarioId", p.cookie).second
        val problema = problemas.path(prontuarioId.toString()).single()
        // The situation enum is answered as its display text.
        assertThat(problema.path("situacao").asText()).isEqualTo("Ativo")
        assertThat(problema.path("observacao").asText()).isEqualTo("em acompanhamento")

        val alergias = get("/api/pec/v1/alergias?prontuarioIdsSet=$prontuarioId", p.cookie).second
        // The agent reported is the legacy substance text stored above.
        assertThat(alergias.path(prontuarioId.toString()).single().path("agente").asText()).isEqualTo("Dipirona")

        val exames = get("/api/pec/v1/exames?prontuarioIdsSet=$prontuarioId&sort=id", p.cookie).second
        val exame = exames.path(prontuarioId.toString()).single()
        // The exam's description is its result text, and its procedure is reported by the code of
        // procedure 1.
        assertThat(exame.path("descricao").asText()).isEqualTo("normal")
        assertThat(exame.at("/procedimento/codigo").asText()).isEqualTo("0301010064")
    }

    @Test
    fun `receitas de medicamentos do prontuario, v1 e v2 com o fim de tratamento minimo`() {
        val p = loginProfissional()
        val (_, prontuarioId) = novoCidadao(novoCpf())
        val hoje = Instant.now()
        // Both prescriptions hang on a finished consultation for the prontuário and started ten
        // days ago. One ends five days from now and the other ended two days ago.
        val (ativaId, concluidaId) = transaction.execute {
            // getReference gives a proxy without loading the attendance, since only its id is
            // needed for the link.
            val atendProf = dao.getReference(AtendimentoProfissional::class.java, consultaFinalizada(p, prontuarioId))
            fun receita(medicamentoId: Long, fim: Instant) = ReceitaMedicamento().also {
                it.atendimentoProfissional = atendProf
                it.medicamento = dao.getReference(Medicamento::class.java, medicamentoId)
                it.aplicacaoMedicamento = dao.getReference(AplicacaoMedicamento::class.java, 1L)
                it.dtInicioTratamento = Date.from(hoje.minus(10, ChronoUnit.DAYS))
                it.dtFimTratamento = Date.from(fim)
                it.posologia = "1 comprimido de 8 em 8 horas"
                dao.persist(it)
            }.id
            receita(1, hoje.plus(5, ChronoUnit.DAYS)) to receita(2, hoje.minus(2, ChronoUnit.DAYS))
        }!!

        // v1 returns every prescription, whatever its end date.
        val v1 = get("/api/pec/v1/receita-medicamentos?prontuarioIdsSet=$prontuarioId", p.cookie).second.path(prontuarioId.toString())
        assertThat(v1.map { it.path("id").asLong() }).containsExactlyInAnyOrder(ativaId, concluidaId)
        val ativa = v1.single { it.path("id").asLong() == ativaId }
        assertThat(ativa.path("nomeMedicamento").asText()).isEqualTo("Paracetamol - 500 mg")
        assertThat(ativa.path("posologia").asText()).isEqualTo("1 comprimido de 8 em 8 horas")

        // v2 takes fimTratamento as the minimum end of treatment. With today's date, the
        // prescription ending in five days stays and the one that ended two days ago is dropped.
        val v2 = get("/api/pec/v2/receita-medicamentos?prontuarioIdsSet=$prontuarioId&fimTratamento=${LocalDate.now()}", p.cookie).second
        assertThat(v2.path(prontuarioId.toString()).map { it.path("id").asLong() }).containsExactly(ativaId)
        assertThat(v2.at("/$prontuarioId/0/prontuarioId").asLong()).isEqualTo(prontuarioId)
        // none left: not found
        val nada = get("/api/pec/v2/receita-medicamentos?prontuarioIdsSet=$prontuarioId&fimTratamento=${LocalDate.now().plusYears(1)}", p.cookie)
        assertThat(nada.second.toString()).contains("Nenhum resultado encontrado.")
    }
}
