/*
 * Checks the fields that the Hórus consultation units query returns for a health unit. The unit of
 * a second professional is given a unit type and a complexity, then added as a consultation unit
 * of the logged-in professional's unit. The query's answer is expected to show that unit with its
 * type, complexity and derived flags. Its conexaoHorus action is expected to be disabled, since
 * the login may not change other units.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.unidadesaude.Complexidade
import br.ufsc.bridge.pec.model.unidadesaude.RlUnidadeSaudeComplexidade
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

class UnidadeSaudeTest : PecHttpTest() {

    @Test
    fun `campos da unidade de saude`() {
        // Holds only the Hórus connection resource, not the one for every unit, which is why the
        // action checked at the end is disabled.
        val logado = loginProfissional(recursos = listOf(Resources.unidadesSaude.conexaoHorus))
        // A second login just to get a different unit to add.
        val outra = loginProfissional().unidadeSaudeId
        transaction.execute {
            // Uses the unit type with this id when it already exists, and otherwise saves one with
            // the same code, so repeated runs find the same type.
            val tipo = dao.find(TipoUnidadeSaude::class.java, 2L)
                ?: TipoUnidadeSaude().apply { codigoMs = 2L; descricao = "Centro de saúde" }.also { dao.persist(it) }
            val unidade = dao.find(UnidadeSaude::class.java, outra).also { it.tipo = tipo }
            // Links the unit to the complexity with this id; the assertion on sigla below expects
            // it.
            dao.persist(RlUnidadeSaudeComplexidade(unidade, dao.getReference(Complexidade::class.java, 1L)))
        }
        // Makes the other unit a consultation unit of the logged-in professional's unit, so the
        // query below lists it.
        graphqlOk("mutation { adicionarUnidadeConsultaHorus(input: {unidadeSaudeId: ${logado.unidadeSaudeId}, unidadeConsultaId: $outra}) { id } }", cookie = logado.cookie)

        val unidades = graphqlOk(
            "{ unidadesConsultaHorus(id: ${logado.unidadeSaudeId}) { unidadeSaude { id tipo { codigoMs } subtipo { id } complexidades { sigla } " +
                "tipoEstabelecimento isEstabelecimentoAtencaoPrimaria hasVinculacaoServico actions { conexaoHorus { enabled hint } } } } }",
            cookie = logado.cookie,
        ).path("unidadesConsultaHorus")
        val unidade = unidades[0]["unidadeSaude"]
        assertThat(unidade["id"].asLong()).isEqualTo(outra)
        assertThat(unidade.at("/tipo/codigoMs").asLong()).isEqualTo(2L)
        assertThat(unidade["subtipo"].isNull).isTrue
        assertThat(unidade.at("/complexidades/0/sigla").asText()).isEqualTo("AB")
        // These three derived fields are the ones expected for the type and complexity set above
        // and for a unit with no service link.
        assertThat(unidade["tipoEstabelecimento"].asText()).isEqualTo("UBS")
        assertThat(unidade["isEstabelecimentoAtencaoPrimaria"].asBoolean()).isTrue
        assertThat(unidade["hasVinculacaoServico"].asBoolean()).isFalse
        // the Hórus connection of another unit needs conexaoHorus.todasUnidades
        assertThat(unidade.at("/actions/conexaoHorus/enabled").asBoolean()).isFalse
        assertThat(unidade.at("/actions/conexaoHorus/hint").asText()).isEqualTo("Sem permissão para alterar outras unidades de saúde")
    }
}
