/*
 * Runs the two smoking rules together through RegrasSdc.getEventos on a hand-built SdcInputModel,
 * with no database or Spring context. Both rules' pilot flags are on through a MockEnvironment.
 * The model fixes every other input to neutral history values and varies only age, registered
 * problems, FCI and late entry. Assertions compare event ids and, in one case, the risks an event
 * carries.
 */
package br.ufsc.bridge.pec.backend.module.sdc

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.risco.model.enums.TipoRiscoEnum
import br.ufsc.bridge.pec.backend.module.sdc.model.FciSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.OrigemProblemaRegistradoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.ProblemaRegistradoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.model.ValorSdc
import br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.regras.RegrasSdcAcaoRecomendadaTabagismo
import br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.regras.RegrasSdcRastreamentoTabagismo
import br.ufsc.bridge.pec.backend.module.sdc.regras.RegrasSdc
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.ProblemaCondicaoSdc
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.mock.env.MockEnvironment
import java.time.LocalDate

/**
 * The smoking rules of the decision support, as RegrasSdc runs them: the screening result from the
 * record (problem list against the FCI, within six months), the recommended action when nothing is
 * known, and the limits of age, attendance type and late entry.
 */
class RegrasSdcTabagismoTest {

    /**
     * Flags reads both pilot paths as "true" from the MockEnvironment, so the rules under test see
     * them on without any application configuration.
     */
    private val flags = Flags(
        MockEnvironment()
            .withProperty(FlagPath.PILOTO_SDC_ACAO_RECOMENDADA_TABAGISMO.path, "true")
            .withProperty(FlagPath.PILOTO_RASTREAMENTO.path, "true")
    )
    private val regras = RegrasSdc(arrayOf(RegrasSdcAcaoRecomendadaTabagismo(flags), RegrasSdcRastreamentoTabagismo(flags)))
    /**
     * A fixed date serves as the attendance start, and every problem and FCI date is counted back
     * from it, so the six-month window doesn't move with the run day.
     */
    private val hoje = LocalDate.of(2026, 6, 10)

    /**
     * Defaults: age 40, no problems, an FCI two years old with unknown smoking status, and no late
     * entry. Ages in months and days are derived by multiplying, so age 40 gives 480 months and
     * 14600 days.
     */
    private fun model(
        idade: Int = 40,
        problemas: Set<ProblemaRegistradoSdc> = setOf(),
        fci: FciSdc? = FciSdc(stFumante = null, dtUltimaFicha = hoje.minusYears(2)),
        registroTardio: Boolean = false,
    ) = SdcInputModel(
        prontuarioId = 1L,
        gestante = ValorSdc.historico(false),
        lactante = ValorSdc.historico(false),
        cidadaoIdadeEmAnos = ValorSdc.historico(idade),
        cidadaoIdadeEmMeses = ValorSdc.historico(idade * 12),
        cidadaoIdadeEmDias = ValorSdc.historico(idade * 365),
        problemasRegistrados = ValorSdc.historico(problemas),
        problemasDoProntuario = ValorSdc.historico(problemas.filter { it.origem == OrigemProblemaRegistradoSdc.PRONTUARIO }.toSet()),
        pesoUltimas24Horas = ValorSdc.historico(null),
        grupoDengue = ValorSdc.historico(null),
        hasCboMedico = ValorSdc.historico(true),
        imcPreGestacional = ValorSdc.historico(null),
        imcUltimas24Horas = ValorSdc.historico(null),
        isRegistroTardio = ValorSdc.historico(registroTardio),
        podeAplicarConduta = ValorSdc.historico(true),
        isGravidezMultipla = ValorSdc.historico(false),
        isAtendimentoPreNatal = ValorSdc.historico(false),
        sexo = ValorSdc.historico(null),
        colesterolTotalRecente = ValorSdc.historico(null),
        pressaoArterialSistolicaRecente = ValorSdc.historico(null),
        tipoAtendimento = ValorSdc.historico(TipoAtendimentoProfissionalEnum.CONSULTA),
        procedimentosAutomaticosPermitidosParaCbo = ValorSdc.historico(setOf()),
        dataInicioAtendimentoProfissional = ValorSdc.historico(hoje),
        fci = ValorSdc.historico(fci),
        isFumanteInformadoNoAtendimento = ValorSdc.historico(null),
        podeAtualizarCadastroIndividual = ValorSdc.historico(true),
    )

    /**
     * Builds a FUMANTE problem with the given situation and date, taken from the record unless
     * another origin is given.
     */
    private fun fumante(situacao: SituacaoProblemaEnum?, data: LocalDate, origem: OrigemProblemaRegistradoSdc = OrigemProblemaRegistradoSdc.PRONTUARIO) =
        ProblemaRegistradoSdc(ProblemaCondicaoSdc.FUMANTE, situacao, data, origem)

    /**
     * toSet drops duplicate event ids.
     */
    private fun ids(model: SdcInputModel) = regras.getEventos(model).map { it.id }.toSet()

    @Test
    fun `sem nada no prontuário dos últimos seis meses, o rastreamento fica sem informação e a ação recomendada aparece`() {
        // An active problem seven months old falls outside the six months, and the default FCI
        // says nothing, so the status is unknown and the action appears.
        val antigo = model(problemas = setOf(fumante(SituacaoProblemaEnum.ATIVO, hoje.minusMonths(7))))

        assertThat(ids(antigo)).containsExactlyInAnyOrder("RASTREAMENTO_TABAGISMO_SEM_INFORMACAO", "ACAO_RECOMENDADA_TABAGISMO")
    }

    @Test
    fun `o problema fumante ativo dá o risco de tabagismo, e uma FCI posterior que diz não fumante prevalece`() {
        val problema = fumante(SituacaoProblemaEnum.ATIVO, hoje.minusMonths(2))
        val eventos = regras.getEventos(model(problemas = setOf(problema)))
        val fciPosterior = model(problemas = setOf(problema), fci = FciSdc(stFumante = false, dtUltimaFicha = hoje.minusMonths(1)))
        // The FCI here is dated on the same day as the problem and the problem still wins, so the
        // FCI overrides it only when strictly later.
        val fciMesmoDia = model(problemas = setOf(problema), fci = FciSdc(stFumante = false, dtUltimaFicha = hoje.minusMonths(2)))

        assertThat(eventos.map { it.id }).containsExactly("RASTREAMENTO_TABAGISMO_SIM")
        assertThat(eventos.flatMap { it.riscos }).containsExactly(TipoRiscoEnum.RISCO_TABAGISMO)
        assertThat(ids(fciPosterior)).containsExactly("RASTREAMENTO_TABAGISMO_NAO")
        assertThat(ids(fciMesmoDia)).containsExactly("RASTREAMENTO_TABAGISMO_SIM")
    }

    @Test
    fun `o problema do atendimento atual decide o rastreamento antes do prontuário`() {
        // A problem resolved in the current attendance beats an active one from the record a month
        // earlier, giving NAO.
        val resolvidoAgora = fumante(SituacaoProblemaEnum.RESOLVIDO, hoje, OrigemProblemaRegistradoSdc.ATENDIMENTO_ATUAL)
        val ativoNoProntuario = fumante(SituacaoProblemaEnum.ATIVO, hoje.minusMonths(1))

        assertThat(ids(model(problemas = setOf(resolvidoAgora, ativoNoProntuario)))).containsExactly("RASTREAMENTO_TABAGISMO_NAO")
    }

    @Test
    fun `fora da faixa de 12 a 130 anos nada aparece, e o registro tardio ou a falta de FCI tiram só a ação recomendada`() {
        assertThat(ids(model(idade = 11))).isEmpty()
        assertThat(ids(model(idade = 12))).contains("ACAO_RECOMENDADA_TABAGISMO")
        // A late entry or a missing FCI removes only the recommended action; the screening event
        // still appears.
        assertThat(ids(model(registroTardio = true))).containsExactly("RASTREAMENTO_TABAGISMO_SEM_INFORMACAO")
        assertThat(ids(model(fci = null))).containsExactly("RASTREAMENTO_TABAGISMO_SEM_INFORMACAO")
    }
}
