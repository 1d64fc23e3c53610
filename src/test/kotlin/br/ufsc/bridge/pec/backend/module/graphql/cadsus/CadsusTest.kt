/*
 * Drives the CADSUS synchronization through GraphQL against a stub registry server. Each test
 * enables internet and CADSUS in the configuration, logs in a professional whose municipality has
 * a certificate enabled for CADSUS, and persists citizens directly before calling the mutation and
 * queries. Every request is tied to a fresh UUID, and the polling query must be sent with that
 * same UUID to read the outcome. Tests read and edit the stub's in-memory records, and each test
 * switches CADSUS back off at its end.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cadsus

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.common.Nacionalidade
import br.ufsc.bridge.pec.model.common.RacaCor
import br.ufsc.bridge.pec.model.configuracao.ConfiguracaoCertificado
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.enums.Sexo
import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import stubserver.CadsusStubServer
import stubserver.StubServers
import java.time.LocalDate
import java.util.UUID

class CadsusTest : PecHttpTest() {

    @Autowired
    private lateinit var configuracao: Configuracao

    /**
     * The one registered CadsusStubServer; single() fails if none or more than one is registered.
     * The third test edits its cidadaos list to change what the registry returns.
     */
    private val cadsus = StubServers.servers.filterIsInstance<CadsusStubServer>().single()

    /**
     * Reads the outcome stored under a UUID: the result code, validation errors, fields the
     * registry changed, the registry's view of the citizen and, on a duplicate, the ids of the
     * local citizens involved.
     */
    private val polling = "query (\$u: String!) { sincronizacaoCadsusPolling(uuid: \$u) { result errors camposAlterados { campo valor } cidadaoCadsus { nome cns } cidadaosDuplicados { id } } }"

    /** A professional of a unit in Florianópolis, whose certificate is enabled for CADSUS. */
    private fun login(): String {
        val logado = loginProfissional()
        transaction.execute {
            val municipio = dao.getReference(Localidade::class.java, 4205407L)
            // Persisted before selecionarAcesso, so the access chosen next already has a
            // certificate with CADSUS enabled for that municipality.
            dao.persist(ConfiguracaoCertificado().apply { localidade = municipio; cadsusHabilitado = true })
        }
        selecionarAcesso(logado.cookie, logado.lotacaoId)
        return logado.cookie
    }

    /**
     * Persists an active citizen with only these fields set and returns its generated id.
     * nomeFiltro is the lowercased name. A fresh CPF is drawn unless one is passed, and the
     * duplicate test passes one to reuse another citizen's CPF.
     */
    private fun cidadao(nome: String, cpf: String = novoCpf()): Long = transaction.execute {
        Cidadao().apply {
            this.nome = nome; nomeFiltro = nome.lowercase(); this.cpf = cpf; sexo = Sexo.FEMININO; uuid = UUID.randomUUID().toString()
            dataNascimento = java.sql.Date.valueOf(LocalDate.of(1990, 1, 2)); racaCor = dao.getReference(RacaCor::class.java, 1L); ativo = true
            nacionalidade = dao.getReference(Nacionalidade::class.java, 1L); localidadeNascimento = dao.getReference(Localidade::class.java, 4205407L)
        }.also { dao.persist(it) }.id
    }!!

    private fun sincronizar(cookie: String, id: Long): JsonNode {
        val uuid = UUID.randomUUID().toString()
        // The mutation takes only the citizen id and the UUID. Its response is not read; the
        // outcome comes from the polling query below under the same UUID.
        graphqlOk("mutation (\$i: SincronizaCidadaoCadsusInput!) { createCidadaoCadsus(input: \$i) }", mapOf("i" to mapOf("cidadao" to id, "uuid" to uuid)), cookie)
        return graphqlOk(polling, mapOf("u" to uuid), cookie).path("sincronizacaoCadsusPolling")
    }

    @Test
    fun `the citizen sent to the registry comes back with the CNS it gave, and the registry answers searches and comparisons`() {
        configuracao.set(Configuracao.internetHabilitada, true)
        // Both flags are switched on here. The second test shows that with cadsusHabilitado off
        // the result is ERRO_CADSUS_DESABILITADO.
        configuracao.set(Configuracao.cadsusHabilitado, true)
        val cookie = login()
        val id = cidadao("Maria da Silva")

        val sincronizado = sincronizar(cookie, id)
        assertThat(sincronizado.path("result").asText()).isEqualTo("SUCESSO")
        // The stub assigns the CNS, so it is read from the answer. It is then checked to appear in
        // camposAlterados and to be saved on the local citizen.
        val cns = sincronizado.at("/cidadaoCadsus/cns").asText()
        assertThat(sincronizado.path("camposAlterados").map { it.path("campo").asText() }).contains("CNS")
        assertThat(dao.find(Cidadao::class.java, id)!!.cns).isEqualTo(cns)

        val busca = UUID.randomUUID().toString()
        // A search works in two steps: this query starts it under its UUID, and the Completo
        // polling query returns the citizens found, with the name in upper case.
        graphqlOk("query (\$f: BuscaListaCidadaoCadsusInput!) { buscaCidadaosCadsus(filtro: \$f) }", mapOf("f" to mapOf("uuid" to busca, "cns" to cns)), cookie)
        val encontrados = graphqlOk("query (\$u: String!) { buscaCidadaosCadsusCompletoPolling(uuid: \$u) { result cidadaos { nome cns } } }", mapOf("u" to busca), cookie)
        assertThat(encontrados.at("/buscaCidadaosCadsusCompletoPolling/cidadaos/0/nome").asText()).isEqualTo("MARIA DA SILVA")

        // Each update query answers at once with the citizen's id and stores its outcome under its
        // UUID, where the polling query must report SUCESSO.
        listOf("buscaCidadaoCadsusAtualizado", "buscaCidadaoCadsusAtualizadoForcado").forEach { query ->
            val uuid = UUID.randomUUID().toString()
            val resposta = graphqlOk("query (\$i: BuscaCidadaoCadsusInput!) { $query(input: \$i) }", mapOf("i" to mapOf("cidadao" to id, "uuid" to uuid)), cookie)
            assertThat(resposta.path(query).asLong()).isEqualTo(id)
            assertThat(graphqlOk(polling, mapOf("u" to uuid), cookie).at("/sincronizacaoCadsusPolling/result").asText()).isEqualTo("SUCESSO")
        }
        // Switched back off at the end, so tests that follow do not start with CADSUS enabled.
        configuracao.set(Configuracao.cadsusHabilitado, false)
    }

    @Test
    fun `the registry refuses a one-word name, a CNS that another citizen holds is not taken, and nothing is asked while CADSUS is off`() {
        configuracao.set(Configuracao.internetHabilitada, true)
        configuracao.set(Configuracao.cadsusHabilitado, true)
        val cookie = login()
        val recusado = sincronizar(cookie, cidadao("Maria"))
        // A one-word name yields VALIDACAO_SEM_CNS with exactly this one error message.
        assertThat(recusado.path("result").asText()).isEqualTo("VALIDACAO_SEM_CNS")
        assertThat(recusado.path("errors").map { it.asText() }).containsExactly("O nome deve ter ao menos duas palavras")

        val original = cidadao("Ana Souza")
        sincronizar(cookie, original)
        // The copy reuses the original's CPF after the original was synchronized. The result is
        // DUPLICIDADE_CNS_ATIVOS, and cidadaosDuplicados holds only the original's id.
        val copia = sincronizar(cookie, cidadao("Ana Souza", dao.find(Cidadao::class.java, original)!!.cpf))
        assertThat(copia.path("result").asText()).isEqualTo("DUPLICIDADE_CNS_ATIVOS")
        assertThat(copia.path("cidadaosDuplicados").map { it.path("id").asLong() }).containsExactly(original)

        configuracao.set(Configuracao.cadsusHabilitado, false)
        // With cadsusHabilitado off the synchronization answers ERRO_CADSUS_DESABILITADO, although
        // internet stays enabled.
        assertThat(sincronizar(cookie, cidadao("Ana Souza")).path("result").asText()).isEqualTo("ERRO_CADSUS_DESABILITADO")
    }

    @Test
    fun `the forced update brings the registry's address into a citizen that had none`() {
        configuracao.set(Configuracao.internetHabilitada, true)
        configuracao.set(Configuracao.cadsusHabilitado, true)
        val cookie = login()
        val id = cidadao("Joana Prado")
        val cns = sincronizar(cookie, id).at("/cidadaoCadsus/cns").asText()
        // Finds the stub's single record whose cnss list has an entry with numero equal to the CNS
        // just assigned, and replaces its enderecos. single fails if no record or several records
        // match, and the casts expect cnss to be a list of maps.
        cadsus.cidadaos.single { (it["cnss"] as List<*>).any { c -> (c as Map<*, *>)["numero"] == cns } }["enderecos"] =
            listOf(mapOf("pais" to "010", "uf" to "SC", "codigoMunicipio" to "4205407", "logradouro" to "RUA DAS FLORES", "numero" to "10", "bairro" to "CENTRO"))

        val uuid = UUID.randomUUID().toString()
        graphqlOk("query (\$i: BuscaCidadaoCadsusInput!) { buscaCidadaoCadsusAtualizadoForcado(input: \$i) }", mapOf("i" to mapOf("cidadao" to id, "uuid" to uuid)), cookie)
        assertThat(graphqlOk(polling, mapOf("u" to uuid), cookie).at("/sincronizacaoCadsusPolling/result").asText()).isEqualTo("SUCESSO")
        // Read inside a transaction so the citizen's endereco and its municipio can be reached.
        // listOfNotNull turns a missing address into an empty list, which then fails
        // containsExactly.
        assertThat(transaction.execute { listOfNotNull(dao.find(Cidadao::class.java, id)!!.endereco?.municipio?.id) }).containsExactly(4205407L)
        configuracao.set(Configuracao.cadsusHabilitado, false)
    }
}
