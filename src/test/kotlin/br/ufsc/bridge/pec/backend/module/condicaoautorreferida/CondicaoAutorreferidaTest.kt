/*
 * Persists a citizen with self-declared conditions and sociodemographic data in one transaction.
 * It then reads them back through the condicoesAutorreferidas query as a list of descriptions.
 */
package br.ufsc.bridge.pec.backend.module.condicaoautorreferida

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.CondicoesSaudeAutorreferidas
import br.ufsc.bridge.pec.model.cidadao.InformacoesSociodemograficas
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/** The conditions that the citizen declared: the flags in their fixed order, the free texts, then the disability. */
class CondicaoAutorreferidaTest : PecHttpTest() {

    @Test
    fun `condicoesAutorreferidas do cadastro do cidadão`() {
        val cookie = loginProfissional().cookie
        val cidadaoId = transaction.execute {
            val cidadao = Cidadao().apply { nome = "Cidadã autorreferida"; nomeFiltro = "cidada autorreferida" }
            dao.persist(cidadao)
            // stCancer set to false yields no entry, while the free text asma comes back
            // capitalised as Asma.
            dao.persist(CondicoesSaudeAutorreferidas().apply { this.cidadao = cidadao; stDiabetes = true; stFumante = true; stCancer = false; condicaoSaude1 = "asma" })
            dao.persist(InformacoesSociodemograficas().apply { this.cidadao = cidadao; possuiDeficiencia = true })
            cidadao.id
        }!!

        val condicoes = graphqlOk("{ condicoesAutorreferidas(cidadaoId: $cidadaoId) { descricao } }", cookie = cookie)

        // Fumante comes before Diabético although diabetes is set first, so the order comes from
        // the query and not from the entity's fields.
        assertThat(condicoes.at("/condicoesAutorreferidas").map { it["descricao"].asText() })
            .containsExactly("Fumante", "Diabético", "Asma", "Possui deficiência")
    }
}
