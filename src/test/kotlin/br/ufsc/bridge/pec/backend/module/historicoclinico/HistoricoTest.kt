/*
 * Runs the citizen's clinical-history GraphQL queries over HTTP after writing rows straight
 * through the dao inside transaction.execute. PEC records are built from a citizen, a finished
 * consultation and a sent collective activity, then read back by attendance id. Processed fichas
 * are built as DW fact and dimension rows that share one random uuid and CNS, then read back by
 * uuidRegistro and cpfOuCnsCidadao with isOrigemPec false. Each test logs in its own professional,
 * whose cookie authorizes the calls, and asserts on JSON pointers into the response. The last test
 * checks the refusal for a missing resource and for a missing attendance id.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico

import br.gov.bradebex.esus.atendimento.puericultura.TipoAleitamentoMaterno
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPuericultura
import br.gov.bradebex.esus.model.res.neuro.NeuroStatusAvaliacaoDbEnum
import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.NeuroAlteracaoFenotipicaDetalhe
import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.NeuroAlteracaoFenotipicaEvolucao
import br.gov.bradebex.esus.model.res.neuro.fatorrisco.NeuroFatorRiscoDetalhe
import br.gov.bradebex.esus.model.res.neuro.fatorrisco.NeuroFatorRiscoEvolucao
import br.gov.bradebex.esus.model.res.neuro.marco.NeuroMarcoDetalhe
import br.gov.bradebex.esus.model.res.neuro.marco.NeuroMarcoEvolucao
import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.HasPrescricaoByFatoAtendIndLoader
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetiva
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaCidadaoParticipante
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import br.ufsc.bridge.pec.model.relatorio.CondicoesAvaliadas
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoCiap
import br.ufsc.bridge.pec.model.relatorio.DimensaoCid10
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoLocalAtendimento
import br.ufsc.bridge.pec.model.relatorio.DimensaoModalidadeAD
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio
import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoRacionalidadeSaude
import br.ufsc.bridge.pec.model.relatorio.DimensaoSexo
import br.ufsc.bridge.pec.model.relatorio.DimensaoSituacaoProblema
import br.ufsc.bridge.pec.model.relatorio.DimensaoTempo
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoAtividade
import br.ufsc.bridge.pec.model.relatorio.DimensaoTurno
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetiva
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaParticipante
import br.ufsc.bridge.pec.model.relatorio.FatoAvaliacaoElegibilidade
import br.ufsc.bridge.pec.model.relatorio.FatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.FatoProcedAtend
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.DimensaoCondutaAD
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendDomProblemaCondicao
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendDomProced
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendimentoDomiciliar
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualEncaminhamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualMedicamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualProblemas
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoEncaminhamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoProced
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendimentoOdonto
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.DimensaoCondutaCuidado
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.DimensaoPrioridadeCuidado
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.FatoCuidadoCompartilhado
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.vacinacao.RegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.TipoRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.UUID
import kotlin.random.Random

/**
 * The citizen's clinical history: its listing (records of the PEC and collective activities), the record types, the
 * medicines, and the detail of a record of the PEC (by attendance id) or of a processed ficha (by uuid and CNS).
 */
class HistoricoTest : PecHttpTest() {

    /**
     * Supplies the prontuario that the consultation in cidadaoAtendido is attached to. Because the
     * call is loadOrCreate, the citizen just persisted needs no prontuario of its own beforehand.
     */
    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    /**
     * Called directly, not through GraphQL, at the end of the individual-and-odonto DW test to
     * read the prescription flag of a processed ficha.
     */
    @Autowired
    private lateinit var hasPrescricaoLoader: HasPrescricaoByFatoAtendIndLoader

    /** A citizen with a finished consultation by [prof] and a sent collective activity he took part in: their ids. */
    private fun cidadaoAtendido(prof: ProfissionalLogado): List<Long> = transaction.execute {
        // nomeFiltro holds nome in lower case without accents, the same pairing Medicamento uses
        // for principioAtivo and principioAtivoFiltro.
        val cidadao = Cidadao().apply { nome = "Cidadão do histórico"; nomeFiltro = "cidadao do historico" }
        // Persisted first so that cidadao.id is assigned before the prontuario lookup and the
        // participant row below use it.
        dao.persist(cidadao)
        // An end time of now is set on the consultation. The returned id is the attendance id that
        // later tests send as idAtend.
        val consultaId = consultaFinalizada(prof, prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id, dataHorarioFim = Date())
        // A random uuid keeps each run's activity distinct. registroEnviado true marks it as sent,
        // and the listing test expects it to appear beside the consultation.
        val atividade = AtividadeColetiva().apply {
            uuid = UUID.randomUUID().toString()
            dataAtividade = LocalDate.now()
            registroEnviado = true
            // getReference ties the activity to the professional's lotacao by id without loading
            // that row.
            lotacaoResponsavel = dao.getReference(Lotacao::class.java, prof.lotacaoId)
            // Persisted inside apply, so atividade is already managed when the participant row
            // below points at it.
            dao.persist(this)
        }
        // The participant row is the only link between the activity and this citizen. Without it,
        // the listing would count only the consultation.
        dao.persist(AtividadeColetivaCidadaoParticipante().also { it.atividadeColetiva = atividade; it.cidadao = cidadao })
        // The ids come back in a fixed order: citizen, attendance, activity. The destructuring in
        // the listing test and the index 1 in later tests rely on this order. execute returns a
        // nullable value, hence the !! after the block.
        listOf(cidadao.id, consultaId, atividade.id)
    }!!

    @Test
    fun `historico junta a consulta finalizada e a atividade coletiva do cidadão`() {
        // The same professional both authored the consultation and calls the query, though
        // somenteMeusRegistros is sent as false anyway.
        val prof = loginProfissional()
        val (cidadaoId, consultaId, atividadeId) = cidadaoAtendido(prof)

        // ${'$'} emits a literal dollar, so the GraphQL variable $c survives Kotlin's string
        // templating. filtrosAvancados goes empty so that no filter drops either record.
        val query = """query (${'$'}c: ID!) { historico(input: { cidadaoId: ${'$'}c, somenteMeusRegistros: false, filtrosAvancados: {},
            sortDirection: DESC }) { content { idAtendRecente idAtividadeColetiva } pageInfo { totalElements } } }"""
        val historico = graphqlOk(query, mapOf("c" to cidadaoId), prof.cookie).at("/historico")

        // The new citizen has one consultation and one collective activity, so totalElements is 2.
        // contains is used for the ids because the order between the two records is not asserted.
        assertThat(historico.at("/pageInfo/totalElements").asInt()).isEqualTo(2)
        assertThat(historico.at("/content").map { it["idAtendRecente"].asLong() }).contains(consultaId)
        assertThat(historico.at("/content").map { it["idAtividadeColetiva"].asLong() }).contains(atividadeId)
    }

    @Test
    fun `tipoRegistroHistorico, medicamentos e disponibilidadeDadosClinicosHistorico`() {
        val prof = loginProfissional()
        // The medicine's id is set by hand, drawn at random from 1,000,000 to 9,000,000. The
        // search text "dipirona hist" is lower case and unaccented, like principioAtivoFiltro, and
        // is a prefix of it.
        transaction.execute { dao.persist(Medicamento().apply { id = Random.nextLong(1_000_000, 9_000_000); principioAtivo = "Dipirona histórica"; principioAtivoFiltro = "dipirona historica" }) }

        // Three root fields in one request: the record types filtered by "vacina", the medicines
        // filtered by name, and the processing status of clinical data.
        val data = graphqlOk(
            """{ tipoRegistroHistorico(input: { query: "vacina" }) medicamentos(filter: { query: "dipirona hist" }) { content { principioAtivo } }
                disponibilidadeDadosClinicosHistorico { statusProcessamento } }""",
            cookie = prof.cookie,
        )

        // Only one record type is expected for "vacina", and it is returned as the enum name
        // VACINACAO.
        assertThat(data.at("/tipoRegistroHistorico").map { it.asText() }).containsExactly("VACINACAO")
        assertThat(data.at("/medicamentos/content").map { it["principioAtivo"].asText() }).containsExactly("Dipirona histórica")
        // Only the type of statusProcessamento is checked, because its value depends on the
        // processing state of the database.
        assertThat(data.at("/disponibilidadeDadosClinicosHistorico/statusProcessamento").isBoolean).isTrue
    }

    @Test
    fun `detalhe de um registro do PEC pelo atendimento`() {
        val prof = loginProfissional()
        // Index 1 is the attendance id returned by cidadaoAtendido.
        val consultaId = cidadaoAtendido(prof)[1]

        // Both detail fields take the same input. isOrigemPec true selects the PEC record by
        // idAtend.
        val data = graphqlOk(
            """query (${'$'}i: ID!) { historicoAtendimentoPec(input: { idAtend: ${'$'}i, isOrigemPec: true }) { id }
                historicoVacinacaoPec(input: { idAtend: ${'$'}i, isOrigemPec: true }) { id } }""",
            mapOf("i" to consultaId), prof.cookie,
        )

        assertThat(data.at("/historicoAtendimentoPec/id").asLong()).isEqualTo(consultaId)
        // The plain consultation has no vaccination, so historicoVacinacaoPec resolves to null
        // rather than to an empty object.
        assertThat(data.at("/historicoVacinacaoPec").isNull).isTrue
    }

    @Test
    fun `detalhe do PEC traz a puericultura com o desenvolvimento neuropsicomotor e as doses da vacinação`() {
        val prof = loginProfissional()
        val consultaId = cidadaoAtendido(prof)[1]
        // The puericultura, neuro and vaccination rows all hang off the consultation, which is
        // reloaded with find. They are written in one transaction that commits before the query
        // runs.
        transaction.execute {
            val consulta = dao.find(AtendimentoProfissional::class.java, consultaId)
            // One status is shared by the three neuro evaluations. The query reads it back only
            // for the phenotypic change.
            val status = NeuroStatusAvaliacaoDbEnum.NAO_AVALIADO
            // EXCLUSIVO is stored as the feeding type and is expected back as the same enum name.
            dao.persist(AtendimentoProfissionalPuericultura().apply { atendProf = consulta; aleitamentoMaterno = TipoAleitamentoMaterno.EXCLUSIVO })
            // alcancadoComMeses is 1. The milestone detail is the catalog row with id 2, taken by
            // reference, and the test expects its descricao and age range as asserted below.
            dao.persist(NeuroMarcoEvolucao().apply {
                atendimentoProfissional = consulta; statusAvaliacao = status; alcancadoComMeses = 1
                marcoDetalhe = dao.getReference(NeuroMarcoDetalhe::class.java, 2L)
            })
            // The risk factor points at catalog detail 3, whose description the test expects back.
            dao.persist(NeuroFatorRiscoEvolucao().apply {
                atendimentoProfissional = consulta; statusAvaliacao = status; fatorRiscoDetalhe = dao.getReference(NeuroFatorRiscoDetalhe::class.java, 3L)
            })
            // The phenotypic change points at catalog detail 1, whose description the test expects
            // back.
            dao.persist(NeuroAlteracaoFenotipicaEvolucao().apply {
                atendimentoProfissional = consulta; statusAvaliacao = status
                alteracaoFenotipicaDetalhe = dao.getReference(NeuroAlteracaoFenotipicaDetalhe::class.java, 1L)
            })
            // The vaccination needs both the consultation and its prontuario, which is reached
            // through consulta.atendimento.
            val vacinacao = Vacinacao().apply { atendProf = consulta; prontuario = consulta.atendimento.prontuario }
            dao.persist(vacinacao)
            // This is a single dose. The imunobiologico (9) and tipoRegistroVacinacao (1) are
            // catalog rows taken by reference, and stRegistroAnterior false is read back as
            // isRegistroAnterior.
            dao.persist(RegistroVacinacao().apply {
                this.vacinacao = vacinacao; imunobiologico = dao.getReference(Imunobiologico::class.java, 9L); dataAplicacao = LocalDate.of(2024, 1, 15)
                tipoRegistroVacinacao = dao.getReference(TipoRegistroVacinacao::class.java, 1L); stRegistroAnterior = false
            })
        }

        // The selection also asks for dose references that were never set, such as lote, via and
        // cboPrescritor, so their resolvers run for a dose that lacks them.
        val data = graphqlOk(
            """query (${'$'}i: ID!) { historicoAtendimentoPec(input: { idAtend: ${'$'}i, isOrigemPec: true }) { atendimentoProfissionalPuericultura {
                aleitamentoMaterno neuroMarco { alcancadoComMeses marcoDetalhe { descricao faixaEtaria { descricao } } }
                neuroFatorRisco { fatorRiscoDetalhe { descricao } } neuroAlteracaoFenotipica { statusAvaliacao alteracaoFenotipicaDetalhe { descricao } } } }
                historicoVacinacaoPec(input: { idAtend: ${'$'}i, isOrigemPec: true }) { vacinas { imunobiologico { sigla } tipoRegistroVacinacao { id }
                    dataAplicacao dataAprazamento isRegistroAnterior isAplicadoExterior isPesquisaClinica estrategiaVacinacao { id } grupoAtendimento { id }
                    doseImunobiologico { id } loteImunobiologico { id } viaAdministracao { id } localAplicacaoVacinacao { id } cboPrescritor { id }
                    cid10MotivoIndicacao { id } } } }""",
            mapOf("i" to consultaId), prof.cookie,
        )

        // Each neuro list holds exactly one row, so index 0 is the one persisted above.
        val puericultura = data.at("/historicoAtendimentoPec/atendimentoProfissionalPuericultura")
        assertThat(puericultura.at("/aleitamentoMaterno").asText()).isEqualTo("EXCLUSIVO")
        assertThat(puericultura.at("/neuroMarco/0/marcoDetalhe/descricao").asText()).isEqualTo("Observa um rosto")
        assertThat(puericultura.at("/neuroMarco/0/marcoDetalhe/faixaEtaria/descricao").asText()).isEqualTo("1 mês")
        assertThat(puericultura.at("/neuroFatorRisco/0/fatorRiscoDetalhe/descricao").asText()).isEqualTo("Peso abaixo de 2.500 g")
        assertThat(puericultura.at("/neuroAlteracaoFenotipica/0/alteracaoFenotipicaDetalhe/descricao").asText()).isEqualTo("Fenda palpebral oblíqua")
        val dose = data.at("/historicoVacinacaoPec/vacinas/0")
        assertThat(dose.at("/imunobiologico/sigla").asText()).isEqualTo("HB")
        assertThat(dose.at("/tipoRegistroVacinacao/id").asLong()).isEqualTo(1L)
        // dataAplicacao comes back as epoch milliseconds. It is turned into a local date in the
        // JVM's default zone and compared with the day stored above.
        assertThat(Instant.ofEpochMilli(dose.at("/dataAplicacao").asLong()).atZone(ZoneId.systemDefault()).toLocalDate()).isEqualTo("2024-01-15")
        assertThat(dose.at("/isRegistroAnterior").asBoolean()).isFalse
    }

    @Test
    fun `detalhe de uma ficha processada pelo uuid e pelo CNS do cidadão`() {
        val prof = loginProfissional()
        // One uuid and one CNS are shared by every fact below, so each detail query finds its own
        // row by the same pair.
        val uuid = UUID.randomUUID().toString()
        // The CNS is "7" followed by a random 14-digit number between 10,000,000,000,000 and
        // 99,999,999,999,999, giving 15 characters. For example, 7 followed by 12345678901234
        // gives 712345678901234.
        val cns = "7${Random.nextLong(10_000_000_000_000, 99_999_999_999_999)}"
        // Fact ids are not generated, so each row gets an id drawn at random from 1,000,000,000 to
        // 9,000,000,000.
        fun id() = Random.nextLong(1_000_000_000, 9_000_000_000)
        transaction.execute {
            // The CNS field's name differs per fact: nuCNS, nuCns, cnsCidadao, nuCnsCidadao,
            // nuCnsParticipante, cns. The elegibility and shared-care facts get no CNS at all, and
            // shared care carries the uuid in nuUuidCuidado.
            listOf(
                FatoAtendimentoIndividual().apply { id = id(); nuUuidFicha = uuid; nuCNS = cns },
                FatoAtendimentoOdonto().apply { id = id(); nuUuidFicha = uuid; nuCns = cns },
                FatoAtendimentoDomiciliar().apply { id = id(); nuUuidFicha = uuid; cnsCidadao = cns },
                FatoVisitaDomiciliar().apply { id = id(); nuUuidFicha = uuid; cnsCidadao = cns },
                FatoProcedAtend().apply { id = id(); nuUuidFicha = uuid; nuCnsCidadao = cns },
                FatoAtividadeColetivaParticipante().apply { id = id(); nuUuidFicha = uuid; nuCnsParticipante = cns },
                FatoAvaliacaoElegibilidade().apply { id = id(); nuUuidFicha = uuid },
                FatoVacinacao().apply { id = id(); uuidFicha = uuid; this.cns = cns },
                FatoCuidadoCompartilhado().apply { id = id(); nuUuidCuidado = uuid },
            ).forEach { dao.persist(it) }
        }
        // These detail fields are each expected to find a row. Every one gets the same input and
        // selects only id.
        val campos = listOf(
            "historicoAtendimentoIndividualDw", "historicoAtendimentoOdontoDw", "historicoAtendimentoDomiciliar", "historicoVisitaDomiciliar",
            "historicoProcedimentoDw", "historicoAtividadeColetiva", "historicoElegibilidadeDetail", "historicoVacinacaoDw",
            "historicoCuidadoCompartilhadoDw",
        )
        // isOrigemPec false sends the lookup to processed fichas, keyed by uuidRegistro and
        // cpfOuCnsCidadao.
        val entrada = """input: { uuidRegistro: ${'$'}u, cpfOuCnsCidadao: ${'$'}c, isOrigemPec: false }"""

        // One field is appended per name in campos, then two more fields for which no fact was
        // written above.
        val data = graphqlOk(
            "query (${'$'}u: String, ${'$'}c: String) { ${campos.joinToString(" ") { "$it($entrada) { id }" }} " +
                "historicoConsumoAlimentarDetail($entrada) { id } historicoZikaDetail($entrada) { outrosExames { id } } }",
            mapOf("u" to uuid, "c" to cns), prof.cookie,
        )
        // This uses the same uuid with a different 15-character CNS. The individual attendance
        // must not be returned for a citizen whose CNS differs.
        val deOutroCidadao = graphqlOk(
            "query (${'$'}u: String, ${'$'}c: String) { historicoAtendimentoIndividualDw($entrada) { id } }",
            mapOf("u" to uuid, "c" to "700000000000000"), prof.cookie,
        )

        // at() gives a missing node when the field is null, so this requires each field to return
        // an object with an id. withFailMessage names the field that failed.
        campos.forEach { assertThat(data.at("/$it/id").isMissingNode).withFailMessage(it).isFalse }
        // No consumo alimentar or zika rows exist for this uuid, so both fields come back null.
        assertThat(data.at("/historicoConsumoAlimentarDetail").isNull).isTrue
        assertThat(data.at("/historicoZikaDetail").isNull).isTrue
        // Only the CNS differs from the first query, so the CNS takes part in the match.
        assertThat(deOutroCidadao.at("/historicoAtendimentoIndividualDw").isNull).isTrue
    }

    @Test
    fun `detalhe das fichas processadas com as dimensões do DW`() {
        val prof = loginProfissional()
        val uuid = UUID.randomUUID().toString()
        val cns = "7${Random.nextLong(10_000_000_000_000, 99_999_999_999_999)}"
        fun id() = Random.nextLong(1_000_000_000, 9_000_000_000)
        transaction.execute {
            // novo persists its argument and returns it, so a dimension can be created and
            // assigned in one expression.
            fun <T : Any> novo(t: T): T = t.also { dao.persist(it) }
            val dimProf = novo(DimensaoProfissional().apply { id = id(); nome = "Médica do DW" })
            val dimCbo = novo(DimensaoCbo().apply { id = id(); cbo = "225142" })
            val ubs = novo(DimensaoUnidadeSaude().apply { id = id(); nome = "UBS do DW" })
            val equipe = novo(DimensaoEquipe().apply { id = id(); nome = "Equipe do DW" })
            val sexo = novo(DimensaoSexo().apply { id = id(); descricao = "Masculino" })
            val turno = novo(DimensaoTurno().apply { id = id(); descricao = "Tarde" })
            val cid = novo(DimensaoCid10().apply { id = id(); codigoCid10 = "J45" })
            val ciap = novo(DimensaoCiap().apply { id = id() })
            // A tempo row with this id may already exist in the database. It is looked up first
            // and created only when find gives null, since a second row with the same id could not
            // be persisted.
            val tempo = dao.find(DimensaoTempo::class.java, 20240115L) ?: novo(DimensaoTempo().apply { id = 20240115 })
            // Both numbered slots of each dimension (profissional, CBO, unit, team) point at the
            // same row, so either slot reads back the same values.
            val ad = novo(FatoAtendimentoDomiciliar().apply {
                id = id(); nuUuidFicha = uuid; cnsCidadao = cns
                dimensaoProfissional1 = dimProf; dimensaoProfissional2 = dimProf; dimensaoCbo1 = dimCbo; dimensaoCbo2 = dimCbo
                dimensaoUnidadeSaude1 = ubs; dimensaoUnidadeSaude2 = ubs; dimensaoEquipe1 = equipe; dimensaoEquipe2 = equipe
                dimensaoLocalAtendimento = novo(DimensaoLocalAtendimento().apply { id = id(); descricao = "Domicílio" })
                dimensaoModalidadeAD = novo(DimensaoModalidadeAD().apply { id = id() })
                dimensaoCondutaAD = novo(DimensaoCondutaAD().apply { id = id() })
                // Only stCondicaoAcamado is set, so condicoesAvaliadas is expected to list exactly
                // one condition.
                condicoesAvaliadas = CondicoesAvaliadas().apply { stCondicaoAcamado = true }
            })
            // The procedure reaches the attendance through fatoAtendimentoDomiciliar and is read
            // back under procedimentos.
            novo(FatoAtendDomProced().apply {
                id = id(); fatoAtendimentoDomiciliar = ad
                dimensaoProcedimento = novo(DimensaoProcedimento().apply { id = id(); codigoProcedimento = "0301050104" })
            })
            // dimensaoTempoInicioProblema is set, so dataInicioProblema is expected to be
            // non-null. No end tempo is given.
            novo(FatoAtendDomProblemaCondicao().apply {
                id = id(); fatoAtendimentoDomiciliar = ad; dimensaoCid10 = cid; dimensaoCiap = ciap; dimensaoTempoInicioProblema = tempo
                dimensaoSituacaoProblema = novo(DimensaoSituacaoProblema().apply { id = id() })
            })
            // Shared care is keyed by nuUuidCuidado and has no CNS. The evolucao, solicitante and
            // executante roles all reuse the same four dimensions.
            novo(FatoCuidadoCompartilhado().apply {
                id = id(); nuUuidCuidado = uuid; dimensaoTempo = tempo; dimensaoTurno = turno; dimensaoSexo = sexo; dimensaoCid10 = cid; dimensaoCiap = ciap
                dimProfissionalEvolucao = dimProf; dimCboEvolucao = dimCbo; dimEquipeEvolucao = equipe; dimUnidadeSaudeEvolucao = ubs
                dimProfissionalSolicitante = dimProf; dimCboSolicitante = dimCbo; dimEquipeSolicitante = equipe; dimUnidadeSaudeSolicitante = ubs
                dimProfissionalExecutante = dimProf; dimCboExecutante = dimCbo; dimEquipeExecutante = equipe; dimUnidadeSaudeExecutante = ubs
                dimensaoCondutaCuidado = novo(DimensaoCondutaCuidado().apply { id = id(); descricao = "Pergunta" })
                dimensaoPrioridadeCuidado = novo(DimensaoPrioridadeCuidado().apply { id = id(); descricao = "Alta" })
                // Inside apply this reads the priority just assigned, so the reclassification and
                // the priority both read back as "Alta".
                dimReclassificacaoPrioridade = dimensaoPrioridadeCuidado
            })
            novo(FatoAtividadeColetivaParticipante().apply {
                // Height and weight are set, and the test expects nuImcParticipante to be
                // non-null. Two PNCT flags are true, so pnctParticipante is expected to hold two
                // entries.
                id = id(); nuUuidFicha = uuid; nuCnsParticipante = cns; dtNascimentoParticipante = LocalDate.of(1980, 5, 1)
                nuAlturaParticipante = 180.0; nuPesoParticipante = 81.0; stPnctAbandonouGrupo = true; stPnctCessouHabitoFumar = true
                fatoCidadaoPec = novo(FatoCidadaoPec().apply { id = id(); nome = "Participante do DW" })
                fatoAtividadeColetiva = novo(FatoAtividadeColetiva().apply { id = id() })
                dimensaoMunicipio = novo(DimensaoMunicipio().apply { id = id(); nome = "Florianópolis" })
                dimensaoTipoAtividade = novo(DimensaoTipoAtividade().apply { id = id() })
                dimensaoUnidadeSaude = ubs; dimensaoEquipe = equipe; dimensaoProfissional = dimProf; dimensaoCbo = dimCbo
                dimensaoTempo = tempo; dimensaoTurno = turno; dimensaoSexo = sexo
            })
        }
        val entrada = """input: { uuidRegistro: ${'$'}u, cpfOuCnsCidadao: ${'$'}c, isOrigemPec: false }"""
        // dimensoes builds the selection for each group of dimension slots. For prefix "dim" and
        // suffix "Evolucao" it yields dimProfissionalEvolucao { nome } dimCboEvolucao { cbo }
        // dimEquipeEvolucao { nome } dimUnidadeSaudeEvolucao { nome }.
        val dimensoes = { sufixos: List<String>, prefixo: String ->
            sufixos.joinToString(" ") { "${prefixo}Profissional$it { nome } ${prefixo}Cbo$it { cbo } ${prefixo}Equipe$it { nome } ${prefixo}UnidadeSaude$it { nome }" }
        }

        // One request reads the three processed details at once, all with the same uuid and CNS.
        val data = graphqlOk(
            """query (${'$'}u: String, ${'$'}c: String) {
                historicoAtendimentoDomiciliar($entrada) { ${dimensoes(listOf("1", "2"), "dimensao")}
                    dimensaoLocalAtendimento { descricao } dimensaoModalidadeAD { id } dimensaoCondutaAD { id } condicoesAvaliadas
                    procedimentos { dimensaoProcedimento { codigoProcedimento } }
                    fatosAtendDomProblemaCondicao { dimensaoCiap { id } dimensaoCid10 { codigoCid10 } dimensaoSituacaoProblema { id } dataInicioProblema dataFimProblema } }
                historicoCuidadoCompartilhadoDw($entrada) { dataEvolucao dimensaoTurno { descricao } dimensaoSexo { descricao } dimensaoCid10 { codigoCid10 } dimensaoCiap { id }
                    dimensaoCondutaCuidado { descricao } dimensaoPrioridadeCuidado { descricao } dimReclassificacaoPrioridade { descricao }
                    ${dimensoes(listOf("Evolucao", "Solicitante", "Executante"), "dim")} }
                historicoAtividadeColetiva($entrada) { dataRegistro dtNascimentoParticipante nuImcParticipante pnctParticipante fatoAtividadeColetiva { id }
                    fatoCidadaoPec { nome } dimensaoMunicipio { nome } dimensaoTipoAtividade { id } dimensaoTurno { descricao } dimensaoSexo { descricao }
                    dimensaoProfissional { nome } dimensaoCbo { cbo } dimensaoEquipe { nome } dimensaoUnidadeSaude { nome } } }""",
            mapOf("u" to uuid, "c" to cns), prof.cookie,
        )

        val ad = data.at("/historicoAtendimentoDomiciliar")
        assertThat(ad.at("/dimensaoProfissional2/nome").asText()).isEqualTo("Médica do DW")
        assertThat(ad.at("/dimensaoEquipe1/nome").asText()).isEqualTo("Equipe do DW")
        assertThat(ad.at("/dimensaoLocalAtendimento/descricao").asText()).isEqualTo("Domicílio")
        // One entry, from the single stCondicaoAcamado flag set above.
        assertThat(ad.at("/condicoesAvaliadas")).hasSize(1)
        assertThat(ad.at("/procedimentos/0/dimensaoProcedimento/codigoProcedimento").asText()).isEqualTo("0301050104")
        assertThat(ad.at("/fatosAtendDomProblemaCondicao/0/dimensaoCid10/codigoCid10").asText()).isEqualTo("J45")
        // The start date is filled from the tempo dimension shared with shared care.
        assertThat(ad.at("/fatosAtendDomProblemaCondicao/0/dataInicioProblema").isNull).isFalse
        val cuidado = data.at("/historicoCuidadoCompartilhadoDw")
        assertThat(cuidado.at("/dimCboExecutante/cbo").asText()).isEqualTo("225142")
        assertThat(cuidado.at("/dimReclassificacaoPrioridade/descricao").asText()).isEqualTo("Alta")
        assertThat(cuidado.at("/dimensaoCondutaCuidado/descricao").asText()).isEqualTo("Pergunta")
        val participante = data.at("/historicoAtividadeColetiva")
        assertThat(participante.at("/fatoCidadaoPec/nome").asText()).isEqualTo("Participante do DW")
        // Two entries, one for each PNCT flag set to true.
        assertThat(participante.at("/pnctParticipante")).hasSize(2)
        assertThat(participante.at("/nuImcParticipante").isNull).isFalse
        assertThat(participante.at("/dimensaoMunicipio/nome").asText()).isEqualTo("Florianópolis")
    }

    @Test
    fun `detalhe dos atendimentos individual e odontológico do DW com as listas da ficha`() {
        val prof = loginProfissional()
        // Two uuids: one for a ficha with every list filled, and one for a ficha expected to
        // return neither racionalidade nor DUM.
        val (uuid, semInformacao) = List(2) { UUID.randomUUID().toString() }
        val cns = "7${Random.nextLong(10_000_000_000_000, 99_999_999_999_999)}"
        fun id() = Random.nextLong(1_000_000_000, 9_000_000_000)
        transaction.execute {
            fun <T : Any> novo(t: T): T = t.also { dao.persist(it) }
            // racionalidade and tempo reuse an existing dimension row with the given id when there
            // is one, and create it only otherwise.
            fun racionalidade(id: Long) = dao.find(DimensaoRacionalidadeSaude::class.java, id) ?: novo(DimensaoRacionalidadeSaude().also { it.id = id })
            fun tempo(id: Long) = dao.find(DimensaoTempo::class.java, id) ?: novo(DimensaoTempo().also { it.id = id })
            val dimProf = novo(DimensaoProfissional().apply { id = id(); nome = "Dentista do DW" })
            val cid = novo(DimensaoCid10().apply { id = id(); codigoCid10 = "K02" })
            novo(FatoAtendimentoIndividual().apply {
                id = id(); nuUuidFicha = uuid; nuCNS = cns; dimensaoProfissional1 = dimProf
                // The test expects racionalidade 3 to read back as HOMEOPATIA and this DUM tempo
                // to match the date asserted below.
                dimensaoRacionalidadeSaude = racionalidade(3); dimensaoTempoDum = tempo(20240115)
            })
            novo(FatoAtendimentoIndividual().apply {
                // For this second ficha, racionalidade 7 and this tempo key are expected to read
                // back as null.
                id = id(); nuUuidFicha = semInformacao; nuCNS = cns; dimensaoRacionalidadeSaude = racionalidade(7); dimensaoTempoDum = tempo(30001231)
            })
            // The two problem rows share the uuid, but only the first carries this citizen's CNS.
            // The list is expected to hold K02 once, so the other CNS's row is left out.
            novo(FatoAtendIndividualProblemas().apply { id = id(); nuUuidFicha = uuid; cnsCidadao = cns; dimensaoCid10 = cid })
            novo(FatoAtendIndividualProblemas().apply { id = id(); nuUuidFicha = uuid; cnsCidadao = "700000000000000"; dimensaoCid10 = cid })
            novo(FatoAtendIndividualMedicamentos().apply { id = id(); nuUuidFicha = uuid; nuCns = cns; usoContinuo = true; doseUnica = false })
            // Referrals carry only the uuid, with no CNS, yet exactly one is expected in the list.
            novo(FatoAtendIndividualEncaminhamentos().apply { id = id(); nuUuidFicha = uuid })
            // The odonto attendance uses the same uuid, CNS and professional as the individual
            // one. Its procedure and referral below hang off it or off the uuid.
            val odonto = novo(FatoAtendimentoOdonto().apply { id = id(); nuUuidFicha = uuid; nuCns = cns; dimensaoProfissional1 = dimProf })
            novo(FatoAtendOdontoProced().apply {
                id = id(); fatoAtendimentoOdonto = odonto
                dimensaoProcedimento = novo(DimensaoProcedimento().apply { id = id(); codigoProcedimento = "0307010031" })
            })
            novo(FatoAtendOdontoEncaminhamentos().apply { id = id(); nuUuidFicha = uuid; dimensaoCid10 = cid })
        }
        // entrada writes the uuid as a literal string while the CNS stays a variable, so one
        // request can ask for two fichas. The aliases individual and semInformacao keep the two
        // results of the same field apart.
        val entrada = { u: String -> """input: { uuidRegistro: "$u", cpfOuCnsCidadao: ${'$'}c, isOrigemPec: false }""" }

        val data = graphqlOk(
            """query (${'$'}c: String) {
                individual: historicoAtendimentoIndividualDw(${entrada(uuid)}) { dimensaoProfissional1 { nome } racionalidadeSaude dum
                    problemas { dimensaoCid10 { codigoCid10 } } medicamentos { usoContinuo } encaminhamentos { id } examesSolicitados { id }
                    examesAvaliados { id } resultadoExamesEspecificos { id } ivcf { id } }
                semInformacao: historicoAtendimentoIndividualDw(${entrada(semInformacao)}) { racionalidadeSaude dum }
                historicoAtendimentoOdontoDw(${entrada(uuid)}) { dimensaoProfissional1 { nome }
                    procedimentos { dimensaoProcedimento { codigoProcedimento } } encaminhamentos { dimensaoCid10 { codigoCid10 } } } }""",
            mapOf("c" to cns), prof.cookie,
        )

        val individual = data.at("/individual")
        assertThat(individual.at("/dimensaoProfissional1/nome").asText()).isEqualTo("Dentista do DW")
        assertThat(individual.at("/racionalidadeSaude").asText()).isEqualTo("HOMEOPATIA")
        assertThat(Instant.ofEpochMilli(individual.at("/dum").asLong()).atZone(ZoneId.systemDefault()).toLocalDate()).isEqualTo("2024-01-15")
        assertThat(individual.at("/problemas").map { it.at("/dimensaoCid10/codigoCid10").asText() }).containsExactly("K02")
        assertThat(individual.at("/medicamentos").map { it["usoContinuo"].asBoolean() }).containsExactly(true)
        assertThat(individual.at("/encaminhamentos")).hasSize(1)
        // Nothing was written for exams or ivcf, so the lists come back empty and ivcf comes back
        // null.
        assertThat(individual.at("/examesSolicitados")).isEmpty()
        assertThat(individual.at("/ivcf").isNull).isTrue
        assertThat(data.at("/semInformacao/racionalidadeSaude").isNull).isTrue
        assertThat(data.at("/semInformacao/dum").isNull).isTrue
        val odonto = data.at("/historicoAtendimentoOdontoDw")
        assertThat(odonto.at("/dimensaoProfissional1/nome").asText()).isEqualTo("Dentista do DW")
        assertThat(odonto.at("/procedimentos/0/dimensaoProcedimento/codigoProcedimento").asText()).isEqualTo("0307010031")
        assertThat(odonto.at("/encaminhamentos/0/dimensaoCid10/codigoCid10").asText()).isEqualTo("K02")
        // the history's prescription flag of the processed ficha, read by its uuid and CNS
        val registro = HistoricoDto().apply { codigoUnicoRegistro = uuid; cpfCnsCidadao = cns }
        // The loader takes a set of records and returns a map keyed by those same objects. The
        // flag is expected to be true for the ficha that has a medication row with this uuid and
        // CNS.
        assertThat(hasPrescricaoLoader.execute(setOf(registro))[registro]).isTrue
    }

    @Test
    fun `o histórico é recusado sem o recurso de visualizar prontuário, e o detalhe do PEC pede o atendimento`() {
        // This professional holds only the territory follow-up resource, not the one for viewing
        // the prontuario.
        val semRecurso = loginProfissional(recursos = listOf(Resources.gestaoCadastro.acompanhamentoTerritorio))
        val prof = loginProfissional()

        // graphql is used instead of graphqlOk so that the response's errors node can be read.
        val recusado = graphql("{ tipoRegistroHistorico(input: {}) }", cookie = semRecurso.cookie)
        // The input omits idAtend, the key the PEC detail needs.
        val semId = graphql("{ historicoAtendimentoPec(input: { isOrigemPec: true }) { id } }", cookie = prof.cookie)

        // Both requests must come back with at least one error instead of data.
        assertThat(recusado.path("errors").isEmpty).isFalse
        assertThat(semId.path("errors").isEmpty).isFalse
    }
}
