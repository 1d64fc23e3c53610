/*
 * Passes only if the Spring Boot context, with default properties, starts.
 */
package br.ufsc.bridge.pec.backend

import org.junit.jupiter.api.Test
import org.springframework.boot.test.context.SpringBootTest

@SpringBootTest
class PecApplicationTest {

    @Test
    fun `the program starts against PostgreSQL`() {
    }
}
