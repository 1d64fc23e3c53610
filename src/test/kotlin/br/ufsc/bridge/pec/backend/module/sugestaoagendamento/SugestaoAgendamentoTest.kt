/*
 * Checks the two GraphQL queries that suggest the next bookings for a pregnant citizen: the
 * suggested dates and the suggested professionals. Each test makes a new citizen and her record
 * (prontuário) through ProntuarioService and passes the record id. The date test fixes the
 * gestational age and the service date so that the exact list can be asserted. The professional
 * test relies on the logged-in professional being the only one in the unit who can be suggested.
 */
package br.ufsc.bridge.pec.backend.module.sugestaoagendamento

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired

/** The dates and the professionals suggested over /graphql for a pregnant citizen's next bookings. */
class SugestaoAgendamentoTest : PecHttpTest() {

    /**
     * Used only to create the record for the new citizen.
     */
    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    /**
     * Saves the citizen and loads or creates her record in the same transaction, then returns the
     * record id.
     */
    private fun novoProntuario(): Long = transaction.execute {
        val cidadao = Cidadao().apply { nome = "Cidadã gestante"; nomeFiltro = "cidada gestante"; ativo = true }
        dao.persist(cidadao)
        prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
    }!!

    @Test
    fun `datas do pre-natal seguem a cadencia e as do odontologico caem em cada trimestre`() {
        val p = loginProfissional()
        val datas = graphqlOk(
            "{ sugestoesDatas(input: {idadeGestacionalEmDias: 190, dataAtendimento: \"2024-01-01\", prontuarioId: ${novoProntuario()}}) { preNatal odontologica } }",
            cookie = p.cookie,
        ).path("sugestoesDatas")
        // With a gestational age of 190 days, the first prenatal suggestion falls 31 days after
        // the service. Three more follow at 15-day steps and the last four at 7-day steps, eight
        // dates in all.
        assertThat(datas.path("preNatal").map { it.asText() }).containsExactly(
            "2024-02-01", "2024-02-16", "2024-03-02", "2024-03-17", "2024-03-24", "2024-03-31", "2024-04-07", "2024-04-14",
        )
        // The dental suggestions are a day after the service and then 31 days after it, one for
        // each trimester the pregnancy still covers.
        assertThat(datas.path("odontologica").map { it.asText() }).containsExactly("2024-01-02", "2024-02-01")
    }

    @Test
    fun `sem enfermeiro nem dentista na unidade o medico e sugerido para o pre-natal`() {
        val p = loginProfissional()
        val sugestoes = graphqlOk(
            "{ sugestoesProfissionais(prontuarioId: ${novoProntuario()}) { preNatal { id } odontologico { id } } }",
            cookie = p.cookie,
        ).path("sugestoesProfissionais")
        // The unit of a new login has no nurse, so the prenatal suggestion falls back to the
        // logged-in doctor's own lotação.
        assertThat(sugestoes.at("/preNatal/id").asLong()).isEqualTo(p.lotacaoId)
        // With no dentist in the unit, the dental suggestion is null rather than an empty object.
        assertThat(sugestoes.path("odontologico").isNull).isTrue
    }
}
