/*
 * Builds a finished dental attendance for a fresh citizen in one transaction, writes its tooth,
 * sextant and tongue records with the injected save commands, and reads them back through /graphql
 * queries scoped by prontuário or by professional attendance. atendimentoOdonto returns the two
 * ids those queries filter by, and the tests compare paging totals and filtered contents with what
 * it wrote. The partesBucais tests need no attendance; they check the procedure filter and who may
 * run the query. The last test also replaces the conduct through the DAO and queries again.
 */
package br.ufsc.bridge.pec.backend.module.atendimento

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.TipoEncamOdonto
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.EvolucaoOdontoSave
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.PeriodontiaSave
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.TecidoMoleSave
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.ParteBucalEnum
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucaoProcedimentoOdontoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriodontiaInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaSimplificadoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.TecidoMoleInput
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.time.Instant
import java.util.Date

/**
 * The dental records of a prontuário over /graphql: the oral parts, the procedure evolutions, the soft tissues and
 * the simplified periograms, on a dentist's finished dental attendance whose records the program's dental saves wrote
 * (as the attendance's plan saves them).
 */
class AtendimentoOdontoTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Autowired
    private lateinit var evolucaoOdontoSave: EvolucaoOdontoSave

    @Autowired
    private lateinit var periodontiaSave: PeriodontiaSave

    @Autowired
    private lateinit var tecidoMoleSave: TecidoMoleSave

    /**
     * The two keys the queries filter by: the citizen's prontuário and the professional attendance
     * that owns the dental rows.
     */
    data class Odonto(val prontuarioId: Long, val atendProfId: Long)

    /**
     * A finished dental attendance of [dentista] on a new citizen: a restoration of tooth 11, a fluoride application
     * on sextant S1 with its simplified periogram, and a soft-tissue record of the tongue.
     */
    private fun atendimentoOdonto(dentista: ProfissionalLogado): Odonto = transaction.execute {
        /**
         * Each call creates a new citizen, so each call's records land on a prontuário of their
         * own.
         */
        val cidadao = Cidadao().apply { nome = "Cidadão do dentista"; nomeFiltro = "cidadao do dentista" }.also { dao.persist(it) }
        val prontuarioId = prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
        /**
         * dataHorarioFim is set ten minutes after now.
         */
        val fim = Date.from(Instant.now().plusSeconds(600))
        /**
         * consultaFinalizada returns an id, and getReference wraps it without loading the row; the
         * saves below use only its id.
         */
        val atendProf = dao.getReference(AtendimentoProfissional::class.java, consultaFinalizada(dentista, prontuarioId, TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO, dataHorarioFim = fim))
        /**
         * The dental row shares its key with the professional attendance; the last test finds it
         * with dao.find using atendProfId.
         */
        dao.persist(AtendimentoProfissionalOdonto().apply { atendimentoProfissional = atendProf })

        /**
         * Each save takes both the prontuário id and the professional attendance id, linking its
         * rows to both.
         */
        evolucaoOdontoSave.execute(EvolucaoProcedimentoOdontoInput(ParteBucalEnum.DENTE_11, procedimentos = listOf(8L), observacao = "Restaurada"), prontuarioId, atendProf.id)
        periodontiaSave.execute(
            PeriodontiaInput(
                evolucoes = listOf(EvolucaoProcedimentoOdontoInput(ParteBucalEnum.SEXTANTE_S1, procedimentos = listOf(9L))),
                periogramaSimplificado = PeriogramaSimplificadoInput(avaliacaoSextante1 = "2", avaliacaoSextante4 = "X", observacao = "Sangramento em S1"),
            ),
            prontuarioId,
            atendProf.id,
        )
        tecidoMoleSave.execute(TecidoMoleInput(ParteBucalEnum.LINGUA, observacao = "Língua geográfica"), prontuarioId, atendProf.id)
        Odonto(prontuarioId, atendProf.id)
    }!!

    @Test
    fun `partesBucais - por tipo e pelos procedimentos, só para quem registra atendimento odontológico`() {
        val dentista = loginProfissional(cbo = "223208")
        // Both variables are optional, so each call passes only the filter it tests. ${'$'} keeps
        // the dollar signs literal in the Kotlin string.
        val partes = "query (${'$'}t: [TipoParteBucalEnum!], ${'$'}p: [ID!]) { partesBucais(input: { tiposPartesBucais: ${'$'}t, procedimentos: ${'$'}p }) { content { id descricao tipoParteBucal } pageInfo { totalElements } } }"

        val sextantes = graphqlOk(partes, mapOf("t" to listOf("SEXTANTE")), dentista.cookie).at("/partesBucais/content")
        // Only the first two characters of each description are compared, in order, so text after
        // S1..S6 is allowed.
        assertThat(sextantes.map { it["descricao"].asText().take(2) }).containsExactly("S1", "S2", "S3", "S4", "S5", "S6")
        // the parts that take every procedure asked for
        assertThat(graphqlOk(partes, mapOf("p" to listOf(8, 9)), dentista.cookie).at("/partesBucais/content").map { it["id"].asLong() }).containsExactly(15L)
        // Procedure 9 alone is taken by three parts, while adding procedure 8 narrows the result
        // above to the single part 15.
        assertThat(graphqlOk(partes, mapOf("p" to listOf(9)), dentista.cookie).at("/partesBucais/pageInfo/totalElements").asInt()).isEqualTo(3)

        // an oral health assistant sees the dental records but doesn't write them
        val asb = loginProfissional(cbo = "322415")
        // Even with no filters the query fails for this login, so the error comes from the
        // permission and not from the filter.
        assertThat(graphql(partes, cookie = asb.cookie).path("errors").isEmpty).isFalse
    }

    @Test
    fun `partesBucais - o total conta só as partes que levam todos os procedimentos`() {
        val dentista = loginProfissional(cbo = "223208")
        // Pages of size 1 are requested, so the total cannot simply be the page length.
        val partes = "query (${'$'}p: [ID!]) { partesBucais(input: { procedimentos: ${'$'}p, pageParams: { pageParams: { size: 1 } } }) { pageInfo { totalElements } } }"
        // The total is 1, the parts taking both 8 and 9, not the 3 parts that take 9 alone.
        assertThat(graphqlOk(partes, mapOf("p" to listOf(8, 9)), dentista.cookie).at("/partesBucais/pageInfo/totalElements").asInt()).isEqualTo(1)
    }

    @Test
    fun `evolucoesProcedimentoOdonto - as do prontuário sem as de tecido mole, por tipo de parte e por texto`() {
        val dentista = loginProfissional(cbo = "223208")
        val odonto = atendimentoOdonto(dentista)
        val evolucoes = "query (${'$'}p: ID!, ${'$'}t: [TipoParteBucalEnum!], ${'$'}q: String) { evolucoesProcedimentoOdonto(input: { prontuarioId: ${'$'}p, tipoPartesBucais: ${'$'}t, query: ${'$'}q }) { content { id } pageInfo { totalElements } } }"

        // Two evolutions are counted, the tooth's and the sextant's, while the tongue's
        // soft-tissue record is left out.
        assertThat(graphqlOk(evolucoes, mapOf("p" to odonto.prontuarioId), dentista.cookie).at("/evolucoesProcedimentoOdonto/pageInfo/totalElements").asInt()).isEqualTo(2)
        // Filtering by DENTE leaves only the tooth's evolution, and the text "fluor" matches just
        // one of the two.
        assertThat(graphqlOk(evolucoes, mapOf("p" to odonto.prontuarioId, "t" to listOf("DENTE")), dentista.cookie).at("/evolucoesProcedimentoOdonto/content").size()).isEqualTo(1)
        assertThat(graphqlOk(evolucoes, mapOf("p" to odonto.prontuarioId, "q" to "fluor"), dentista.cookie).at("/evolucoesProcedimentoOdonto/content").size()).isEqualTo(1)
    }

    @Test
    fun `tecidosMoles e periogramasSimplificados do prontuário`() {
        val dentista = loginProfissional(cbo = "223208")
        val odonto = atendimentoOdonto(dentista)
        // A second attendance on another citizen, whose records must not appear in the
        // prontuário-scoped results below.
        atendimentoOdonto(dentista)

        val tecidos = graphqlOk("{ tecidosMoles(input: { prontuarioId: ${odonto.prontuarioId} }) { content { parteBucal { descricao } } pageInfo { totalElements } } }", cookie = dentista.cookie)
        // Only this prontuário's tongue record appears, though the second attendance wrote one
        // too.
        assertThat(tecidos.at("/tecidosMoles/content").map { it.at("/parteBucal/descricao").asText() }).containsExactly("Língua")
        val porTexto = "{ tecidosMoles(input: { atendProfId: ${odonto.atendProfId}, query: \"%s\" }) { content { id } } }"
        // The lowercase, unaccented "lingua" still finds the record whose part and note read
        // "Língua", while "gengiva" finds none.
        assertThat(graphqlOk(porTexto.format("lingua"), cookie = dentista.cookie).at("/tecidosMoles/content").size()).isEqualTo(1)
        assertThat(graphqlOk(porTexto.format("gengiva"), cookie = dentista.cookie).at("/tecidosMoles/content").size()).isZero

        val periogramas = graphqlOk("{ periogramasSimplificados(input: { prontuarioId: ${odonto.prontuarioId} }) { content { avaliacaoSextante1 avaliacaoSextante4 observacao } } }", cookie = dentista.cookie)
        // One periogram, with the values given to the save; the other attendance's periogram
        // belongs to its own prontuário.
        assertThat(periogramas.at("/periogramasSimplificados/content")).hasSize(1)
        assertThat(periogramas.at("/periogramasSimplificados/content/0/avaliacaoSextante1").asText()).isEqualTo("2")
        assertThat(periogramas.at("/periogramasSimplificados/content/0/observacao").asText()).isEqualTo("Sangramento em S1")
    }

    @Test
    fun `o atendimento odontológico do atendimento profissional - condutas, evoluções com partes e procedimentos`() {
        val dentista = loginProfissional(cbo = "223208")
        val odonto = atendimentoOdonto(dentista)
        val query = """{ atendimentoIndividual(id: ${odonto.atendProfId}) { tipo lotacao { id } isAtendRecente classificacaoRisco atendimentoProfissionalOdonto {
            tipoConduta tipoConsultaOdonto periogramaSimplificado { avaliacaoSextante1 } tecidosMoles { parteBucal { id } }
            evolucoes { partesBucais { id } procedimentos { codigo } atendimentoProfissionalOdonto { atendimentoProfissional { id } } } } } }"""

        val atendProf = graphqlOk(query, cookie = dentista.cookie).at("/atendimentoIndividual")
        assertThat(atendProf["tipo"].asText()).isEqualTo("ATENDIMENTO_ODONTOLOGICO")
        assertThat(atendProf.at("/lotacao/id").asLong()).isEqualTo(dentista.lotacaoId)
        // isAtendRecente is true for the attendance just built.
        assertThat(atendProf["isAtendRecente"].asBoolean()).isTrue
        val atendOdonto = atendProf["atendimentoProfissionalOdonto"]
        // atendimentoOdonto never sets tipoConsultaOdonto, so it reads as null.
        assertThat(atendOdonto["tipoConsultaOdonto"].isNull).isTrue
        assertThat(atendOdonto.at("/periogramaSimplificado/avaliacaoSextante1").asText()).isEqualTo("2")
        assertThat(atendOdonto.at("/tecidosMoles/0/parteBucal/id").asLong()).isEqualTo(ParteBucalEnum.LINGUA.id)
        val evolucoes = atendOdonto["evolucoes"]
        // contains, not containsExactly: only these two parts are required among the evolutions'
        // first parts.
        assertThat(evolucoes.map { it.at("/partesBucais/0/id").asLong() }).contains(ParteBucalEnum.DENTE_11.id, ParteBucalEnum.SEXTANTE_S1.id)
        assertThat(evolucoes.flatMap { e -> e["procedimentos"].map { it["codigo"].asText() } }).contains("0307010031", "0101020074")
        // Every evolution points back to the same professional attendance.
        assertThat(evolucoes.map { it.at("/atendimentoProfissionalOdonto/atendimentoProfissional/id").asLong() }.toSet()).containsExactly(odonto.atendProfId)

        // Replaces the conduct list in the entity with a single TipoEncamOdonto reference of id 2,
        // committed before the second query.
        transaction.executeWithoutResult {
            dao.find(AtendimentoProfissionalOdonto::class.java, odonto.atendProfId).apply {
                tipoConduta = mutableListOf(dao.getReference(TipoEncamOdonto::class.java, 2L))
            }
        }
        val finalizado = graphqlOk(query, cookie = dentista.cookie).at("/atendimentoIndividual/atendimentoProfissionalOdonto")
        // Read back, the conduct with id 2 comes out as ALTA_DO_EPISODIO.
        assertThat(finalizado["tipoConduta"].map { it.asText() }).containsExactly("ALTA_DO_EPISODIO")
    }
}
