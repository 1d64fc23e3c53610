package br.ufsc.bridge.pec.backend.module.historicoclinico

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.visitadomiciliar.VisitaDomiciliarAcs
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.util.UUID
import kotlin.random.Random

/**
 * The detail of a processed home visit answers the visit type and the note kept by its ficha's uuid.
 */
class HistoricoVisitaDomiciliarTest : PecHttpTest() {

    @Test
    fun `a visita domiciliar traz o tipo e a anotação da ficha`() {
        val prof = loginProfissional()
        val uuid = UUID.randomUUID().toString()
        val cns = "7${Random.nextLong(10_000_000_000_000, 99_999_999_999_999)}"
        transaction.execute {
            dao.persist(FatoVisitaDomiciliar().apply { id = Random.nextLong(1_000_000_000, 9_000_000_000); nuUuidFicha = uuid; cnsCidadao = cns })
            dao.persist(VisitaDomiciliarAcs().apply {
                id = Random.nextLong(1_000_000_000, 9_000_000_000); uuidVisitaDomiciliar = uuid; anotacao = "Orientada"; tipoVisita = 2
            })
        }

        val data = graphqlOk(
            "query (${'$'}u: String, ${'$'}c: String) { historicoVisitaDomiciliar(input: " +
                "{ uuidRegistro: ${'$'}u, cpfOuCnsCidadao: ${'$'}c, isOrigemPec: false }) { tipoVisita anotacoes } }",
            mapOf("u" to uuid, "c" to cns), prof.cookie,
        )

        assertThat(data.at("/historicoVisitaDomiciliar/tipoVisita").asInt()).isEqualTo(2)
        assertThat(data.at("/historicoVisitaDomiciliar/anotacoes").asText()).isEqualTo("Orientada")
    }
}
