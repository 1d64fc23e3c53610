/*
 * Builds a child of a configured municipality and registers the child's CPF with a late calendar
 * on the ServidorConsumoRndsStubServer of StubServers. It then runs the scheduler's weekly cycle
 * and polls the database until the child's calendar record appears. The flag and the internet
 * setting are switched on only for the cycle and switched back off in finally, so later tests meet
 * them off even when this one fails.
 */
package br.ufsc.bridge.pec.backend.module.rnds

import br.gov.bradebex.esus.model.cds.cidadao.CidadaoVinculacaoEquipe
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.rnds.consulta.scheduler.ConsultaRndsCalendarioVacinalScheduler
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.rnds.ConfiguracaoServidorConsumoRnds
import br.ufsc.bridge.pec.model.rnds.q4.QConfiguracaoServidorConsumoRnds.configuracaoServidorConsumoRnds
import br.ufsc.bridge.pec.model.rnds.q4.QRegistroCalendarioVacinalRnds.registroCalendarioVacinalRnds
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource
import stubserver.ServidorConsumoRndsStubServer
import stubserver.StubServers
import java.time.Instant
import java.time.LocalDate
import java.util.UUID
import kotlin.random.Random

/** The weekly lookup of the children's vaccination calendars at the RNDS consumer server (its stand-in). */
class ConsultaRndsCalendarioVacinalTest : PecHttpTest() {

    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    @Autowired
    private lateinit var configuracao: Configuracao

    @Autowired
    private lateinit var scheduler: ConsultaRndsCalendarioVacinalScheduler

    /**
     * single fails when StubServers holds no server of this type or more than one.
     */
    private val servidor = StubServers.servers.filterIsInstance<ServidorConsumoRndsStubServer>().single()

    @Test
    fun `the weekly cycle keeps the calendar of each child of the municipality that the server holds`() {
        // A new CPF on each run keeps this child's record apart from rows left by other runs.
        val cpf = novoCpf()
        transaction.execute {
            val municipio = dao.getReference(Localidade::class.java, 4205407L)
            // The municipality's server configuration is created only when none exists, so a rerun
            // reuses the stored one instead of adding a second.
            if (dao.queryFactory().selectFrom(configuracaoServidorConsumoRnds).where(configuracaoServidorConsumoRnds.localidade().id.eq(4205407L)).fetchFirst() == null) {
                dao.persist(ConfiguracaoServidorConsumoRnds().apply { localidade = municipio; usuario = "florianopolis"; senha = "segredo"; dataHabilitacao = Instant.now() })
            }
            // The unit sits in the configured municipality, and the team link below reads its
            // random seven-digit CNES.
            val unidade = UnidadeSaude().apply { cnes = Random.nextInt(1_000_000, 9_999_999).toString(); nome = "Unidade $cnes"; ativo = true; endereco.municipio = municipio }
            dao.persist(unidade)
            val crianca = Cidadao().apply {
                nome = "Criança vacinada"; nomeFiltro = "crianca vacinada"; ativo = true; this.cpf = cpf
                // The child was born six months before today.
                dataNascimento = java.sql.Date.valueOf(LocalDate.now().minusMonths(6))
            }
            dao.persist(crianca)
            // The team link carries the unit's CNES, which ties the child to the municipality
            // through the unit.
            dao.persist(CidadaoVinculacaoEquipe().apply { cidadao = crianca; cnes = unidade.cnes; uuid = UUID.randomUUID().toString() })
        }
        // For this CPF the server answers with a late calendar, and the stored record must reflect
        // that.
        servidor.registrar(cpf, mapOf("calendarioVacinalAtrasado" to true))

        // addFirst puts the flag ahead of every other source, so it reads as true during the
        // cycle.
        environment.propertySources.addFirst(MapPropertySource("flags-rnds", mapOf("bridge.flags.consulta-rnds-calendario-vacinal" to "true")))
        configuracao.set(Configuracao.internetHabilitada, true)
        try {
            scheduler.executarCicloSemanal()
            // The record may be stored after the cycle returns, so it is looked up at most 100
            // times, 200 ms apart, about 20 seconds in all; firstNotNullOfOrNull stops at the
            // first row found and gives null when none appears.
            val registro = (1..100).firstNotNullOfOrNull {
                dao.queryFactory().selectFrom(registroCalendarioVacinalRnds).where(registroCalendarioVacinalRnds.registroRnds.eq(cpf)).fetchFirst()
                    ?: null.also { Thread.sleep(200) }
            }
            // registro?. keeps a missing record from throwing, so the assertion fails on null
            // instead.
            assertThat(registro?.calendarioAtrasado).isTrue
        } finally {
            // Both settings are restored even when the cycle or the assertion fails.
            environment.propertySources.remove("flags-rnds")
            configuracao.set(Configuracao.internetHabilitada, false)
        }
    }
}
