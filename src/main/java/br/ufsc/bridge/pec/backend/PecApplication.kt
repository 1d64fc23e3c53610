/*
 * Spring Boot entry point: the class sets up component and entity scanning, turns on @Scheduled
 * and @Async methods in scanned components, and exposes two beans; main starts it.
 */
package br.ufsc.bridge.pec.backend

import br.ufsc.bridge.pec.backend.module.ativacao.authorizer.AtivacaoPecAuthorizer
import br.ufsc.bridge.pec.backend.module.ativacao.authorizer.DefaultAtivacaoPecAuthorizer
import java.time.Clock
import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.boot.autoconfigure.domain.EntityScan
import org.springframework.boot.runApplication
import org.springframework.context.annotation.Bean
import org.springframework.scheduling.annotation.EnableAsync
import org.springframework.scheduling.annotation.EnableScheduling

/**
 * Components come from the two br.ufsc.bridge roots, while EntityScan adds br.gov.bradebex.esus so
 * the entities there map alongside br.ufsc.bridge.pec.model.
 */
@SpringBootApplication(scanBasePackages = ["br.ufsc.bridge.pec", "br.ufsc.bridge.transport"])
@EntityScan(basePackages = ["br.gov.bradebex.esus", "br.ufsc.bridge.pec.model"])
@EnableScheduling
@EnableAsync
class PecApplication {

    /** The clock that the services read the time from. */
    @Bean
    fun clock(): Clock = Clock.systemDefaultZone()

    /** The activation check: the real one, always. */
    @Bean
    fun ativacaoPecAuthorizer(): AtivacaoPecAuthorizer = DefaultAtivacaoPecAuthorizer()
}

/**
 * Passes command-line arguments through to Spring Boot.
 */
fun main(args: Array<String>) {
    runApplication<PecApplication>(*args)
}
