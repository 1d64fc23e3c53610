/*
 * Checks the CNES import end to end over HTTP: an admin session posts a file, the stored import
 * record is read back by its counters and by id, and the imported rows are queried directly
 * through the DAO. The second case builds on the import's output. It takes the admin's imported
 * lotação at unit 7654321, grants it a profile inside a transaction, then logs in and selects that
 * access before saving a citizen.
 */
package br.ufsc.bridge.pec.backend.module.cnes

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpStatus

class CnesTest : PecHttpTest() {

    @Test
    fun `importar cnes cria unidade, equipe, profissional e lotacao e importacoesCnes le o resultado`() {
        val cookie = loginAdmin()
        // Posting cnes.txt through importarCnes is answered with 400; the counters below are read
        // from the record that cnesImportado returns.
        assertThat(importarCnes(cookie, "cnes.txt").statusCode).isEqualTo(HttpStatus.BAD_REQUEST)

        val importacao = cnesImportado()
        // the unit without CNPJ is refused; the administrator was already a professional
        assertThat(importacao.path("unidadesSaudeNovas").asInt()).isEqualTo(1)
        assertThat(importacao.path("equipesNovas").asInt()).isEqualTo(3)
        assertThat(importacao.path("profissionaisNovos").asInt()).isEqualTo(3)
        assertThat(importacao.path("profissionaisAtualizados").asInt()).isEqualTo(1)
        assertThat(importacao.path("lotacoesNovas").asInt()).isEqualTo(4)
        // a CBO of no lotação before (the nurse's) is a row the import finds
        assertThat(dao.queryFactory().select(lotacao.cbo().cbo2002).from(lotacao).where(lotacao.profissional().cpf.eq("12345678062")).fetch())
            .containsExactly("223505")
        assertThat(dao.queryFactory().selectFrom(QUnidadeSaude.unidadeSaude).where(QUnidadeSaude.unidadeSaude.cnes.`in`("7654321", "7654322")).fetch().map { it.cnes })
            .containsExactly("7654321")

        // The record is also reachable by its id, and it keeps the municipality the import was
        // made for.
        val porId = graphqlOk("{ importacaoCnes(id: ${importacao.path("id").asLong()}) { municipioId lotacoesNovas } }", cookie = cookie)
        assertThat(porId.at("/importacaoCnes/municipioId").asLong()).isEqualTo(4205407L)
    }

    @Test
    fun `o administrador entra pela sua lotacao importada e salva um cidadao no municipio da unidade`() {
        cnesImportado()
        // the profile the municipality's activation gives the imported lotação
        val lotacaoId = transaction.execute {
            val importada = dao.queryFactory().selectFrom(lotacao)
                .where(lotacao.profissional().cpf.eq(ADMIN_CPF), lotacao.unidadeSaude().cnes.eq("7654321")).fetchOne()!!
            darPerfil(importada, listOf(Resources.gestaoCadastro.cidadao, Resources.gestaoCadastro.cidadao.cadastrar))
            importada.id
        }!!
        // The profile is committed before logging in, and selecting the lotação makes it the
        // session's active access.
        val cookie = login(ADMIN_CPF, SENHA).also { selecionarAcesso(it, lotacaoId) }

        val salvo = graphqlOk("mutation(\$input: CidadaoInput!) { salvarCidadao(input: \$input) { id nome } }", mapOf("input" to cidadaoInput(novoCpf(), "Ana Importada")), cookie)
        // The name is sent in mixed case and comes back in capitals, so the save normalises it.
        assertThat(salvo.at("/salvarCidadao/nome").asText()).isEqualTo("ANA IMPORTADA")
    }
}
