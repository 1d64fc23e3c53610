/*
 * Checks the prenatal follow-up's home-visit query over /graphql. The first test stores visit
 * facts for a fresh CPF and a citizen holding that CPF in one transaction, asks for the visits
 * from a pregnancy start, and expects only the later visits, newest first, each with its outcome's
 * description. The second test expects a forbidden error for a login limited to the agenda
 * resource.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.relatorio.DimensaoDesfechoVisita
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import kotlin.random.Random

/**
 * The home visits of a pregnancy: those of the citizen (by CPF) since its start, the latest first.
 */
class AcompanhamentoPreNatalTest : PecHttpTest() {

    @Test
    fun `as visitas domiciliares da gestação são as da cidadã desde o início da gestação`() {
        val cpf = novoCpf()
        // The visits and the citizen share only the CPF, not an id, so the visits can be found
        // from cidadaoId only through that CPF.
        val cidadaoId = transaction.execute {
            val desfecho = DimensaoDesfechoVisita().apply { id = Random.nextLong(1, 1_000_000_000); descricao = "Visita realizada" }
            dao.persist(desfecho)
            // The assertion reads these day keys back as ISO dates, so they are yyyyMMdd numbers.
            // The first key falls before dataInicioGestacao and is expected to be left out.
            listOf(20231201L, 20240301L, 20240415L).forEach { dia ->
                dao.persist(FatoVisitaDomiciliar().apply {
                    id = Random.nextLong(1, 1_000_000_000); cpfCidadao = cpf; dimensaoTempoId = dia; dimensaoDesfechoVisita = desfecho
                })
            }
            Cidadao().apply { nome = "Gestante"; nomeFiltro = "gestante"; ativo = true; this.cpf = cpf }.also { dao.persist(it) }.id
        }!!

        val visitas = graphqlOk(
            """{ acompanhamentoPreNatalVisitasDomiciliares(input: { cidadaoId: $cidadaoId, dataInicioGestacao: "2024-01-10" }) { dataVisita desfecho } }""",
            cookie = loginProfissional().cookie,
        ).at("/acompanhamentoPreNatalVisitasDomiciliares")

        // containsExactly also checks order, so the later of the two remaining visits must come
        // first.
        assertThat(visitas.map { it.at("/dataVisita").asText() }).containsExactly("2024-04-15", "2024-03-01")
        assertThat(visitas[0].at("/desfecho").asText()).isEqualTo("Visita realizada")
    }

    @Test
    fun `as visitas domiciliares da gestação exigem o acesso ao prontuário`() {
        val resposta = graphql(
            """{ acompanhamentoPreNatalVisitasDomiciliares(input: { cidadaoId: 0, dataInicioGestacao: "2024-01-10" }) { dataVisita } }""",
            cookie = loginProfissional(recursos = listOf(Resources.agenda)).cookie,
        )
        // The citizen id doesn't matter here: the login lacks the needed resource, and only the
        // error's classification is checked.
        assertThat(resposta.at("/errors/0/extensions/classification").asText()).isEqualTo("HttpForbidden")
    }
}
