/*
 * Checks over HTTP and GraphQL that merging citizen records and exporting the CSV of possible
 * duplicates are both refused to a professional without the records-management resource. It also
 * checks that two records sharing name and birth date are paired by the duplicates query, found by
 * the citizen search and written to the exported file. The export endpoint only acknowledges the
 * request, and the file lands later in the temporary-file table. So the test polls that table
 * until a row for the logged user leaves the processing state.
 */
package br.ufsc.bridge.pec.backend.module.unificacaocadastro

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.unificacao.command.ExportarCadastrosDuplicadosQuery
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioIdentificadorEnum
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioStatusEnum
import br.ufsc.bridge.pec.model.arquivo.q4.QArquivoTemporario.arquivoTemporario
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.http.HttpStatus
import java.text.SimpleDateFormat

class UnificacaoCadastroTest : PecHttpTest() {

    @Autowired
    private lateinit var duplicadosQuery: ExportarCadastrosDuplicadosQuery

    @Test
    fun `unificacao recusada sem acesso a gestao de cadastros`() {
        // The only resource granted belongs to transmission, so both the merge mutation and the
        // export below must be refused.
        val cookie = loginProfissional(recursos = listOf(Resources.transmissao.configurarEnvio)).cookie

        val resposta = graphql("mutation { unificaCadastros(input: {idCidadaoMaster: 1, idCidadaos: [2]}) }", cookie = cookie)

        assertThat(resposta.at("/errors/0/extensions/classification").asText()).isEqualTo("HttpForbidden")
        assertThat(postJson("/api/exportar-cadastros-duplicados/exportarCSV", emptyMap<String, Any>(), cookie).statusCode).isEqualTo(HttpStatus.FORBIDDEN)
    }

    /** Two records of the same name and birth date are a possible duplicate, listed and exported. */
    @Test
    fun `lista os cidadaos e exporta os cadastros duplicados`() {
        // A fresh CPF is turned digit by digit into letters ("123" gives "bcd"), making a name
        // that no other test's citizens share, so the filters below see only these two records.
        val nome = "Duplicado " + novoCpf().map { 'a' + (it - '0') }.joinToString("")
        // Both records are persisted in one transaction with the same name, lowercase filter name
        // and birth date. Their generated ids come back in creation order, and the block always
        // returns the list, which the !! relies on.
        val ids = transaction.execute {
            List(2) {
                Cidadao().apply {
                    this.nome = nome; nomeFiltro = nome.lowercase(); ativo = true; ativoParaExibicao = true
                    dataNascimento = SimpleDateFormat("yyyy-MM-dd").parse("1990-03-04")
                }.also { dao.persist(it) }.id
            }
        }!!
        // Only pairs whose first id is ours are kept. The assertion wants exactly one pair, with
        // the first-created record as id1 and the second as id2; id2 is converted because it comes
        // as another numeric type.
        val par = duplicadosQuery.getCidadaosDuplicadosDto().filter { it.id1 in ids }
        assertThat(par.map { listOf(it.id1, it.id2.toLong()) }).containsExactly(ids)

        val p = loginProfissional(recursos = listOf(Resources.gestaoCadastro))
        val lista = graphqlOk("query(\$q: String) { listagemCidadaos(input: { query: \$q }) { content { id } pageInfo { totalElements } } }",
            mapOf("q" to nome), p.cookie)["listagemCidadaos"]
        assertThat(lista["content"].map { it["id"].asLong() }).containsExactlyInAnyOrderElementsOf(ids)

        assertThat(postJson("/api/exportar-cadastros-duplicados/exportarCSV", emptyMap<String, Any>(), p.cookie).statusCode).isEqualTo(HttpStatus.OK)
        // Up to 50 reads, 200 ms apart, wait about ten seconds for the background export. A read
        // with no finished row yields null and sleeps, and the !! fails the test if none ever
        // appears.
        val arquivo = (1..50).firstNotNullOfOrNull {
            transaction.execute { dao.queryFactory().selectFrom(arquivoTemporario)
                .where(arquivoTemporario.identificador.eq(ArquivoTemporarioIdentificadorEnum.RELATORIO_CADASTROS_DUPLICADOS),
                    arquivoTemporario.usuario().login.eq(p.cpf), arquivoTemporario.status.ne(ArquivoTemporarioStatusEnum.PROCESSANDO))
                .fetchFirst()?.let { it.status to String(it.arquivo) } }
            ?: null.also { Thread.sleep(200) }
        }!!
        assertThat(arquivo.first).isEqualTo(ArquivoTemporarioStatusEnum.PRONTO)
        // The header and a semicolon-separated row with the first id and the lowercase filter name
        // show that the file lists the duplicates' filter names.
        assertThat(arquivo.second).contains("ID do cidadão 1;Nome do cidadão 1").contains("${ids[0]};${nome.lowercase()}")
    }
}
