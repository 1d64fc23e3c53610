/*
 * Checks the consolidated view of a citizen's care read through cidadao.cidadaoConsolidado: the
 * pre-natal and puerperium, hypertension, elderly, diabetes and oral-health blocks. Each test
 * creates a citizen through the DAO and has a logged-in doctor start and finish an individual
 * attendance through GraphQL. It then writes straight into transactions the clinical or warehouse
 * rows a block counts: pre-natal, evaluations, measurements, mart and fact rows. Only then does it
 * query. The last-consultation dates are expected to equal hoje, the day the attendance was
 * finished.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPreNatal
import br.gov.bradebex.esus.model.res.EvolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.Medicao
import br.gov.bradebex.esus.model.res.EvolucaoPlanoCiap
import br.gov.bradebex.esus.model.res.enums.TipoEncaminhamentoOdontoDbEnum
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.TipoEncamOdonto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontoProcedimento
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontoProcedimentoId
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontologica
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum
import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.model.ciap.q4.QCiap
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.relatorio.DimensaoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.FatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacaoVacina
import br.ufsc.bridge.pec.model.relatorio.MartDiabetes
import br.ufsc.bridge.pec.model.relatorio.MartGestantePuerpera
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.time.LocalDate
import java.util.Date
import kotlin.random.Random

/**
 * Cidadao.cidadaoConsolidado: the pre-natal/puerperium block of a pregnant or puerperal citizen, the hypertension,
 * diabetes, elderly and oral-health blocks, counted over attendances that the program finished (and the warehouse's rows).
 */
class CidadaoConsolidadoTest : PecHttpTest() {

    /**
     * Read once per test instance. The DUM, the outcome and the birth date are offset from it.
     */
    private val hoje = LocalDate.now()

    /**
     * Builds the finalizacao part of the GraphQL input as literal text, with the administrative
     * procedures spliced in as a list literal such as "[1, 3]". The attendance closes with the
     * episode discharged and the citizen taken off the list.
     */
    private fun finalizacao(procedimentosAdministrativos: String) = """finalizacao: {tipoAtendimento: CONSULTA_NO_DIA, procedimentosAdministrativos: $procedimentosAdministrativos, condutas: [ALTA_DO_EPISODIO], possuiEncaminhamentoRegulacao: false,
        tipoSaida: 1, profissionalFinalizador: 1, desfechoAtendimento: {manterCidadaoLista: false}}"""

    /**
     * A 28-year-old active female citizen written directly through the DAO. execute's nullable
     * result is asserted non-null.
     */
    private fun cidadao(): Long = transaction.execute {
        Cidadao().apply {
            nome = "Cidadã consolidada"; nomeFiltro = "cidada consolidada"; ativo = true; sexo = Sexo.FEMININO
            dataNascimento = DateUtils.asDate(hoje.minusYears(28))
        }.also { dao.persist(it) }.id
    }!!

    /** An individual attendance of the citizen, finished through the program by a family doctor; its id. */
    private fun atendimentoFinalizado(p: ProfissionalLogado, cidadaoId: Long, procedimentosAdministrativos: String = "[1]"): Long {
        // The started attendance's id is passed to salvarAtendimentoIndividual, which saves it
        // with a motive and the finalizacao. The same id is returned for the rows written
        // afterwards.
        val id = atendimentoIndividualIniciado(p, cidadaoId)
        graphqlOk("mutation { salvarAtendimentoIndividual(input: {id: $id, motivo: \"Consulta\", ${finalizacao(procedimentosAdministrativos)}}) { atendimento { id } } }", cookie = p.cookie)
        return id
    }

    private fun medico(): ProfissionalLogado = loginProfissional().also { unidadeBasicaDeSaude(it) }

    /** The citizen's pre-natal (DUM and outcome as given), to which the attendance belongs. */
    private fun preNatal(atendimentoId: Long, dum: LocalDate, desfecho: LocalDate?) = transaction.executeWithoutResult {
        // Both rows hang off this attendance: the pre-natal through its record, and the link row
        // through its professional attendance.
        val atendimento = dao.find(Atendimento::class.java, atendimentoId)
        // PreNatal and its link row are joined by coUnicoPreNatal, so one random value goes into
        // both.
        val coUnico = Random.nextLong(1, 1_000_000_000)
        dao.persist(PreNatal().apply {
            coUnicoPreNatal = coUnico; prontuario = atendimento.prontuario; ultimoDum = DateUtils.asDate(dum)
            // A null outcome leaves the pregnancy ongoing. With a date, the second test expects a
            // later attendance to count as puerperium.
            fonteIdadeGestacional = FonteIdadeGestacionalEnum.DUM; dataDesfecho = desfecho?.let { DateUtils.asDate(it) }
        })
        dao.persist(AtendimentoProfissionalPreNatal().apply {
            id = Random.nextLong(1, 1_000_000_000); atendProf = atendimento.atendimentoProfissional; coUnicoPreNatal = coUnico
        })
    }

    /** The pregnant/puerperal mart's row of the citizen with its first-trimester syphilis test done. */
    private fun martComSifilisPrimeiroTrimestre(cidadaoId: Long) = transaction.executeWithoutResult {
        // The mart row points to its FatoCidadaoPec through coFatCidadaoPec. The flag
        // stSifilis1Tri = 1 is expected back as SIM.
        val fato = FatoCidadaoPec().apply { id = Random.nextLong(1, 1_000_000_000); this.cidadaoId = cidadaoId }.also { dao.persist(it) }
        dao.persist(MartGestantePuerpera().apply { coFatCidadaoPec = fato.id; stSifilis1Tri = 1 })
    }

    /**
     * One query for the pre-natal and hypertension blocks, shared by the first two tests. at
     * narrows the answer to cidadaoConsolidado.
     */
    private fun consolidado(p: ProfissionalLogado, cidadaoId: Long): JsonNode = graphqlOk(
        """{ cidadao(id: $cidadaoId) { cidadaoConsolidado { cidadaoId
            preNatalPuerperio { dataInicioGestacao dataPrimeiroAtendimentoPreNatal
                atendimentosPreNatalPuerperio { consultasPrimeirasDozeSemanas consultasPreNatalGestacao consultasOdontologicasGestacao consultasPuerperio dataUltimaConsultaPreNatal dataUltimaConsultaPuerperio }
                medicoesPreNatal { qtdMedicoesPressaoArterial qtdMedicoesAlturaUterina }
                examesRealizadosPreNatal { sifilisPrimeiroTrimestre sifilisTerceiroTrimestre hivTerceiroTrimestre hepatiteBPrimeiroTrimestre }
                visitasDomiciliares { qtdVisitasPreNatal } vacinasAplicadas { id } }
            hipertensao { qtdConsultas dataUltimaConsulta qtdMedicoesPressaoArterial } } } }""",
        cookie = p.cookie,
    ).at("/cidadao/cidadaoConsolidado")

    @Test
    fun `gestante hipertensa - bloco de pré-natal e de hipertensão`() {
        val p = medico()
        val cidadaoId = cidadao()
        val atendimentoId = atendimentoFinalizado(p, cidadaoId)
        // 70 days is ten weeks, inside the first twelve, so the one consultation is expected in
        // both the early and the gestation counts.
        val dum = hoje.minusDays(70)
        preNatal(atendimentoId, dum, null)
        martComSifilisPrimeiroTrimestre(cidadaoId)
        // the attendance evaluated hypertension (K86) and measured the blood pressure
        transaction.executeWithoutResult {
            val atendProf = dao.find(Atendimento::class.java, atendimentoId).atendimentoProfissional
            val k86 = dao.queryFactory().selectFrom(QCiap.ciap).where(QCiap.ciap.codigoCiap.eq("K86")).fetchFirst()
            dao.persist(EvolucaoAvaliacaoCiapCid().apply { atendimentoProfissional = atendProf; ciap = k86 })
            // One blood-pressure measurement, expected in both the pre-natal and the hypertension
            // counts.
            dao.persist(Medicao().apply { atendimentoProfissional = atendProf; dataHorario = Date(); valorPressaoArterial = "130/85" })
        }

        val consolidado = consolidado(p, cidadaoId)

        assertThat(consolidado.at("/cidadaoId").asLong()).isEqualTo(cidadaoId)
        val preNatal = consolidado.at("/preNatalPuerperio")
        assertThat(preNatal.at("/dataInicioGestacao").asText()).isEqualTo(dum.toString())
        assertThat(preNatal.at("/dataPrimeiroAtendimentoPreNatal").isNull).isFalse
        val atendimentos = preNatal.at("/atendimentosPreNatalPuerperio")
        assertThat(atendimentos.at("/consultasPrimeirasDozeSemanas").asInt()).isEqualTo(1)
        assertThat(atendimentos.at("/consultasPreNatalGestacao").asInt()).isEqualTo(1)
        assertThat(atendimentos.at("/consultasOdontologicasGestacao").asInt()).isEqualTo(0)
        assertThat(atendimentos.at("/consultasPuerperio").asInt()).isEqualTo(0)
        assertThat(atendimentos.at("/dataUltimaConsultaPreNatal").asText()).isEqualTo(hoje.toString())
        assertThat(preNatal.at("/medicoesPreNatal/qtdMedicoesPressaoArterial").asInt()).isEqualTo(1)
        assertThat(preNatal.at("/medicoesPreNatal/qtdMedicoesAlturaUterina").asInt()).isEqualTo(0)
        // at ten weeks the third trimester's exams don't apply yet
        assertThat(preNatal.at("/examesRealizadosPreNatal/sifilisPrimeiroTrimestre").asText()).isEqualTo("SIM")
        assertThat(preNatal.at("/examesRealizadosPreNatal/sifilisTerceiroTrimestre").asText()).isEqualTo("NAO_SE_APLICA")
        // The mart row sets only the first-trimester syphilis flag, and the hepatitis B exam is
        // expected as NAO.
        assertThat(preNatal.at("/examesRealizadosPreNatal/hepatiteBPrimeiroTrimestre").asText()).isEqualTo("NAO")
        assertThat(preNatal.at("/visitasDomiciliares/qtdVisitasPreNatal").asInt()).isEqualTo(0)
        assertThat(preNatal.at("/vacinasAplicadas").size()).isEqualTo(0)

        val hipertensao = consolidado.at("/hipertensao")
        // With the K86 evaluation, the finished attendance is expected to count as one
        // hypertension consultation, dated today.
        assertThat(hipertensao.at("/qtdConsultas").asInt()).isEqualTo(1)
        assertThat(hipertensao.at("/dataUltimaConsulta").asText()).isEqualTo(hoje.toString())
        assertThat(hipertensao.at("/qtdMedicoesPressaoArterial").asInt()).isEqualTo(1)
    }

    @Test
    fun `puérpera - a consulta após o desfecho é de puerpério, sem gestação nem hipertensão nada se conta`() {
        val p = medico()
        val puerpera = cidadao()
        // DUM 280 days back (forty weeks) and outcome ten days back. Today's attendance comes
        // after the outcome, so it is expected only in the puerperium counts.
        preNatal(atendimentoFinalizado(p, puerpera), hoje.minusDays(280), hoje.minusDays(10))
        martComSifilisPrimeiroTrimestre(puerpera)

        val preNatal = consolidado(p, puerpera).at("/preNatalPuerperio")
        val atendimentos = preNatal.at("/atendimentosPreNatalPuerperio")
        assertThat(atendimentos.at("/consultasPuerperio").asInt()).isEqualTo(1)
        assertThat(atendimentos.at("/dataUltimaConsultaPuerperio").asText()).isEqualTo(hoje.toString())
        assertThat(atendimentos.at("/consultasPreNatalGestacao").asInt()).isEqualTo(0)
        assertThat(atendimentos.at("/dataUltimaConsultaPreNatal").isNull).isTrue
        // the pregnancy reached its third trimester: an exam not done there is missing
        assertThat(preNatal.at("/examesRealizadosPreNatal/hivTerceiroTrimestre").asText()).isEqualTo("NAO")

        // A second citizen with a finished attendance but no pre-natal and no K86 evaluation. Its
        // pre-natal block is null and its hypertension count is zero.
        val outra = cidadao()
        atendimentoFinalizado(p, outra)
        val consolidado = consolidado(p, outra)
        assertThat(consolidado.at("/preNatalPuerperio").isNull).isTrue
        assertThat(consolidado.at("/hipertensao/qtdConsultas").asInt()).isEqualTo(0)
        assertThat(consolidado.at("/hipertensao/dataUltimaConsulta").isNull).isTrue
    }

    @Test
    fun `pessoa idosa e diabetes - medições simultâneas, últimas visitas, solicitação de hemoglobina glicada`() {
        val p = medico()
        val cidadaoId = cidadao()
        val atendimentoId = atendimentoFinalizado(p, cidadaoId)
        transaction.executeWithoutResult {
            val atendProf = dao.find(Atendimento::class.java, atendimentoId).atendimentoProfissional
            // Only the first measurement has weight and height together, so the simultaneous count
            // expected is 1 even though two weights were taken.
            dao.persist(Medicao().apply { atendimentoProfissional = atendProf; dataHorario = Date(); valorPeso = "70"; valorAltura = "160" })
            dao.persist(Medicao().apply { atendimentoProfissional = atendProf; dataHorario = Date(); valorPeso = "71" })
            val fato = FatoCidadaoPec().apply { id = Random.nextLong(1, 1_000_000_000); this.cidadaoId = cidadaoId }.also { dao.persist(it) }
            // The diabetes mart's request date is expected back as the last glycated-hemoglobin
            // request, as an ISO date.
            dao.persist(MartDiabetes().apply { coFatCidadaoPec = fato.id; dtSolicitacaoHemoglobinaGlicada = DateUtils.asDate(LocalDate.of(2024, 5, 2)) })
            // Time-dimension ids are yyyyMMdd numbers inserted out of order. All three are
            // counted, and the latest two are expected newest first: 2024-03-01, then 2024-02-05.
            listOf(20240110L, 20240301L, 20240205L).forEach { dia ->
                dao.persist(FatoVisitaDomiciliar().apply { id = Random.nextLong(1, 1_000_000_000); fatoCidadaoPecId = fato.id; dimensaoTempoId = dia })
            }
            // an influenza dose (immunobiological 33) applied to the citizen
            val influenza = DimensaoImunobiologico().apply { id = Random.nextLong(1, 1_000_000_000); identificador = "33"; nome = "Influenza" }.also { dao.persist(it) }
            // The vaccination fact and its vaccine row tie the influenza dimension to the
            // citizen's FatoCidadaoPec. The elderly block is expected to list it by name.
            val vacinacao = FatoVacinacao().apply { id = Random.nextLong(1, 1_000_000_000); coFatCidadaoPec = fato.id }.also { dao.persist(it) }
            dao.persist(FatoVacinacaoVacina().apply { id = Random.nextLong(1, 1_000_000_000); idFatoVacinacao = vacinacao.id; idDimensaoImunobiologico = influenza.id })
        }

        val consolidado = graphqlOk(
            """{ cidadao(id: $cidadaoId) { cidadaoConsolidado {
                pessoaIdosa { quantidadeMedicoesSimultaneasPesoAltura visitaDomiciliar { qtdVisitasDomiciliares dataUltimasVisitasDomiciliares }
                    vacinasAplicadas { dimensaoImunobiologico { nome } } }
                diabetes { qtdConsultas exames { dataUltimaSolicitacaoHemoglobinaGlicada } } } } }""",
            cookie = p.cookie,
        ).at("/cidadao/cidadaoConsolidado")

        assertThat(consolidado.at("/pessoaIdosa/quantidadeMedicoesSimultaneasPesoAltura").asInt()).isEqualTo(1)
        assertThat(consolidado.at("/pessoaIdosa/visitaDomiciliar/qtdVisitasDomiciliares").asInt()).isEqualTo(3)
        assertThat(consolidado.at("/pessoaIdosa/visitaDomiciliar/dataUltimasVisitasDomiciliares").map { it.asText() })
            .containsExactly("2024-03-01", "2024-02-05")
        assertThat(consolidado.at("/pessoaIdosa/vacinasAplicadas").map { it.at("/dimensaoImunobiologico/nome").asText() }).containsExactly("Influenza")
        // No diabetes consultation is counted for the finished attendance.
        assertThat(consolidado.at("/diabetes/qtdConsultas").asInt()).isEqualTo(0)
        assertThat(consolidado.at("/diabetes/exames/dataUltimaSolicitacaoHemoglobinaGlicada").asText()).isEqualTo("2024-05-02")
    }

    @Test
    fun `saúde bucal - primeira consulta programada da finalização, preventivos do plano e da evolução somados, tratamento concluído`() {
        val p = medico()
        val cidadaoId = cidadao()
        // procedure 3 is the programmed first dental consultation, 9 a topical fluoride application (preventive)
        val atendimentoId = atendimentoFinalizado(p, cidadaoId, procedimentosAdministrativos = "[1, 3]")
        transaction.executeWithoutResult {
            val atendimento = dao.find(Atendimento::class.java, atendimentoId)
            // The same fluoride procedure goes into both the care plan and the dental evolution.
            // The preventive count expects 2, one from each.
            val fluor = dao.find(Procedimento::class.java, 9L)
            dao.persist(EvolucaoPlanoCiap().apply { atendimentoProfissional = atendimento.atendimentoProfissional; procedimento = fluor })
            // The concluded-treatment type is reused when present and otherwise inserted with the
            // enum's id. The test then works whether or not the row already exists.
            val concluido = dao.find(TipoEncamOdonto::class.java, TipoEncaminhamentoOdontoDbEnum.TRATAMENTO_CONCLUIDO.id)
                ?: TipoEncamOdonto().apply { id = TipoEncaminhamentoOdontoDbEnum.TRATAMENTO_CONCLUIDO.id; tipoEncaminhamento = TipoEncaminhamentoOdontoDbEnum.TRATAMENTO_CONCLUIDO }
                    .also { dao.persist(it) }
            // The dental attendance lists concluded treatment as its conduct. The expected result
            // is that this professional attendance becomes the last one with a concluded
            // treatment.
            val odonto = AtendimentoProfissionalOdonto().apply { atendimentoProfissional = atendimento.atendimentoProfissional; tipoConduta = mutableListOf(concluido) }
                .also { dao.persist(it) }
            // The evolution is persisted first so that its id can form the composite key of the
            // procedure row together with the procedure's id.
            val evolucao = EvolucaoOdontologica().apply { atendimentoProfissionalOdonto = odonto; prontuario = atendimento.prontuario }.also { dao.persist(it) }
            dao.persist(EvolucaoOdontoProcedimento().apply {
                id = EvolucaoOdontoProcedimentoId().also { it.evolucaoOdontologicaId = evolucao.id; it.procedimentoId = fluor.id }
                evolucaoOdontologica = evolucao; procedimento = fluor
            })
        }
        // The expected ids are of the professional attendance, not of the attendance, so that id
        // is read in its own transaction.
        val atendProfId = transaction.execute { dao.find(Atendimento::class.java, atendimentoId).atendimentoProfissional.id }!!

        val saudeBucal = graphqlOk(
            """{ cidadao(id: $cidadaoId) { cidadaoConsolidado { saudeBucal { ultimoAtendimentoPrimeiraConsultaProgramada { id }
                ultimoAtendimentoTratamentoConcluido { id } ultimoTratamentoRestauradorAtraumatico { id } procedimentoPreventivos exodontiasDentesRealizadas } } } }""",
            cookie = p.cookie,
        ).at("/cidadao/cidadaoConsolidado/saudeBucal")

        // Both "last" fields point to the same professional attendance, because the one finished
        // attendance carries both the programmed first consultation and the concluded treatment.
        assertThat(saudeBucal.at("/ultimoAtendimentoPrimeiraConsultaProgramada/id").asLong()).isEqualTo(atendProfId)
        assertThat(saudeBucal.at("/ultimoAtendimentoTratamentoConcluido/id").asLong()).isEqualTo(atendProfId)
        // No atraumatic restorative treatment and no extraction were recorded, so both fields are
        // expected null.
        assertThat(saudeBucal.at("/ultimoTratamentoRestauradorAtraumatico").isNull).isTrue
        assertThat(saudeBucal.at("/procedimentoPreventivos").asInt()).isEqualTo(2)
        assertThat(saudeBucal.at("/exodontiasDentesRealizadas").isNull).isTrue
    }
}
