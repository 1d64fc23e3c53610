/*
 * Drives an individual attendance from start to finish through the salvarAtendimentoIndividual
 * mutation, then reads each saved part back through separate queries. emAtendimento sets up the
 * unit, persists a citizen and starts the attendance. It returns the attendance id paired with the
 * record (prontuario) id, which can only be read once the attendance exists. Each test builds the
 * plan and finalization inputs as GraphQL literal fragments and splices them into one mutation. It
 * then resolves the professional attendance id through the atendimento query and asserts on
 * atendimentoIndividual and on the record-level listings.
 */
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

/**
 * An individual attendance finished over /graphql with the plan's prescription, certificate, exam request, orientation
 * and referrals and the finalization's health rationality, each read back through the record's queries.
 */
class AtendimentoPlanoInputTest : PecHttpTest() {

    /** A citizen on [p]'s attendance list at a basic health unit, the attendance started; its id and record's. */
    private fun emAtendimento(p: ProfissionalLogado): Pair<Long, Long> {
        // The citizen is persisted in its own transaction so it exists before
        // atendimentoIndividualIniciado runs; the !! holds because the block always ends with the
        // persisted id.
        val cidadao = transaction.execute {
            unidadeBasicaDeSaude(p)
            Cidadao().apply {
                nome = "Cidadã do plano"; nomeFiltro = "cidada do plano"; ativo = true; sexo = Sexo.FEMININO
                // The birth date is forty years back at local midnight, converted to
                // java.util.Date because that is the type the entity field is assigned.
                dataNascimento = Date.from(LocalDate.now().minusYears(40).atStartOfDay(ZoneId.systemDefault()).toInstant())
            }.also { dao.persist(it) }.id
        }!!
        val id = atendimentoIndividualIniciado(p, cidadao)
        // The record id is taken from the attendance itself, so it is the record the start step
        // attached rather than one looked up by citizen.
        return id to transaction.execute { dao.find(Atendimento::class.java, id).prontuario.id }!!
    }

    @Test
    fun `plano e finalização - prescrição, atestado, exame, orientação e encaminhamentos salvos e lidos de volta`() {
        val p = loginProfissional()
        val (id, prontuarioId) = emAtendimento(p)
        val hoje = LocalDate.now()
        // dataInicioTratamento takes today through LocalDate.toString (ISO yyyy-MM-dd). The dose
        // numbers agree with each other: an 8-hour interval gives 24 / 8 = 3 doses a day, and 3 ×
        // 5 days = quantidade 15.
        val plano = """plano: {texto: "Conduta",
            prescricaoMedicamento: {medicamentos: [{medicamentoId: 1, tipoReceita: COMUM, viaAdministracao: 1, qtDose: "1", unidadeMedidaDose: 5, doseUnica: false,
                tipoFrequencia: INTERVALO, intervaloDose: 8, posologia: "1 comprimido de 8 em 8 horas", dataInicioTratamento: "$hoje", duracao: 5,
                escalaDuracao: DIAS, quantidade: 15, usoContinuo: false}]},
            atestado: {emBranco: [{descricao: "Afastamento por dois dias"}]},
            solicitacoesExame: [{tipoExame: COMUM, justificativa: "Rotina anual", cid10: 1, examesRequisitados: [{exameId: 20001}]}],
            orientacoes: [{descricao: "Repouso e hidratação"}],
            encaminhamentosExternos: [CAPS],
            encaminhamentosExternosEspecializados: [{classificacaoRiscoEncaminhamento: ELETIVO, especialidadeSisreg: 2, hipoteseDiagnosticoCid10: 1, motivoEncaminhamento: "Lesão de pele"}]}"""
        // The finalization is its own fragment so the same mutation both saves the plan and
        // finishes the attendance; manterCidadaoLista false takes the citizen off the list.
        val finalizacao = """finalizacao: {tipoAtendimento: CONSULTA_NO_DIA, procedimentosAdministrativos: [1], condutas: [ALTA_DO_EPISODIO], possuiEncaminhamentoRegulacao: false,
            racionalidadeEmSaude: HOMEOPATIA, tipoSaida: 1, profissionalFinalizador: 1, desfechoAtendimento: {manterCidadaoLista: false}}"""
        // All sections go in one input, so the plan and finalization are saved together or the
        // graphqlOk call fails.
        graphqlOk("mutation { salvarAtendimentoIndividual(input: {id: $id, motivo: \"Febre\", subjetivo: {texto: \"Febre\"}, $plano, $finalizacao}) { atendimento { id } } }", cookie = p.cookie)

        // The mutation works on the attendance id, but atendimentoIndividual takes the
        // professional attendance id, so that id is fetched through the atendimento query first.
        val atendProfId = graphqlOk("{ atendimento(id: $id) { atendimentoProfissional { id } } }", cookie = p.cookie).at("/atendimento/atendimentoProfissional/id").asLong()
        val prof = graphqlOk("""{ atendimentoIndividual(id: $atendProfId) { racionalidadeSaude encaminhamentos atestados { descricao } orientacoes { descricao }
            receitaMedicamento { posologia tipoReceita medicamento { principioAtivo } } requisicoesExames { justificativa }
            encaminhamentosEspecializados { motivoEncaminhamento } } }""", cookie = p.cookie).at("/atendimentoIndividual")
        assertThat(prof.at("/racionalidadeSaude").asText()).isEqualTo("HOMEOPATIA")
        // Comparing the serialized array fails on any extra referral, not only when CAPS is
        // missing.
        assertThat(prof.at("/encaminhamentos").toString()).isEqualTo("[\"CAPS\"]")
        assertThat(prof.at("/atestados/0/descricao").asText()).isEqualTo("Afastamento por dois dias")
        assertThat(prof.at("/orientacoes/0/descricao").asText()).isEqualTo("Repouso e hidratação")
        // The expected name depends on the medication stored under medicamentoId 1.
        assertThat(prof.at("/receitaMedicamento/0/medicamento/principioAtivo").asText()).isEqualTo("Paracetamol")
        assertThat(prof.at("/receitaMedicamento/0/posologia").asText()).isEqualTo("1 comprimido de 8 em 8 horas")
        assertThat(prof.at("/requisicoesExames/0/justificativa").asText()).isEqualTo("Rotina anual")
        assertThat(prof.at("/encaminhamentosEspecializados/0/motivoEncaminhamento").asText()).isEqualTo("Lesão de pele")

        // These listings filter by record, so they show that the request reached the citizen's
        // record and not only the attendance; cid10 id 1 sent above must come back as code Z001.
        val exames = graphqlOk("{ solicitacoesExame(input: {prontuarioId: $prontuarioId}) { content { justificativa tipoExame { tipoExameEnum } cid10 { codigo } atendimentoProfissional { iniciadoEm } } } }", cookie = p.cookie)
        assertThat(exames.at("/solicitacoesExame/content/0/justificativa").asText()).isEqualTo("Rotina anual")
        assertThat(exames.at("/solicitacoesExame/content/0/tipoExame/tipoExameEnum").asText()).isEqualTo("COMUM")
        assertThat(exames.at("/solicitacoesExame/content/0/cid10/codigo").asText()).isEqualTo("Z001")
        val resultados = graphqlOk("{ resultadosExame(input: {prontuarioId: $prontuarioId}) { content { solicitacao { tipoExame { tipoExameEnum } cid10 { codigo } } } } }", cookie = p.cookie)
        assertThat(resultados.at("/resultadosExame/content/0/solicitacao/cid10/codigo").asText()).isEqualTo("Z001")
        val encaminhamentos = graphqlOk("{ encaminhamentosEspecializados(filter: {prontuarioId: $prontuarioId}) { content { classificacaoRiscoEncaminhamento especialidadeSisreg { descricao } } } }", cookie = p.cookie)
        // especialidadeSisreg id 2 sent in the plan must read back as DERMATOLOGIA.
        assertThat(encaminhamentos.at("/encaminhamentosEspecializados/content/0/especialidadeSisreg/descricao").asText()).isEqualTo("DERMATOLOGIA")
        assertThat(encaminhamentos.at("/encaminhamentosEspecializados/content/0/classificacaoRiscoEncaminhamento").asText()).isEqualTo("ELETIVO")
    }

    @Test
    fun `odontologia - a evolução do dente no plano e a consulta de manutenção com folha marcada na finalização`() {
        // Only the CBO differs from the first test's login; the odontology plan and the
        // tipoConsultaOdonto and folhaMarcada finalization fields are sent under it.
        val dentista = loginProfissional(cbo = "223208")
        // Only the attendance id is destructured, since this test never queries by record.
        val (id) = emAtendimento(dentista)
        val plano = """plano: {odontologia: {evolucoesDente: [{parteBucal: DENTE_11, procedimentos: [8], observacao: "Restaurada"}]}}"""
        val finalizacao = """finalizacao: {tipoAtendimento: CONSULTA_NO_DIA, tipoConsultaOdonto: CONSULTA_DE_MANUTENCAO, condutasOdonto: [ALTA_DO_EPISODIO], folhaMarcada: true,
            procedimentosAdministrativos: [3],
            tipoSaida: 1, profissionalFinalizador: 1, desfechoAtendimento: {manterCidadaoLista: false}}"""
        // Besides the plan, the avaliacao section carries one evaluated problem and a
        // vigilanciaSaudeBucal entry, both asserted through evolucaoAvaliacao below.
        graphqlOk("mutation { salvarAtendimentoIndividual(input: {id: $id, objetivo: {texto: \"Cárie\"}, avaliacao: {texto: \"Cárie\", problemasCondicoesAvaliadas: [{ciapId: 7, cidId: 7, situacao: ATIVO, incluirListaProblemas: false}], vigilanciaSaudeBucal: {tiposVigilancia: [NAO_IDENTIFICADO], necessidadeProtese: false}}, $plano, $finalizacao}) { atendimento { id } } }", cookie = dentista.cookie)

        val atendProfId = graphqlOk("{ atendimento(id: $id) { atendimentoProfissional { id } } }", cookie = dentista.cookie).at("/atendimento/atendimentoProfissional/id").asLong()
        val prof = graphqlOk("""{ atendimentoIndividual(id: $atendProfId) { evolucaoAvaliacao { tiposVigilanciaBucal ciapsCids { id } }
            atendimentoProfissionalOdonto { tipoConsultaOdonto tipoConduta
            evolucoes { partesBucais { descricao } procedimentos { codigo } } odontograma { evolucoesDente { dente { numero } } } } } }""", cookie = dentista.cookie).at("/atendimentoIndividual")
        assertThat(prof.at("/evolucaoAvaliacao/tiposVigilanciaBucal").map { it.asText() }).containsExactly("NAO_IDENTIFICADO")
        assertThat(prof.at("/evolucaoAvaliacao/ciapsCids")).hasSize(1)
        val odonto = prof["atendimentoProfissionalOdonto"]
        assertThat(odonto["tipoConsultaOdonto"].asText()).isEqualTo("CONSULTA_DE_MANUTENCAO")
        assertThat(odonto["tipoConduta"].map { it.asText() }).containsExactly("ALTA_DO_EPISODIO")
        // Procedure id 8 from the plan must come back with code 0307010031.
        assertThat(odonto.at("/evolucoes/0/procedimentos/0/codigo").asText()).isEqualTo("0307010031")
        // The DENTE_11 part must also appear in the odontogram as tooth number 11, so one dental
        // evolution feeds both the evolution list and the odontogram.
        assertThat(odonto.at("/odontograma/evolucoesDente").map { it.at("/dente/numero").asInt() }).containsExactly(11)
    }
}
