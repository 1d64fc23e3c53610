package br.ufsc.bridge.pec.backend.module.cnes

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.papel.AtorPapelPerfil
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.pec.model.perfil.Perfil
import br.ufsc.bridge.pec.model.perfil.PerfilRecurso
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpStatus

class CnesTest : PecHttpTest() {

    @Test
    fun `importar cnes cria unidade, equipe, profissional e lotacao e importacoesCnes le o resultado`() {
        val cookie = loginAdmin()
        assertThat(importarCnes(cookie, "cnes.txt").statusCode).isEqualTo(HttpStatus.BAD_REQUEST)

        val importacao = cnesImportado()
        // the unit without CNPJ is refused; the administrator was already a professional
        assertThat(importacao.path("unidadesSaudeNovas").asInt()).isEqualTo(1)
        assertThat(importacao.path("equipesNovas").asInt()).isEqualTo(1)
        assertThat(importacao.path("profissionaisNovos").asInt()).isEqualTo(1)
        assertThat(importacao.path("profissionaisAtualizados").asInt()).isEqualTo(1)
        assertThat(importacao.path("lotacoesNovas").asInt()).isEqualTo(2)
        assertThat(dao.queryFactory().selectFrom(QUnidadeSaude.unidadeSaude).where(QUnidadeSaude.unidadeSaude.cnes.`in`("7654321", "7654322")).fetch().map { it.cnes })
            .containsExactly("7654321")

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
            val perfil = Perfil().apply { nome = "Perfil da lotação importada"; ativo = true; tipoPerfil = TipoAtorPapel.LOTACAO }
            dao.persist(perfil)
            listOf(Resources.gestaoCadastro.cidadao, Resources.gestaoCadastro.cidadao.cadastrar)
                .forEach { r -> dao.persist(PerfilRecurso().also { it.perfil = perfil; it.recurso = r.uri() }) }
            dao.persist(AtorPapelPerfil().also { it.atorPapel = importada; it.perfil = perfil })
            importada.id
        }!!
        val cookie = login(ADMIN_CPF, SENHA).also { selecionarAcesso(it, lotacaoId) }

        val input = mapOf(
            "cpf" to novoCpf(), "nome" to "Ana Importada", "dataNascimento" to "1980-05-10", "sexo" to "FEMININO", "racaCor" to "PARDA",
            "nomeMae" to "Joana da Silva", "desconheceNomePai" to true, "nacionalidade" to "BRASILEIRA",
            "municipioNascimento" to 4205407, "paisResidenciaId" to 31, "vinculacaoCidadaoFamilia" to mapOf("isResponsavelFamiliar" to true),
            "desejaInformarOrientacaoSexual" to false, "desejaInformarIdentidadeGenero" to false, "isCidadaoAldeado" to false,
            "tipoEndereco" to "LOGRADOURO", "stNaoPossuiCpf" to false,
        )
        val salvo = graphqlOk("mutation(\$input: CidadaoInput!) { salvarCidadao(input: \$input) { id nome } }", mapOf("input" to input), cookie)
        assertThat(salvo.at("/salvarCidadao/nome").asText()).isEqualTo("ANA IMPORTADA")
    }
}
