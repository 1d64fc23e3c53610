/*
 * Sends each SOAP section of an individual attendance through salvarAtendimentoIndividual and
 * checks where it lands in the citizen's record. emAtendimento sets up the unit, persists a
 * citizen of the given sex and age, and starts the attendance. Every mutation carries the shared
 * finalizacao fragment, so each save also finishes the attendance. Each test then reads the
 * professional attendance and record ids from the attendance in a transaction. It checks the
 * stored rows either with Querydsl through dao.queryFactory or through GraphQL queries, covering
 * both the attendance's own view and the record-level listings.
 */
package br.ufsc.bridge.pec.backend.module.atendimento

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.enums.IvcfPerguntaDbEnum
import br.gov.bradebex.esus.model.res.q4.QAlergia.alergia
import br.gov.bradebex.esus.model.res.q4.QAntecedenteCirurgiasInternacoes.antecedenteCirurgiasInternacoes
import br.gov.bradebex.esus.model.res.q4.QMedicao.medicao
import br.gov.bradebex.esus.model.res.q4.QProblema.problema
import br.gov.bradebex.esus.model.res.q4.QTbAntecedenteFamiliarCiap.tbAntecedenteFamiliarCiap
import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum
import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal.preNatal
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * The SOAP sections of a finished individual attendance sent over /graphql (measurements, evaluated problems,
 * allergies, antecedents, the pre-natal, the IVCF-20, exam results, food-consumption markers) reach the citizen's
 * record through the attendance's own save.
 */
class AtendimentoSoapInputTest : PecHttpTest() {

    /** A citizen put on [p]'s list, the individual attendance started at a basic health unit: the attendance id. */
    private fun emAtendimento(p: ProfissionalLogado, sexo: Sexo = Sexo.MASCULINO, idade: Long = 28): Long {
        // The unit setup and the citizen are done in one transaction before the attendance is
        // started; age is counted in whole years back from today's local midnight.
        val cidadaoId = transaction.execute {
            unidadeBasicaDeSaude(p)
            Cidadao().apply {
                nome = "Cidadão do SOAP"; nomeFiltro = "cidadao do soap"; ativo = true; this.sexo = sexo
                dataNascimento = Date.from(LocalDate.now().minusYears(idade).atStartOfDay(ZoneId.systemDefault()).toInstant())
            }.also { dao.persist(it) }.id
        }!!
        val id = atendimentoIndividualIniciado(p, cidadaoId)
        return id
    }

    /**
     * The finalization fragment is shared by every test, so each mutation finishes the attendance
     * along with saving its sections.
     */
    private val finalizacao = """finalizacao: {tipoAtendimento: CONSULTA_NO_DIA, procedimentosAdministrativos: [1], condutas: [ALTA_DO_EPISODIO],
        possuiEncaminhamentoRegulacao: false, tipoSaida: 1, profissionalFinalizador: 1, desfechoAtendimento: {manterCidadaoLista: false}}"""

    @Test
    fun `medições, problema avaliado, alergia e antecedentes ficam no prontuário do cidadão`() {
        val p = loginProfissional()
        val id = emAtendimento(p)
        val input = """{id: $id, motivo: "Consulta", $finalizacao,
            antecedentes: {pessoal: {texto: "Sem comorbidades", cirurgiasInternacoes: [{descricao: "Apendicectomia", dataRealizada: "2015-03-10"}]},
                familiar: {ciaps: [{ciapId: 7, observacao: "Pai"}]}},
            objetivo: {texto: "Bom estado geral", medicoes: {peso: 70.5, altura: 170, pressaoArterialSistolica: 140, pressaoArterialDiastolica: 90}},
            avaliacao: {texto: "Hipertensão", problemasCondicoesAvaliadas: [{ciapId: 7, cidId: 7, situacao: ATIVO, incluirListaProblemas: true}],
                alergiasAvaliadas: [{substanciaId: 1, categoriaSubstancia: BIOLOGICO, tipoReacao: INTOLERANCIA, criticidade: NAO_INFORMADA,
                    grauCerteza: NAO_INFORMADO, observacao: "Urticária", isAvaliacao: true}]}}"""

        // Saved with the finalization, the attendance must report status id 3.
        val salvo = graphqlOk("mutation { salvarAtendimentoIndividual(input: $input) { atendimento { statusAtendimento { id } } } }", cookie = p.cookie)
        assertThat(salvo.at("/salvarAtendimentoIndividual/atendimento/statusAtendimento/id").asLong()).isEqualTo(3L)

        // The three ids are read from the attendance inside a transaction so that its professional
        // attendance, record and citizen can be navigated.
        val (atendProfId, prontuarioId, cidadaoId) = transaction.execute {
            dao.find(Atendimento::class.java, id).let { Triple(it.atendimentoProfissional.id, it.prontuario.id, it.prontuario.cidadao.id) }
        }!!
        val q = dao.queryFactory()
        val m = q.selectFrom(medicao).where(medicao.atendimentoProfissional().id.eq(atendProfId)).fetch()
        // The single measurement row must hold weight, height and blood pressure together.
        assertThat(m.map { listOf(it.valorPeso, it.valorAltura, it.valorPressaoArterial) }.single()).doesNotContainNull()
        // The pressure is stored as one string, systolic then diastolic: 140 and 90 give "140/90".
        assertThat(m.single().valorPressaoArterial).isEqualTo("140/90")
        val problemas = q.select(problema.cid10().codigoCid10, problema.ciap().codigoCiap, problema.ultimaEvolucao().situacao).from(problema)
            .where(problema.prontuario().id.eq(prontuarioId)).fetch()
        // Each tuple is the CID-10 code, the CIAP code and the latest situation;
        // incluirListaProblemas true is what puts the problem on the record.
        assertThat(problemas.map { it.toArray().toList() }).containsExactly(listOf("I10", "K86", SituacaoProblemaEnum.ATIVO))
        assertThat(q.select(alergia.ultimaEvolucao().observacao).from(alergia).where(alergia.prontuario().id.eq(prontuarioId)).fetch())
            .containsExactly("Urticária")
        assertThat(q.select(antecedenteCirurgiasInternacoes.descricao).from(antecedenteCirurgiasInternacoes)
            .where(antecedenteCirurgiasInternacoes.prontuario().id.eq(prontuarioId)).fetch()).containsExactly("Apendicectomia")
        // The family antecedent keeps the CIAP id sent (7) and its observation.
        assertThat(q.select(tbAntecedenteFamiliarCiap.ciapMS().id).from(tbAntecedenteFamiliarCiap)
            .where(tbAntecedenteFamiliarCiap.prontuario().id.eq(prontuarioId)).fetch()).containsExactly(7L)

        // the attendance answers with what it recorded
        val prof = graphqlOk("""{ atendimentoIndividual(id: $atendProfId) { medicoes { valorPressaoArterial } evolucaoProblema { situacao }
            alergiaEvolucao { observacao tipoReacao criticidade alergia { id substanciaEspecifica { categoria nome sinonimos sigla } } } cirurgiasInternacoes { descricao } } }""", cookie = p.cookie).at("/atendimentoIndividual")
        assertThat(prof.at("/medicoes/0/valorPressaoArterial").asText()).isEqualTo("140/90")
        assertThat(prof.at("/evolucaoProblema/0/situacao").asText()).isEqualTo("ATIVO")
        assertThat(prof.at("/alergiaEvolucao/0/observacao").asText()).isEqualTo("Urticária")
        assertThat(prof.at("/alergiaEvolucao/0/criticidade").asText()).isEqualTo("NAO_INFORMADA")
        assertThat(prof.at("/alergiaEvolucao/0/tipoReacao").asText()).isEqualTo("INTOLERANCIA")
        assertThat(prof.at("/alergiaEvolucao/0/alergia/id").asLong()).isPositive
        // Substance id 1 comes back with its full specific substance; the absent sigla is
        // serialized as null.
        assertThat(prof.at("/alergiaEvolucao/0/alergia/substanciaEspecifica").toString())
            .isEqualTo("""{"categoria":"BIOLOGICO","nome":"Látex","sinonimos":"borracha natural","sigla":null}""")
        assertThat(prof.at("/cirurgiasInternacoes/0/descricao").asText()).isEqualTo("Apendicectomia")

        // the clinical history shows the attendance with its allergy
        val historico = graphqlOk(
            """{ historico(input: {cidadaoId: $cidadaoId, somenteMeusRegistros: false, filtrosAvancados: {}, sortDirection: DESC}) {
                content { idAtendRecente hasAlergia } } }""", cookie = p.cookie,
        ).at("/historico/content")
        // The history holds exactly one entry, this attendance, flagged as having an allergy.
        assertThat(historico.map { it["idAtendRecente"].asLong() to it["hasAlergia"].asBoolean() }).containsExactly(atendProfId to true)
    }

    @Test
    fun `pré-natal - a gravidez avaliada abre o pré-natal com os dados do atendimento`() {
        val p = loginProfissional()
        val id = emAtendimento(p, Sexo.FEMININO)
        // The last menstruation date is ten weeks ago, and the pregnancy problem's dataInicio uses
        // the same date.
        val dum = LocalDate.now().minusWeeks(10)
        val input = """{id: $id, motivo: "Pré-natal", $finalizacao,
            objetivo: {medicoes: {dum: "$dum", peso: 62, altura: 160, pressaoArterialSistolica: 110, pressaoArterialDiastolica: 70}},
            preNatal: {tipoGravidez: UNICA, gravidezPlanejada: true, fonteIdadeGestacional: DUM, alturaUterina: 12, movimentacaoFetal: true},
            avaliacao: {problemasCondicoesAvaliadas: [{ciapId: 2, cidId: 2, situacao: ATIVO, dataInicio: "$dum", incluirListaProblemas: true}]}}"""

        graphqlOk("mutation { salvarAtendimentoIndividual(input: $input) { atendimento { id } } }", cookie = p.cookie)

        val (atendProfId, prontuarioId) = transaction.execute {
            dao.find(Atendimento::class.java, id).let { it.atendimentoProfissional.id to it.prontuario.id }
        }!!
        // single() fails if no pre-natal was opened for the record, or more than one.
        val aberto = dao.queryFactory().selectFrom(preNatal).where(preNatal.prontuarioId.eq(prontuarioId)).fetch().single()
        assertThat(aberto.gravidezPlanejada).isTrue
        assertThat(aberto.fonteIdadeGestacional).isEqualTo(FonteIdadeGestacionalEnum.DUM)
        val lido = graphqlOk(
            "{ historicoAtendimentoPec(input: {idAtend: $atendProfId, isOrigemPec: true}) { atendimentoProfissionalPreNatal { movimentacaoFetal } } }",
            cookie = p.cookie,
        )
        assertThat(lido.at("/historicoAtendimentoPec/atendimentoProfissionalPreNatal/movimentacaoFetal").asBoolean()).isTrue
    }

    @Test
    fun `IVCF-20 - o último IVCF do idoso é o do atendimento, pontuado com as respostas e a idade`() {
        val p = loginProfissional()
        // An 80-year-old citizen, so the age criterion scores.
        val id = emAtendimento(p, idade = 80)
        // "sim" to the health perception (no point), basic ADL (6) and CAPACIDADE_PERGUNTA_3 (2); age 80 adds 1
        val sim = setOf("PERCEPCAO_SAUDE_PERGUNTA_1", "AVD_BASICA_PERGUNTA_1", "CAPACIDADE_PERGUNTA_3")
        // Every question except CAPACIDADE_PERGUNTA_2 is answered, true only for those in sim;
        // joinToString's default ", " separator yields entries like {pergunta:
        // AVD_BASICA_PERGUNTA_1, resposta: true}.
        val aplicacao = IvcfPerguntaDbEnum.values().filter { it != IvcfPerguntaDbEnum.CAPACIDADE_PERGUNTA_2 }
            .joinToString { "{pergunta: $it, resposta: ${it.name in sim}}" }
        graphqlOk("""mutation { salvarAtendimentoIndividual(input: {id: $id, motivo: "Consulta", $finalizacao, objetivo: {ivcf: {aplicacao: [$aplicacao]}}}) { atendimento { id } } }""",
            cookie = p.cookie)

        val (atendProfId, prontuarioId, cidadaoId) = transaction.execute {
            dao.find(Atendimento::class.java, id).let { Triple(it.atendimentoProfissional.id, it.prontuario.id, it.prontuario.cidadao.id) }
        }!!
        val ivcf = graphqlOk(
            """{ ultimoIvcf(input: {prontuarioId: $prontuarioId, cidadaoId: $cidadaoId}) {
                ivcf { resultado riscoVulnerabilidade hasSgIdade hasSgAvdBasica hasSgCapAerobicaMuscular hasSgPercepcaoSaude aplicacao { pergunta } } } }""",
            cookie = p.cookie,
        ).at("/ultimoIvcf/ivcf")
        assertThat(ivcf.at("/resultado").asInt()).isEqualTo(9)
        assertThat(ivcf.at("/riscoVulnerabilidade").asText()).isEqualTo("MODERADO")
        // The flags mark which groups scored: age, basic daily activities and capacity are true,
        // and health perception is false because its yes adds no point.
        assertThat(listOf("hasSgIdade", "hasSgAvdBasica", "hasSgCapAerobicaMuscular", "hasSgPercepcaoSaude").map { ivcf[it].asBoolean() })
            .containsExactly(true, true, true, false)
        // Only the yes answers come back in aplicacao, so the names read back equal sim.
        assertThat(ivcf.at("/aplicacao").map { it["pergunta"].asText() }).containsExactlyInAnyOrderElementsOf(sim)
        assertThat(graphqlOk("{ atendimentoIndividual(id: $atendProfId) { ivcf { resultado } } }", cookie = p.cookie)
            .at("/atendimentoIndividual/ivcf/resultado").asInt()).isEqualTo(9)
    }

    @Test
    fun `resultados de exame - data e resultado ficam no exame, lidos nos resultados e no pré-natal`() {
        val p = loginProfissional()
        val id = emAtendimento(p, Sexo.FEMININO)
        val realizado = LocalDate.now().minusDays(3)
        // Exam 20002 has request and realization dates three days ago and a result one day later;
        // exam 1 also has a pre-natal specific part with gestational age 10 weeks 2 days.
        val input = """{id: $id, motivo: "Consulta", $finalizacao, objetivo: {resultadosExame: [
            {exameId: 20002, dataSolicitacao: "$realizado", dataRealizacao: "$realizado", dataResultado: "${realizado.plusDays(1)}", resultado: "92 mg/dL"},
            {exameId: 1, dataRealizacao: "$realizado", resultado: "Gestação tópica", especifico: {procedimento: PRENATAL, igSemanas: 10, igDias: 2}}]}}"""
        graphqlOk("mutation { salvarAtendimentoIndividual(input: $input) { atendimento { id } } }", cookie = p.cookie)

        val (atendProfId, prontuarioId) = transaction.execute {
            dao.find(Atendimento::class.java, id).let { it.atendimentoProfissional.id to it.prontuario.id }
        }!!
        val resultados = graphqlOk(
            """{ resultadosExame(input: {prontuarioId: $prontuarioId}) { content { exame { id } dataRealizacao dataResultado resultado
                atendimentoProfissionalResultado { id } especifico { igSemanas igDias } } } }""",
            cookie = p.cookie,
        ).at("/resultadosExame/content").associateBy { it.at("/exame/id").asLong() }
        assertThat(resultados.keys).containsExactlyInAnyOrder(20002L, 1L)
        // The substring check depends on the fields being serialized in the order they are
        // selected.
        assertThat(resultados.getValue(20002).toString()).contains(""""dataRealizacao":"$realizado","dataResultado":"${realizado.plusDays(1)}","resultado":"92 mg/dL"""")
        assertThat(resultados.getValue(20002).at("/atendimentoProfissionalResultado/id").asLong()).isEqualTo(atendProfId)
        assertThat(resultados.getValue(1).at("/especifico/igSemanas").asInt()).isEqualTo(10)
        assertThat(graphqlOk("{ atendimentoIndividual(id: $atendProfId) { examesResultados { resultado } } }", cookie = p.cookie)
            .at("/atendimentoIndividual/examesResultados").map { it["resultado"].asText() }).containsExactlyInAnyOrder("92 mg/dL", "Gestação tópica")

        // The pregnancy is taken to start ten weeks before the exam date, so the exam falls in the
        // tenth week, inside PRIMEIRO_TRIMESTRE; only exam 20002's entry is picked.
        val preNatal = graphqlOk(
            """{ acompanhamentoPreNatalExames(input: {prontuarioId: $prontuarioId, dataInicioGestacao: "${realizado.minusWeeks(10)}", trimestreGestacional: PRIMEIRO_TRIMESTRE}) {
                idProcedimento resultados { resultado dataRealizacao } } }""",
            cookie = p.cookie,
        ).at("/acompanhamentoPreNatalExames").single { it["idProcedimento"].asLong() == 20002L }
        assertThat(preNatal.at("/resultados").map { it["resultado"].asText() to it["dataRealizacao"].asText() }).containsExactly("92 mg/dL" to "$realizado")
    }

    @Test
    fun `marcadores de consumo alimentar salvos no atendimento são lidos de volta`() {
        val p = loginProfissional()
        // A 30-year-old, matching the MAIOR_DOIS_ANOS age range sent in the markers.
        val id = emAtendimento(p, Sexo.FEMININO, idade = 30)
        val input = """{id: $id, motivo: "Consulta", $finalizacao,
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
        // All three selected meals come back, in any order.
        assertThat(marcador.at("/respostas/0/opcoesSelecionadas").map { it.asText() }).containsExactlyInAnyOrder("CAFE_DA_MANHA", "ALMOCO", "JANTAR")
    }
}
