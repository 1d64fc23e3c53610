/*
 * Drives the citizen registration end to end through the GraphQL API with a professional's cookie.
 * It covers saving with the shared salvar mutation and cidadaoInput, reading back, combo and
 * document searches, duplicate and empty-name refusals, contact and e-mail updates, delete and
 * reactivate, and refusal of the form. Where the API offers no way to set up a case, tests write
 * through the DAO or call ProntuarioService and AtendimentoSave inside transaction.execute, then
 * read again through GraphQL. Each test mints a fresh CPF with novoCpf, so searches by that CPF,
 * or by a name built from it, match only the citizen it saved.
 */
package br.ufsc.bridge.pec.backend.module.cidadao

import br.gov.bradebex.esus.model.cds.cidadao.CidadaoVinculacaoEquipe
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoSave
import br.ufsc.bridge.pec.backend.module.cidadao.command.TipoAcessosHigienePessoalBySituacaoRuaIdsQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.TiposOrigemAlimentacaoBySituacaoRuaIdsQuery
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.NovoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import br.ufsc.bridge.pec.model.common.Etnia
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional.profissional
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.util.Date

/** The citizen's registration: save, read, list, the document checks, contact, delete and reactivate. */
class CidadaoTest : PecHttpTest() {

    /**
     * Loads or creates the citizen's record, which the attendance opened below is saved against.
     */
    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    /**
     * Opens an attendance directly, bypassing any GraphQL mutation.
     */
    @Autowired
    private lateinit var atendimentoSave: AtendimentoSave

    /**
     * Both queries take a set of situacao-de-rua ids and return a map from each id to the answers
     * chosen for it. The street-situation test reads the multi-valued answers through them.
     */
    @Autowired
    private lateinit var tiposOrigemAlimentacaoQuery: TiposOrigemAlimentacaoBySituacaoRuaIdsQuery

    @Autowired
    private lateinit var tiposHigienePessoalQuery: TipoAcessosHigienePessoalBySituacaoRuaIdsQuery

    /**
     * A new citizen is not on the unit's attendance list until an attendance is opened for it in
     * the professional's unit and team.
     */
    @Test
    fun `o cidadao esta presente na lista de atendimento da unidade depois de entrar nela`() {
        val prof = login()
        val id = graphqlOk(salvar, mapOf("input" to cidadaoInput(novoCpf())), prof.cookie)["salvarCidadao"]["id"].asLong()
        val ler = "query(\$id: ID!) { cidadao(id: \$id) { dataNascimento presenteListaAtendimento } }"
        val antes = graphqlOk(ler, mapOf("id" to id), prof.cookie)["cidadao"]
        assertThat(antes["dataNascimento"].asText()).isEqualTo("1980-05-10")
        assertThat(antes["presenteListaAtendimento"].asBoolean()).isFalse

        // Loading or creating the record and saving the attendance share one transaction, so the
        // attendance is written against a record that exists.
        transaction.execute {
            val prontuario = prontuarioService.loadOrCreateProntuarioByIdCidadao(id)
            atendimentoSave.execute(NovoAtendimentoInput(id, equipe = prof.equipeId), prof.unidadeSaudeId, prontuario, null, false)
        }
        // Read again after that transaction commits, the same query now reports the citizen as
        // present.
        assertThat(graphqlOk(ler, mapOf("id" to id), prof.cookie)["cidadao"]["presenteListaAtendimento"].asBoolean()).isTrue
    }

    /**
     * Shared save mutation. Tests read the new id from salvarCidadao.id.
     */
    private val salvar = "mutation(\$input: CidadaoInput!) { salvarCidadao(input: \$input) { id nome cpf } }"

    /**
     * One login grants every citizen permission the tests use (register, delete, deactivate) plus
     * registering in the attendance list.
     */
    private fun login() = loginProfissional(recursos = listOf(
        Resources.gestaoCadastro.cidadao, Resources.gestaoCadastro.cidadao.cadastrar,
        Resources.gestaoCadastro.cidadao.excluir, Resources.gestaoCadastro.cidadao.inativar, Resources.listaAtendimento.cadastrar,
    ))

    @Test
    fun `salva, le, lista e confere os documentos`() {
        val prof = login()
        val cpf = novoCpf()
        // Taken as text because the ids from the list and combo queries are compared as strings.
        val id = graphqlOk(salvar, mapOf("input" to cidadaoInput(cpf)), prof.cookie)["salvarCidadao"]["id"].asText()

        val lido = graphqlOk("query(\$id: ID!) { cidadao(id: \$id) { id nome cpf sexo ativo } }", mapOf("id" to id), prof.cookie)["cidadao"]
        assertThat(lido["nome"].asText()).isEqualTo("MARIA DA SILVA")
        assertThat(lido["cpf"].asText()).isEqualTo(cpf)
        assertThat(lido["sexo"].asText()).isEqualTo("FEMININO")

        // Searching by the fresh CPF must return exactly this citizen.
        val lista = graphqlOk(
            "query(\$q: String) { cidadaos(input: { query: \$q }) { content { id } pageInfo { totalElements } } }",
            mapOf("q" to cpf), prof.cookie,
        )["cidadaos"]
        assertThat(lista["content"].map { it["id"].asText() }).containsExactly(id)

        // Both document checks go in one request. The CNS literal was given to no citizen saved
        // here, so only the CPF check is expected to be true.
        val docs = graphqlOk("query(\$cpf: String) { cpfJaCadastrado(cpf: \$cpf) cnsJaCadastrado(cns: \"898001160660000\") }", mapOf("cpf" to cpf), prof.cookie)
        assertThat(docs["cpfJaCadastrado"].asBoolean()).isTrue
        assertThat(docs["cnsJaCadastrado"].asBoolean()).isFalse

        // The second save with the same CPF goes through graphql rather than graphqlOk because it
        // must fail. The duplicate message is searched for in the whole response text.
        val repetido = graphql(salvar, mapOf("input" to cidadaoInput(cpf)), prof.cookie)
        assertThat(repetido.toString()).contains("CPF já cadastrado")
    }

    @Test
    fun `le os dados do cadastro salvo, com a etnia, o prontuario e a vinculacao a equipe`() {
        val prof = login()
        val id = graphqlOk(salvar, mapOf("input" to cidadaoInput(novoCpf())), prof.cookie)["salvarCidadao"]["id"].asLong()
        // The ethnicity, the team binding and the record are set up through the DAO. The Triple
        // carries out of the transaction the values the assertions need.
        val (prontuarioId, cnes, ine) = transaction.execute {
            // Ethnicity 1 is attached by reference, and the read below expects its name to be
            // GUARANI.
            val cidadao = dao.find(Cidadao::class.java, id).apply { etnia = dao.getReference(Etnia::class.java, 1L) }
            val cnes = dao.find(UnidadeSaude::class.java, prof.unidadeSaudeId).cnes
            // the team as the CNES import leaves it: found by its unique code
            val ine = dao.find(Equipe::class.java, prof.equipeId).apply { codigoUnico = EquipeUtil.createCodigoUnico(cnes, ine) }.ine
            // A team binding under the unit's CNES and the team's INE, dated now. The origin code
            // 7 stored here is expected back as PEC.
            dao.persist(CidadaoVinculacaoEquipe().apply { this.cidadao = cidadao; this.cnes = cnes; this.ine = ine; tpCdsOrigem = 7L; dataAtualizacaoCadastro = Date() })
            Triple(prontuarioService.loadOrCreateProntuarioByIdCidadao(id).id, cnes, ine)
        }!!
        // Asks for the cidadao type's nested fields in one request, though only some of their
        // values are asserted.
        val lido = graphqlOk(
            "query(\$id: ID!) { cidadao(id: \$id) { racaCor { racaCorDbEnum } nacionalidade { nacionalidadeDbEnum } localidadeNascimento { nome }" +
                " paisNascimento { nome } etnia { nome } escolaridade { nome } estadoCivil { id } cbo { nome } prontuario { id } ultimaDum { dum }" +
                " tipoEndereco tipoLocalNascimento cidadaoAldeado { id } isCidadaoAusente nomeTradicional periodoAusenciaList { id }" +
                " cidadaoVinculacaoEquipe { tpCdsOrigem dataAtualizacaoCadastro unidadeSaude { cnes } equipe { ine } } equipeAtendimentoAd { id }" +
                " informacoesSocioEconomicas { id } informacoesSocioEconomicasDW { dataRegistro } informacoesSociodemograficas { possuiDeficiencia }" +
                " familias { id } condicoesSaudeAutorreferidas { stGestante } cidadaoNucleoFamiliar { isResponsavel } situacaoDeRua { stSituacaoDeRua }" +
                " beneficiarioBolsaFamilia { beneficiario } documentosAssociados cpfCnsResponsavel dataUltimaRecusa } }",
            mapOf("id" to id), prof.cookie,
        )["cidadao"]
        assertThat(lido["racaCor"]["racaCorDbEnum"].asText()).isEqualTo("PARDA")
        assertThat(lido["nacionalidade"]["nacionalidadeDbEnum"].asText()).isEqualTo("BRASILEIRA")
        assertThat(lido["localidadeNascimento"]["nome"].asText()).isNotBlank
        assertThat(lido["etnia"]["nome"].asText()).isEqualTo("GUARANI")
        assertThat(lido["prontuario"]["id"].asLong()).isEqualTo(prontuarioId)
        assertThat(lido["tipoEndereco"].asText()).isEqualTo("LOGRADOURO")
        val vinculacao = lido["cidadaoVinculacaoEquipe"]
        assertThat(vinculacao["tpCdsOrigem"].asText()).isEqualTo("PEC")
        // Only the presence of the update date is checked, since it was set to the moment of the
        // insert.
        assertThat(vinculacao["dataAtualizacaoCadastro"].isNull).isFalse
        assertThat(vinculacao["unidadeSaude"]["cnes"].asText()).isEqualTo(cnes)
        assertThat(vinculacao["equipe"]["ine"].asText()).isEqualTo(ine)
    }

    @Test
    fun `salva as respostas do cadastro individual e le o estado civil, o peso e a situacao de rua`() {
        val prof = login()
        // Map plus replaces keys of the base input with these answers and adds the new ones.
        val input = cidadaoInput(novoCpf()) + mapOf(
            "estadoCivil" to "CASADO",
            "informacoesSociodemograficas" to mapOf("situacaoMercadoTrabalho" to "EMPREGADOR", "criancas0a9anosComQuemFica" to listOf("CRECHE")),
            "condicoesSaudeAutorreferidas" to mapOf("autodenominacaoPeso" to "ACIMA_DO_PESO", "doencasRespiratorias" to listOf("ASMA")),
            "stSituacaoDeRua" to true, "situacaoDeRua" to mapOf(
                "tempoSituacaoDeRua" to "UM_A_CINCO_ANOS", "quantidadeAlimentacaoDiaria" to "DUAS_OU_TRES_VEZES",
                "origemAlimentacao" to listOf("RESTAURANTE_POPULAR"), "stAcessoHigienePessoal" to true, "higienePessoal" to listOf("BANHO"),
            ),
        )
        val id = graphqlOk(salvar, mapOf("input" to input), prof.cookie)["salvarCidadao"]["id"].asLong()
        val lido = graphqlOk(
            "query(\$id: ID!) { cidadao(id: \$id) { estadoCivil { id } situacaoDeRua { id stSituacaoDeRua tempoSituacaoDeRua { id } quantidadeAlimentacaoDiaria { id } } }" +
                " condicoesAutorreferidas(cidadaoId: \$id) { descricao } }",
            mapOf("id" to id), prof.cookie,
        )
        val cidadaoLido = lido["cidadao"]
        // The enum names sent are expected back as lookup ids. They are compared as text because
        // GraphQL's ID type serialises as a string.
        assertThat(cidadaoLido["estadoCivil"]["id"].asText()).isEqualTo("2")
        assertThat(cidadaoLido["situacaoDeRua"]["stSituacaoDeRua"].asBoolean()).isTrue
        assertThat(cidadaoLido.at("/situacaoDeRua/tempoSituacaoDeRua/id").asText()).isEqualTo("19")
        assertThat(cidadaoLido.at("/situacaoDeRua/quantidadeAlimentacaoDiaria/id").asText()).isEqualTo("35")
        // The self-reported conditions include a description for the weight answer and one for the
        // street situation itself.
        assertThat(lido["condicoesAutorreferidas"].map { it["descricao"].asText() }).contains("Acima do peso", "Situação de rua")
        val situacaoRuaId = cidadaoLido["situacaoDeRua"]["id"].asLong()
        // orEmpty makes a missing map entry fail on the content check instead of throwing. Each
        // single answer sent is expected as a single lookup id.
        assertThat(tiposOrigemAlimentacaoQuery.execute(setOf(situacaoRuaId))[situacaoRuaId].orEmpty().map { it.id }).containsExactly(37L)
        assertThat(tiposHigienePessoalQuery.execute(setOf(situacaoRuaId))[situacaoRuaId].orEmpty().map { it.id }).containsExactly(42L)
    }

    @Test
    fun `atualiza o contato, exclui e reativa`() {
        val prof = login()
        val id = graphqlOk(salvar, mapOf("input" to cidadaoInput(novoCpf())), prof.cookie)["salvarCidadao"]["id"].asText()

        // Changes only the e-mail of the contact, then checks it both in the mutation's answer and
        // in a separate contatoCidadao read.
        val contato = graphqlOk(
            "mutation(\$id: ID!) { atualizarContatoCidadao(input: { cidadaoId: \$id, email: \"maria@exemplo.com\" }) { id email } }",
            mapOf("id" to id), prof.cookie,
        )["atualizarContatoCidadao"]
        assertThat(contato["email"].asText()).isEqualTo("maria@exemplo.com")
        assertThat(graphqlOk("query(\$id: ID!) { contatoCidadao(id: \$id) { email } }", mapOf("id" to id), prof.cookie)["contatoCidadao"]["email"].asText())
            .isEqualTo("maria@exemplo.com")

        // The delete's answer isn't checked. Reactivating the same id must then return the citizen
        // active.
        graphqlOk("mutation(\$id: ID!) { excluirCidadao(cidadaoId: \$id) }", mapOf("id" to id), prof.cookie)
        val reativado = graphqlOk("mutation(\$id: ID!) { reativarCidadao(cidadaoId: \$id) { id ativo } }", mapOf("id" to id), prof.cookie)
        assertThat(reativado["reativarCidadao"]["ativo"].asBoolean()).isTrue
    }

    @Test
    fun `recusa o cidadao sem nome`() {
        val prof = login()
        val cpf = novoCpf()
        // An empty name is refused with the required-field message.
        val answer = graphql(salvar, mapOf("input" to cidadaoInput(cpf, nome = "")), prof.cookie)
        assertThat(answer["errors"]?.toString()).contains("Preenchimento obrigatório")
        // The CPF is still free afterwards, so the refused save left no citizen behind.
        assertThat(graphqlOk("query(\$cpf: String) { cpfJaCadastrado(cpf: \$cpf) }", mapOf("cpf" to cpf), prof.cookie)["cpfJaCadastrado"].asBoolean()).isFalse
    }

    @Test
    fun `combos, documentos, unificacoes, agendamentos e presenca na lista`() {
        val prof = login()
        val cpf = novoCpf()
        // Builds a letters-only name unique to this CPF, one letter per digit: a digit d becomes
        // the letter d places after a, so "019" gives "abj".
        val nome = "Zelia " + cpf.map { 'a' + (it - '0') }.joinToString("")
        val id = graphqlOk(salvar, mapOf("input" to cidadaoInput(cpf, nome)), prof.cookie)["salvarCidadao"]["id"].asText()

        // Each combo query must find exactly this citizen. The CNS combo is searched with the CPF,
        // and the birth-date combo combines the name with the saved date.
        for ((combo, filtro) in listOf("cidadaosComboByCpf" to mapOf("query" to cpf), "cidadaosComboByCns" to mapOf("query" to cpf),
            "cidadaosComboByNome" to mapOf("query" to nome), "cidadaosComboByDataNascimento" to mapOf("query" to nome, "dataNascimento" to "1980-05-10"))) {
            val achados = graphqlOk("query(\$f: CidadaosQueryInput!) { $combo(input: \$f) { id nome dataNascimento } }", mapOf("f" to filtro), prof.cookie)[combo]
            assertThat(achados.map { it["id"].asText() }).withFailMessage(combo).containsExactly(id)
        }
        // The same name with a birth date one day later must find nothing, so the date is part of
        // the filter.
        assertThat(graphqlOk("query(\$f: CidadaosQueryInput!) { cidadaosComboByDataNascimento(input: \$f) { id } }",
            mapOf("f" to mapOf("query" to nome, "dataNascimento" to "1980-05-11")), prof.cookie)["cidadaosComboByDataNascimento"]).isEmpty()
        val combo = graphqlOk("query(\$q: String) { cidadaosCombo(input: { query: \$q }, atencaoDomiciliar: false, equipeResponsavelId: 0) { id cpf } }",
            mapOf("q" to nome), prof.cookie)["cidadaosCombo"]
        assertThat(combo.map { it["cpf"].asText() }).containsExactly(cpf)
        // Asked with home care, the same name finds nothing for this citizen.
        val emCasa = graphqlOk("query(\$q: String) { cidadaosCombo(input: { query: \$q }, atencaoDomiciliar: true, equipeResponsavelId: 0) { id } }",
            mapOf("q" to nome), prof.cookie)["cidadaosCombo"]
        assertThat(emCasa).isEmpty()

        val docs = graphqlOk("query(\$cpf: String) { cidadaosByDocumentos(input: { cpf: \$cpf }) { id } }", mapOf("cpf" to cpf), prof.cookie)
        assertThat(docs["cidadaosByDocumentos"].map { it["id"].asText() }).containsExactly(id)

        // Three checks in one request on a citizen with no history: no unifications, no future
        // appointment after the reference date, and no other attendance on the list.
        val outros = graphqlOk(
            "query(\$id: ID!) { unificacoesCidadao(id: \$id) { id } hasAgendamentoFuturo(input: { id: \$id, dataReferencia: \"2020-01-01\" })" +
                " presenteOutroAtendimentoNaLista(input: { cidadaoId: \$id }) }", mapOf("id" to id), prof.cookie,
        )
        assertThat(outros["unificacoesCidadao"]).isEmpty()
        assertThat(outros["hasAgendamentoFuturo"].asBoolean()).isFalse
        assertThat(outros["presenteOutroAtendimentoNaLista"].asBoolean()).isFalse
    }

    @Test
    fun `atualiza o email e recusa o cadastro`() {
        val prof = login()
        // The refusal's form goes under the professional's CNS: he logs in again with one.
        transaction.execute { dao.queryFactory().update(profissional).set(profissional.cns, "898001160660000").where(profissional.cpf.eq(prof.cpf)).execute() }
        // A fresh login with the CPF and SENHA gives a new cookie. selecionarAcesso picks the same
        // lotação again, so the session matches the first one.
        val cookie = login(prof.cpf, SENHA).also { selecionarAcesso(it, prof.lotacaoId) }
        val id = graphqlOk(salvar, mapOf("input" to cidadaoInput(novoCpf())), cookie)["salvarCidadao"]["id"].asText()
        val email = "mutation(\$id: ID!, \$e: String) { atualizarEmailCidadao(input: { cidadaoId: \$id, email: \$e }) { email } }"

        assertThat(graphqlOk(email, mapOf("id" to id, "e" to "nova@exemplo.com"), cookie)["atualizarEmailCidadao"]["email"].asText())
            .isEqualTo("nova@exemplo.com")
        // A null e-mail is refused with the required-field message.
        assertThat(graphql(email, mapOf("id" to id, "e" to null), cookie)["errors"]?.toString()).contains("Preenchimento obrigatório")

        // recusarCadastro answers true, and afterwards the citizen's dataUltimaRecusa must be set.
        assertThat(graphqlOk("mutation(\$id: ID) { recusarCadastro(cidadaoId: \$id) }", mapOf("id" to id), cookie)["recusarCadastro"].asBoolean()).isTrue
        val recusa = dao.queryFactory().select(cidadao.dataUltimaRecusa).from(cidadao).where(cidadao.id.eq(id.toLong())).fetchOne()
        assertThat(recusa).isNotNull
    }
}
