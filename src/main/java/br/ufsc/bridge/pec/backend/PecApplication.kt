package br.ufsc.bridge.pec.backend

import java.time.Clock
import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.boot.autoconfigure.domain.EntityScan
import org.springframework.boot.runApplication
import org.springframework.context.annotation.Bean

@SpringBootApplication(scanBasePackages = ["br.ufsc.bridge.pec"])
@EntityScan(basePackages = ["br.gov.bradebex.esus", "br.ufsc.bridge.pec.model"])
class PecApplication {

    /** The clock that the services read the time from. */
    @Bean
    fun clock(): Clock = Clock.systemDefaultZone()
}

fun main(args: Array<String>) {
    runApplication<PecApplication>(*args)
}
