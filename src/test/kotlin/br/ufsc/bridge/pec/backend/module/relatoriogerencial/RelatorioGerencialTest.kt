/*
 * Exercises the management-report queries and mutations of /graphql: the fixed and searchable
 * option lists that each filter offers, the save, edit, read and delete cycle of a saved model,
 * the required model name and the per-module resource check. lista wraps one query field in
 * braces, takes the first field of the returned data and reads its items as text, so each option
 * query is asserted as a list of labels. Every test logs in its own professional. The model test
 * chains its calls through the id that the save returns.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The management reports over /graphql: their filters' options and the models (saved layouts) of a report.
 */
class RelatorioGerencialTest : PecHttpTest() {

    /**
     * first() takes the data node's first field, which is the one queried field, so the query must
     * select a single list of plain strings; object items would read as empty texts.
     */
    private fun lista(query: String, cookie: String): List<String> =
        graphqlOk("{ $query }", cookie = cookie).first().map { it.asText() }

    @Test
    fun `opcoes fixas dos filtros`() {
        val cookie = loginProfissional().cookie
        // The shared filter queries take the report module as an enum argument, and here it is the
        // attendance report.
        val modulo = "tipoModulo: RELATORIO_GERENCIAL_ATENDIMENTO"
        // Hours come as one-hour ranges, and the "Não informado" entry closes the list.
        assertThat(lista("horariosRelatorioGerencial($modulo)", cookie)).contains("08:00 - 08:59").endsWith("Não informado")
        assertThat(lista("diasDaSemanaRelatorioGerencial($modulo)", cookie)).startsWith("Domingo")
        assertThat(lista("categoriasProfissionalRelatorioGerencial($modulo)", cookie)).contains("MÉDICO", "FARMACÊUTICO")
        // These filters only need to offer some option, so each query name is built from the
        // prefix and the common suffix.
        for (query in listOf("turnos", "meses", "sexos", "tiposProducao", "faixasEtaria", "simNao", "simNaoNaoInformado")) {
            assertThat(lista("${query}RelatorioGerencial($modulo)", cookie)).isNotEmpty
        }
        assertThat(lista("tiposDeConsultaRelatorioGerencialAtendimento", cookie)).contains("Atendimento individual")
        // hasSize(4) pins the number of attendance types exactly, so adding or removing one type
        // breaks this check.
        assertThat(lista("tiposDeAtendimentoRelatorioGerencialAtendimento", cookie)).hasSize(4)
        assertThat(lista("origensRelatorioGerencialExames", cookie)).endsWith("Não informado")
        for (query in listOf("condutas", "primeirasRespostas", "prioridades", "realizadoPor", "temposDeEspera", "temposDeResposta")) {
            assertThat(lista("${query}RelatorioGerencialCuidadoCompartilhado", cookie)).isNotEmpty
        }
    }

    @Test
    fun `opcoes do cadastro individual`() {
        val profissional = loginProfissional()
        val cookie = profissional.cookie
        // Race and colour offers no "Não informado" entry, unlike the deficiencies, which need
        // more than that entry and end with it.
        assertThat(lista("racasCoresRelatorioGerencialCadastroIndividual", cookie)).isNotEmpty.doesNotContain("Não informado")
        assertThat(lista("deficienciasRelatorioGerencialCadastroIndividual", cookie)).hasSizeGreaterThan(1).endsWith("Não informado")
        // Each name takes the individual-registration suffix, and every one of these filters must
        // offer at least one option.
        for (query in listOf("nacionalidades", "tiposEscolaridade", "situacoesTrabalho", "tiposParentesco", "tiposCondicaoPeso",
            "frequenciasAlimentacao", "temposSituacaoRua", "identidadesGenero", "orientacoesSexuais", "tiposDoencaCardiaca",
            "tiposDoencaRespiratoria", "tiposProblemaRenal", "origensAlimentacao", "tiposHigienePessoal", "responsaveisCrianca",
            "tiposAtendimentoSocioeducativo", "temposAtendimentoSocioeducativo")) {
            assertThat(lista("${query}RelatorioGerencialCadastroIndividual", cookie)).isNotEmpty
        }
        // the lists of the individual form's answers (by nome and by descricao), and orientations other than the left-out one
        assertThat(lista("situacoesTrabalhoRelatorioGerencialCadastroIndividual", cookie)).contains("Empregador").endsWith("Não informado")
        assertThat(lista("tiposDoencaRespiratoriaRelatorioGerencialCadastroIndividual", cookie)).contains("Asma").endsWith("Não informado")
        assertThat(lista("orientacoesSexuaisRelatorioGerencialCadastroIndividual", cookie)).contains("Heterossexual").doesNotContain("Homossexual")
        // The searchable filters take the typed text as input, and the result must still end with
        // the "Não informado" entry.
        assertThat(lista("etniasRelatorioGerencialCadastroIndividual(input: \"informado\")", cookie)).endsWith("Não informado")
        assertThat(lista("ocupacoesRelatorioGerencialCadastroIndividual(input: \"informado\")", cookie)).endsWith("Não informado")
    }

    @Test
    fun `opcoes da vacinacao`() {
        val cookie = loginProfissional().cookie
        // startsWith checks the first two strategies in order, and hasSize fixes the total at 11.
        assertThat(lista("estrategiasRelatorioGerencialVacinacao", cookie)).startsWith("Rotina", "Especial").hasSize(11)
        // containsExactly fixes both the three maternal conditions and their order.
        assertThat(lista("condicaoMaternalRelatorioGerencialVacinacao", cookie)).containsExactly("Gestante", "Puérpera", "Nenhuma")
        for (query in listOf("dosesImunobiologicos", "imunobiologicos", "viaAdministracao", "localAplicacao", "cbosPrescritores", "cid10MotivosIndicacoes")) {
            assertThat(lista("${query}RelatorioGerencialVacinacao(input: \"informado\")", cookie)).endsWith("Não informado")
        }
    }

    @Test
    fun `busca nomes`() {
        val cookie = loginProfissional().cookie
        // The municipality search is shared by the modules, so it also takes one, here the exams
        // report.
        val municipios = lista("municipiosRelatorioGerencial(tipoModulo: RELATORIO_GERENCIAL_EXAMES, input: \"informado\")", cookie)
        assertThat(municipios).endsWith("Não informado")
        // Only that the exam search answers is checked, not what it finds.
        assertThat(lista("examesRelatorioGerencialExames(input: \"a\")", cookie)).isNotNull
    }

    @Test
    fun `salva, edita, lista e exclui um modelo`() {
        val cookie = loginProfissional().cookie
        // Each field places one dimension on the layout: key names it, posicao gives its place
        // (LINHA) and items lists the values picked for it.
        val campos = listOf(mapOf("key" to "sexo", "posicao" to "LINHA", "items" to listOf("Feminino")))
        val salvo = graphqlOk(
            "mutation (\$input: SalvarModeloRelatorioGerencialInput!) { salvarModeloPersonalizadoRelatorioGerencial(input: \$input) { id nome } }",
            mapOf("input" to mapOf("nome" to "Por sexo", "isPublico" to false, "tipoModulo" to "RELATORIO_GERENCIAL_EXAMES",
                "modeloPersonalizado" to mapOf("campos" to campos))),
            cookie,
        ).path("salvarModeloPersonalizadoRelatorioGerencial")
        // The returned id ties the edit, the read and the delete to this one model.
        val id = salvo.path("id").asLong()

        // The edit sends the whole model again with the new name, not just the changed field.
        graphqlOk(
            "mutation (\$input: EditarModeloRelatorioGerencialInput!) { editarModeloPersonalizadoRelatorioGerencial(input: \$input) { id } }",
            mapOf("input" to mapOf("id" to id, "nome" to "Por sexo e idade", "tipoModulo" to "RELATORIO_GERENCIAL_EXAMES",
                "modeloPersonalizado" to mapOf("campos" to campos))),
            cookie,
        )
        // Reading by id shows that the edit was stored: the new name and the first field's key
        // come back.
        val modelo = graphqlOk("{ modeloPersonalizadoRelatorioGerencialById(id: $id) { nome modelo { campos { key items } } } }", cookie = cookie)
            .path("modeloPersonalizadoRelatorioGerencialById")
        assertThat(modelo.path("nome").asText()).isEqualTo("Por sexo e idade")
        assertThat(modelo.at("/modelo/campos/0/key").asText()).isEqualTo("sexo")

        val excluido = graphqlOk(
            "mutation { excluirModeloPersonalizadoRelatorioGerencial(input: {id: $id, tipoModulo: RELATORIO_GERENCIAL_EXAMES}) }",
            cookie = cookie,
        )
        // The delete answers with a boolean, not with the removed model.
        assertThat(excluido.path("excluirModeloPersonalizadoRelatorioGerencial").asBoolean()).isTrue
    }

    @Test
    fun `modelo sem nome e recusado`() {
        val cookie = loginProfissional().cookie
        // An empty name with no fields must be refused with the required-field message, read from
        // the raw text of the errors.
        val resposta = graphql(
            "mutation (\$input: SalvarModeloRelatorioGerencialInput!) { salvarModeloPersonalizadoRelatorioGerencial(input: \$input) { id } }",
            mapOf("input" to mapOf("nome" to "", "tipoModulo" to "RELATORIO_GERENCIAL_EXAMES", "modeloPersonalizado" to mapOf("campos" to emptyList<Any>()))),
            cookie,
        )
        assertThat(resposta.path("errors").toString()).contains("Preenchimento obrigatório")
    }

    @Test
    fun `relatorio exige o recurso do modulo`() {
        // The user holds only the exams report resource: the exams query answers with no errors,
        // while the attendance query is refused as HttpForbidden.
        val cookie = loginProfissional(recursos = listOf(Resources.relatorios.gerenciais.exames)).cookie
        assertThat(graphql("{ origensRelatorioGerencialExames }", cookie = cookie).path("errors").isMissingNode).isTrue
        val recusado = graphql("{ tiposDeConsultaRelatorioGerencialAtendimento }", cookie = cookie)
        assertThat(recusado.at("/errors/0/extensions/classification").asText()).isEqualTo("HttpForbidden")
    }
}
