/*
 * Saves a citizen through the salvarCidadao GraphQL mutation and checks the result in two ways: it
 * reads some fields back through the cidadao query, and it loads the persisted rows with Querydsl
 * inside a transaction. The second test saves a citizen and copies it with
 * CidadaoFciService.duplicate. It then checks that the copy has its own sociodemographic row and
 * the same deficiency links as the source. Both tests save a citizen under a CPF taken from
 * novoCpf.
 */
package br.ufsc.bridge.pec.backend.module.cidadao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoFciService
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCondicoesSaudeAutorreferidas.condicoesSaudeAutorreferidas
import br.ufsc.bridge.pec.model.cidadao.q4.QInformacoesSociodemograficas.informacoesSociodemograficas
import br.ufsc.bridge.pec.model.cidadao.q4.QRLInformacoesSociodemograficasDeficiencia.rLInformacoesSociodemograficasDeficiencia
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired

/** The citizen's save with the rest of its form: address, ethnicity, phones, blood type, gender, schooling, deficiencies, health. */
class CidadaoInputTest : PecHttpTest() {

    /**
     * Used directly rather than through GraphQL; duplicate takes a saved citizen's id and returns
     * the id of the copy.
     */
    @Autowired
    private lateinit var cidadaoFciService: CidadaoFciService

    @Test
    fun `salva o endereco, a etnia, os telefones e as informacoes sociodemograficas`() {
        // The session is granted the citizen resource and its cadastrar child, and every request
        // below sends prof.cookie.
        val prof = loginProfissional(recursos = listOf(Resources.gestaoCadastro.cidadao, Resources.gestaoCadastro.cidadao.cadastrar))
        // Keys follow the CidadaoInput field names; enum choices go in as their names and related
        // records as ids. Address text is sent in lower case, and the database check below expects
        // it capitalized.
        val input = mapOf(
            "cpf" to novoCpf(), "nome" to "Jurema Kaingang", "dataNascimento" to "1975-03-02", "sexo" to "FEMININO",
            "racaCor" to "INDIGENA", "etniaId" to 2, "desconheceNomeMae" to true, "desconheceNomePai" to true,
            "nacionalidade" to "BRASILEIRA", "municipioNascimento" to 4205407, "paisResidenciaId" to 31,
            "vinculacaoCidadaoFamilia" to mapOf("isResponsavelFamiliar" to true), "tipoEndereco" to "LOGRADOURO",
            "stNaoPossuiCpf" to false, "isCidadaoAldeado" to false, "desejaInformarOrientacaoSexual" to false,
            "desejaInformarIdentidadeGenero" to true, "identidadeGenero" to "MULHER_CIS", "tipoSanguineoEnum" to "O_NEGATIVO",
            "telefoneResidencial" to "4832220000", "telefoneContato" to "4899990000", "nisPisPasep" to "12345678919",
            "endereco" to mapOf(
                "cep" to "88010001", "uf" to 24, "municipio" to 4205407, "tipoLogradouro" to 81, "logradouro" to "felipe schmidt",
                "numero" to "100", "bairro" to "centro", "complemento" to "sala 2",
            ),
            "informacoesSociodemograficas" to mapOf(
                "escolaridade" to "ENSINO_MEDIO_MEDIO_2_CICLO", "possuiDeficiencia" to true, "deficiencias" to listOf("VISUAL"),
            ),
            "condicoesSaudeAutorreferidas" to mapOf("stDiabetes" to true, "stFumante" to false),
        )
        // graphqlOk returns the data node, so the id is read from salvarCidadao/id and reused by
        // every check that follows.
        val id = graphqlOk("mutation(\$input: CidadaoInput!) { salvarCidadao(input: \$input) { id } }", mapOf("input" to input), prof.cookie)["salvarCidadao"]["id"].asLong()

        // The phones and the NIS number are checked as the query API returns them, not only as
        // they are stored.
        val lido = graphqlOk("query(\$id: ID!) { cidadao(id: \$id) { telefoneResidencial telefoneContato nisPisPasep } }", mapOf("id" to id), prof.cookie)["cidadao"]
        assertThat(lido["telefoneResidencial"].asText()).isEqualTo("4832220000")
        assertThat(lido["telefoneContato"].asText()).isEqualTo("4899990000")
        assertThat(lido["nisPisPasep"].asText()).isEqualTo("12345678919")

        // The entity reads run inside a transaction, and each fetchOne()!! fails the test if no
        // row matches the citizen.
        transaction.execute {
            val salvo = dao.queryFactory().selectFrom(cidadao).where(cidadao.id.eq(id)).fetchOne()!!
            // Enum names become lookup ids on save: INDIGENA is expected as raça/cor 5 and
            // ENSINO_MEDIO_MEDIO_2_CICLO as escolaridade 10. Identidade de gênero and tipo
            // sanguíneo stay enums and are compared by name.
            assertThat(salvo.racaCor.id).isEqualTo(5L)
            assertThat(salvo.etnia.id).isEqualTo(2L)
            assertThat(salvo.identidadeGeneroDbEnum?.name).isEqualTo("MULHER_CIS")
            assertThat(salvo.tipoSanguineo?.name).isEqualTo("O_NEGATIVO")
            assertThat(salvo.escolaridade?.id).isEqualTo(10L)
            with(salvo.endereco!!) {
                // Free text is capitalized word by word, so "sala 2" becomes "Sala 2", while cep
                // and numero keep their exact digits.
                assertThat(listOf(cep, logradouro, numero, complemento, bairro)).containsExactly("88010001", "Felipe Schmidt", "100", "Sala 2", "Centro")
                assertThat(listOf(municipio?.id, uf?.id, tipoLogradouro?.id)).containsExactly(4205407L, 24L, 81L)
            }
            // The sociodemographic answers live in their own row keyed by the citizen, and each
            // deficiency is a separate link row. The only link expected holds deficiency id 2,
            // which is what VISUAL was saved as.
            val socio = dao.queryFactory().selectFrom(informacoesSociodemograficas).where(informacoesSociodemograficas.cidadao().id.eq(id)).fetchOne()!!
            assertThat(socio.possuiDeficiencia).isTrue
            assertThat(dao.queryFactory().select(rLInformacoesSociodemograficasDeficiencia.deficiencia().id).from(rLInformacoesSociodemograficasDeficiencia)
                .where(rLInformacoesSociodemograficasDeficiencia.informacoesSociodemograficas().eq(socio)).fetch()).containsExactly(2L)
            // Self-reported health conditions are also a separate row per citizen, with both flags
            // stored exactly as sent.
            val saude = dao.queryFactory().selectFrom(condicoesSaudeAutorreferidas).where(condicoesSaudeAutorreferidas.cidadao().id.eq(id)).fetchOne()!!
            assertThat(listOf(saude.stDiabetes, saude.stFumante)).containsExactly(true, false)
        }
    }

    /** A duplicated citizen gets the source's sociodemographic answers and deficiencies. */
    @Test
    fun `duplica as informacoes sociodemograficas do cidadao`() {
        val prof = loginProfissional(recursos = listOf(Resources.gestaoCadastro.cidadao, Resources.gestaoCadastro.cidadao.cadastrar))
        // Adding a pair to the cidadaoInput map replaces or adds that one key, so the defaults
        // stay and only the sociodemographic map is set.
        val input = cidadaoInput(novoCpf()) + ("informacoesSociodemograficas" to
            mapOf("possuiDeficiencia" to true, "deficiencias" to listOf("VISUAL"), "isMembroComunidadeTradicional" to false))
        val id = graphqlOk("mutation(\$input: CidadaoInput!) { salvarCidadao(input: \$input) { id } }", mapOf("input" to input), prof.cookie)["salvarCidadao"]["id"].asLong()
        // Calls the service outside any GraphQL request; the returned id is the only handle the
        // test has on the copy.
        val novoId = cidadaoFciService.duplicate(id)

        transaction.execute {
            // The lookup is by novoId, so passing shows that the row was copied to the new citizen
            // and not that the source's row was read again.
            val socio = dao.queryFactory().selectFrom(informacoesSociodemograficas).where(informacoesSociodemograficas.cidadao().id.eq(novoId)).fetchOne()!!
            assertThat(listOf(socio.possuiDeficiencia, socio.isMembroComunidadeTradicional)).containsExactly(true, false)
            // The copy is expected to link the same deficiency id 2 as the source.
            assertThat(dao.queryFactory().select(rLInformacoesSociodemograficasDeficiencia.deficiencia().id).from(rLInformacoesSociodemograficasDeficiencia)
                .where(rLInformacoesSociodemograficasDeficiencia.informacoesSociodemograficas().eq(socio)).fetch()).containsExactly(2L)
        }
    }
}
