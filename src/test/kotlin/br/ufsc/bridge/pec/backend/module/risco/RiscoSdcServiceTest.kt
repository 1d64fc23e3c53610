/*
 * Builds a RiscoSdcService by hand around an SdcService whose only rule set is the smoking
 * screening, with both pilot flags read from a MockEnvironment, so the result doesn't depend on
 * the application's flag settings. Each sincronizar finishes a consultation and then, in one
 * transaction, loads the professional attendance and syncs the risks for problem F172 in the given
 * situation. riscosAtivos reads the record's active risks as TipoRiscoEnum values. The test
 * creates a 40-year-old citizen with a record, syncs twice as ATIVO and once as RESOLVIDO, and
 * checks the risks after the second and third syncs.
 */
package br.ufsc.bridge.pec.backend.module.risco

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.cidadao.service.CondicoesSaudeAutorreferidasService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.module.risco.model.enums.TipoRiscoEnum
import br.ufsc.bridge.pec.backend.module.sdc.command.SdcDtoByProntuarioId
import br.ufsc.bridge.pec.backend.module.sdc.model.ProblemaCondicaoSdcInput
import br.ufsc.bridge.pec.backend.module.sdc.model.VariaveisAtendimentoAtualSdcInput
import br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.regras.RegrasSdcRastreamentoTabagismo
import br.ufsc.bridge.pec.backend.module.sdc.regras.RegrasSdc
import br.ufsc.bridge.pec.backend.module.sdc.service.SdcProblemasCondicoesService
import br.ufsc.bridge.pec.backend.module.sdc.service.SdcService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.mock.env.MockEnvironment
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * The risk sync of a finished attendance (AtendimentoService.salvarAtendimentoIndividual, under
 * bridge.flags.piloto-riscos-sdc): the smoking screening of the SDC, with its pilot flags on, creates
 * the smoking risk once and inactivates it when a later attendance screens the citizen as a non-smoker.
 */
class RiscoSdcServiceTest : PecHttpTest() {

    @Autowired private lateinit var prontuarioService: ProntuarioService
    @Autowired private lateinit var sdcDtoByProntuarioId: SdcDtoByProntuarioId
    @Autowired private lateinit var sdcProblemasCondicoesService: SdcProblemasCondicoesService
    @Autowired private lateinit var cidadaoService: CidadaoService
    @Autowired private lateinit var condicoesSaudeAutorreferidasService: CondicoesSaudeAutorreferidasService
    @Autowired private lateinit var riscoService: RiscoService

    /**
     * Built once per test instance and shared by every service that riscoSdcService builds.
     */
    private val rastreamento = RegrasSdcRastreamentoTabagismo(
        Flags(
            MockEnvironment()
                .withProperty(FlagPath.PILOTO_SDC_ACAO_RECOMENDADA_TABAGISMO.path, "true")
                .withProperty(FlagPath.PILOTO_RASTREAMENTO.path, "true")
        )
    )

    /**
     * A new service is built on each call, but its collaborators are the injected beans and dao,
     * so all lasting state is in the database.
     */
    private fun riscoSdcService() = RiscoSdcService(
        SdcService(RegrasSdc(arrayOf(rastreamento)), sdcDtoByProntuarioId, sdcProblemasCondicoesService, cidadaoService, condicoesSaudeAutorreferidasService),
        riscoService,
        dao,
    )

    private fun sincronizar(prontuarioId: Long, prof: ProfissionalLogado, situacao: SituacaoProblemaEnum) {
        // Each sync gets its own finished consultation, as a later attendance would.
        val atendProfId = consultaFinalizada(prof, prontuarioId)
        // F172 is passed as the problem code with no second value; ATIVO stands for a smoker and
        // RESOLVIDO for a citizen who no longer smokes.
        val variaveis = VariaveisAtendimentoAtualSdcInput(problemaCondicaoSdcInput = setOf(ProblemaCondicaoSdcInput("F172", null, situacao)))
        transaction.execute {
            // The attendance is found in the same transaction as the sync, so
            // atendProf.atendimento is read while the entity is still managed.
            val atendProf = dao.find(AtendimentoProfissional::class.java, atendProfId)
            // The cast gives the null a type, UserPrincipal?, so the call resolves to the from
            // that takes a principal.
            riscoSdcService().sincronizarRiscos(prontuarioId, AuthContext.from(null as UserPrincipal?), variaveis, atendProf, atendProf.atendimento)
        }
    }

    private fun riscosAtivos(prontuarioId: Long) = transaction.execute {
        // true asks for active risks only, and each risk's type id is mapped back to its enum so
        // that the assertion compares constants; the !! holds because the lambda always returns a
        // list.
        riscoService.getRiscosByProntuarioIdAndStatus(prontuarioId, true).map { TipoRiscoEnum.getEnumById(it.tipoRisco.id) }
    }!!

    @Test
    fun `o rastreamento de fumante cria o risco uma vez e o inativa quando o cidadão deixa de fumar`() {
        val prof = loginProfissional()
        val prontuarioId = transaction.execute {
            val cidadao = Cidadao().apply {
                nome = "Cidadão fumante"; nomeFiltro = "cidadao fumante"; ativo = true
                // Born 40 years before today, at the start of that day in the system zone,
                // converted to java.util.Date.
                dataNascimento = Date.from(LocalDate.now().minusYears(40).atStartOfDay(ZoneId.systemDefault()).toInstant())
            }
            dao.persist(cidadao)
            // The record is created for the new citizen in the same transaction, and only its id
            // leaves it.
            prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
        }!!

        sincronizar(prontuarioId, prof, SituacaoProblemaEnum.ATIVO)
        // The second sync in the same active situation must not add a second risk, which
        // containsExactly would catch as a duplicate.
        sincronizar(prontuarioId, prof, SituacaoProblemaEnum.ATIVO)
        assertThat(riscosAtivos(prontuarioId)).containsExactly(TipoRiscoEnum.RISCO_TABAGISMO)

        // Resolving the problem must leave no active risk, which shows that the earlier one was
        // inactivated rather than kept.
        sincronizar(prontuarioId, prof, SituacaoProblemaEnum.RESOLVIDO)
        assertThat(riscosAtivos(prontuarioId)).isEmpty()
    }
}
