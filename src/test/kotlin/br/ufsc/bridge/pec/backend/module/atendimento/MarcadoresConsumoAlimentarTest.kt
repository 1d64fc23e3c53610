package br.ufsc.bridge.pec.backend.module.atendimento

import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.Sexo
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** The food-consumption markers of an individual attendance: saved with it, read back from it. */
class MarcadoresConsumoAlimentarTest : PecHttpTest() {

    @Test
    fun `os marcadores de consumo alimentar salvos no atendimento são lidos de volta`() {
        val p = loginProfissional()
        val cidadaoId = transaction.execute {
            unidadeBasicaDeSaude(p)
            Cidadao().apply {
                nome = "Cidadã dos marcadores"; nomeFiltro = "cidada dos marcadores"; ativo = true; sexo = Sexo.FEMININO
                dataNascimento = Date.from(LocalDate.now().minusYears(30).atStartOfDay(ZoneId.systemDefault()).toInstant())
            }.also { dao.persist(it) }.id
        }!!
        val id = atendimentoIndividualIniciado(p, cidadaoId)
        val input = """{id: $id, motivo: "Consulta",
            finalizacao: {tipoAtendimento: CONSULTA_NO_DIA, procedimentosAdministrativos: [1], condutas: [ALTA_DO_EPISODIO],
                possuiEncaminhamentoRegulacao: false, tipoSaida: 1, profissionalFinalizador: 1, desfechoAtendimento: {manterCidadaoLista: false}},
            objetivo: {marcadoresConsumoAlimentar: {faixaEtaria: MAIOR_DOIS_ANOS,
                respostas: [{pergunta: QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA, opcoesSelecionadas: [CAFE_DA_MANHA, ALMOCO, JANTAR]}]}}}"""

        graphqlOk("mutation { salvarAtendimentoIndividual(input: $input) { atendimento { id } } }", cookie = p.cookie)

        val atendProfId = transaction.execute { dao.find(Atendimento::class.java, id).atendimentoProfissional.id }!!
        val marcador = graphqlOk(
            "{ atendimentoIndividual(id: $atendProfId) { marcadorConsumoAlimentar { categoria respostas { pergunta opcoesSelecionadas } } } }",
            cookie = p.cookie,
        ).at("/atendimentoIndividual/marcadorConsumoAlimentar")
        assertThat(marcador["categoria"].asText()).isEqualTo("MAIOR_DOIS_ANOS")
        assertThat(marcador.at("/respostas/0/pergunta").asText()).isEqualTo("QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA")
        assertThat(marcador.at("/respostas/0/opcoesSelecionadas").map { it.asText() }).containsExactlyInAnyOrder("CAFE_DA_MANHA", "ALMOCO", "JANTAR")
    }
}
