/*
 * Seeds one home visit under a single ficha uuid, then checks that the historicoVisitaDomiciliar
 * query returns it with every field resolved. The seeded records are a warehouse visit fact with
 * its dimension rows, an IVCF fact and the ACS visit record. All rows are written in one
 * transaction that ends before the HTTP call, so the query reads committed data. The three records
 * are joined only by the shared uuid: FatoVisitaDomiciliar.nuUuidFicha, FatoIvcf.uuidFicha and
 * VisitaDomiciliarAcs.uuidVisitaDomiciliar get the same value, which the query receives as
 * uuidRegistro. Random ids and a random CNS keep repeated runs from meeting rows left by earlier
 * ones.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoDesfechoVisita
import br.ufsc.bridge.pec.model.relatorio.DimensaoGrauVulnerabilidadeIvcf
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoSexo
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoOrigem
import br.ufsc.bridge.pec.model.relatorio.DimensaoTurno
import br.ufsc.bridge.pec.model.relatorio.FatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.FatoIvcf
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.MotivoVisitaDomiciliar
import br.ufsc.bridge.pec.model.visitadomiciliar.VisitaDomiciliarAcs
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.util.UUID
import kotlin.random.Random

/**
 * The detail of a processed home visit answers the visit type and the note kept by its ficha's uuid, and the visit's
 * dimensions, reasons, citizen and IVCF-20 from the warehouse.
 */
class HistoricoVisitaDomiciliarTest : PecHttpTest() {

    @Test
    fun `a visita domiciliar traz o tipo e a anotação da ficha, as dimensões, o cidadão e o IVCF`() {
        // The professional's session cookie authorizes the GraphQL call below.
        val prof = loginProfissional()
        val uuid = UUID.randomUUID().toString()
        // "7" followed by a number drawn from [10_000_000_000_000, 99_999_999_999_999), which
        // always has 14 digits, so the CNS string has 15 digits; it is sent as cpfOuCnsCidadao.
        val cns = "7${Random.nextLong(10_000_000_000_000, 99_999_999_999_999)}"
        // Ten-digit random ids between 1_000_000_000 and 9_000_000_000, drawn anew for every row;
        // they make a clash with existing ids unlikely but do not rule it out.
        fun id() = Random.nextLong(1_000_000_000, 9_000_000_000)
        transaction.execute {
            val sexo = DimensaoSexo().apply { id = id(); descricao = "Feminino" }
            val dimCbo = DimensaoCbo().apply { id = id(); cbo = "515105"; nome = "Agente comunitário de saúde" }
            val dimProf = DimensaoProfissional().apply { id = id(); nome = "ACS da visita" }
            // The birth date is held as a yyyyMMdd number: 19500310 is expected back as
            // dataNascimento "1950-03-10".
            val cidadao = FatoCidadaoPec().apply { id = id(); nome = "Visitada"; dimensaoTempoNascimentoId = 19500310; dimensaoSexoId = sexo.id }
            // Two flags are true, so motivoVisita is expected to hold 2 entries; with
            // temBuscaAtiva false, buscaAtiva comes back empty.
            val motivo = MotivoVisitaDomiciliar().apply { id = id(); stVisitaPeriodica = true; stOutros = true; temBuscaAtiva = false }
            // The dimensions, citizen and reason are persisted before the fact, which references
            // them.
            listOf(sexo, dimCbo, dimProf, cidadao, motivo).forEach { dao.persist(it) }
            dao.persist(FatoVisitaDomiciliar().apply {
                // dimensaoTempoId 20240115 is expected back as dataVisita "2024-01-15".
                id = id(); nuUuidFicha = uuid; cnsCidadao = cns; fatoCidadaoPecId = cidadao.id; dimensaoTempoId = 20240115
                motivoVisitaDomiciliar = motivo; dimensaoSexo = sexo; dimensaoCbo = dimCbo; dimensaoProfissional = dimProf
                // These dimensions are persisted inside their own apply blocks, so the fact points
                // at rows already managed when it is persisted.
                dimensaoTipoOrigem = DimensaoTipoOrigem().apply { id = id(); dao.persist(this) }
                dimensaoTurno = DimensaoTurno().apply { id = id(); descricao = "Manhã"; dao.persist(this) }
                dimensaoDesfechoVisita = DimensaoDesfechoVisita().apply { id = id(); descricao = "Visita realizada"; dao.persist(this) }
            })
            dao.persist(FatoIvcf().apply {
                // The score 9 is expected to come back as risk MODERADO, and hasSgHumor true is
                // expected to make dimensoesAlteradas mention "Humor". The IVCF uses the visit's
                // own CBO and professional.
                id = id(); uuidFicha = uuid; resultado = 9; cbo = dimCbo; profissional = dimProf; hasSgHumor = true
                dimensaoGrauVulnerabilidadeIvcf = DimensaoGrauVulnerabilidadeIvcf().apply { id = id(); dao.persist(this) }
            })
            dao.persist(VisitaDomiciliarAcs().apply {
                // tipoVisita and anotacao exist only on this record, so the response can only find
                // them through the shared uuid.
                id = id(); uuidVisitaDomiciliar = uuid; anotacao = "Orientada"; tipoVisita = 2
            })
        }

        // ${'$'} puts a literal dollar sign into the Kotlin string for the GraphQL variables.
        // isOrigemPec false selects the non-PEC origin. The unit, team and glycemia dimensions are
        // requested but never seeded or asserted.
        val data = graphqlOk(
            "query (${'$'}u: String, ${'$'}c: String) { historicoVisitaDomiciliar(input: " +
                "{ uuidRegistro: ${'$'}u, cpfOuCnsCidadao: ${'$'}c, isOrigemPec: false }) { tipoVisita anotacoes dataVisita origem " +
                "tipoOrigem { id } turno { descricao } dimensaoDesfechoVisita { descricao } dimensaoProfissional { nome } " +
                "dimensaoCbo { cbo } dimensaoUnidadeSaude { id } dimensaoEquipe { id } dimensaoTipoGlicemia { id } dimensaoSexo { descricao } " +
                "motivoVisita buscaAtiva acompanhamento controleAmbiental " +
                "cidadaoPec { nome dataNascimento dimensaoSexo { descricao } } " +
                "ivcf { riscoVulnerabilidade dimensoesAlteradas dimensaoGrauVulnerabilidadeIvcf { id } dimensaoCbo { nome } dimensaoProfissional { nome } } } }",
            mapOf("u" to uuid, "c" to cns), prof.cookie,
        ).at("/historicoVisitaDomiciliar")

        assertThat(data.at("/tipoVisita").asInt()).isEqualTo(2)
        assertThat(data.at("/anotacoes").asText()).isEqualTo("Orientada")
        assertThat(data.at("/dataVisita").asText()).isEqualTo("2024-01-15")
        // With isOrigemPec false the origin is expected as SISTEMA_TERCEIRO.
        assertThat(data.at("/origem").asText()).isEqualTo("SISTEMA_TERCEIRO")
        assertThat(data.at("/turno/descricao").asText()).isEqualTo("Manhã")
        assertThat(data.at("/dimensaoDesfechoVisita/descricao").asText()).isEqualTo("Visita realizada")
        assertThat(data.at("/dimensaoProfissional/nome").asText()).isEqualTo("ACS da visita")
        assertThat(data.at("/dimensaoCbo/cbo").asText()).isEqualTo("515105")
        assertThat(data.at("/dimensaoSexo/descricao").asText()).isEqualTo("Feminino")
        assertThat(data.at("/motivoVisita")).hasSize(2)
        assertThat(data.at("/buscaAtiva")).isEmpty()
        assertThat(data.at("/cidadaoPec/nome").asText()).isEqualTo("Visitada")
        assertThat(data.at("/cidadaoPec/dataNascimento").asText()).isEqualTo("1950-03-10")
        assertThat(data.at("/cidadaoPec/dimensaoSexo/descricao").asText()).isEqualTo("Feminino")
        assertThat(data.at("/ivcf/riscoVulnerabilidade").asText()).isEqualTo("MODERADO")
        assertThat(data.at("/ivcf/dimensoesAlteradas").asText()).contains("Humor")
        assertThat(data.at("/ivcf/dimensaoProfissional/nome").asText()).isEqualTo("ACS da visita")
    }
}
