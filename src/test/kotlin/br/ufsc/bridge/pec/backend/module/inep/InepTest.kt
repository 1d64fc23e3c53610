/*
 * Persists one school record with a fixed id and a mixed-case name, then checks that the ineps
 * query finds it by a lower-case piece of that name.
 */
package br.ufsc.bridge.pec.backend.module.inep

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.inep.Inep
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

class InepTest : PecHttpTest() {

    @Test
    fun `ineps busca escolas pelo nome`() {
        // getReference supplies the locality by id without loading it, so a Localidade row with
        // that id must already exist for the insert to succeed.
        transaction.execute { dao.persist(Inep().apply { id = 42_123_456L; nome = "Escola Estadual Pedra Azul"; localidade = dao.getReference(Localidade::class.java, 4205407L) }) }
        val logado = loginProfissional(recursos = listOf(Resources.cds.fichaAtividadeColetiva))

        // The search text "pedra azul" is lower-case while the stored name is not, so the match
        // must ignore case.
        val ineps = graphqlOk("{ ineps(input: {query: \"pedra azul\"}) { result { id nome } pageInfo { totalElements } } }", cookie = logado.cookie)
        assertThat(ineps.at("/ineps/result/0/id").asLong()).isEqualTo(42_123_456L)
    }
}
