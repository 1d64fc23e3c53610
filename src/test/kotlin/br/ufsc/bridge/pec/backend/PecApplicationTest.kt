/*
 * Two tests on the full Spring context. One passes as long as the context starts. The other
 * schedules a repeating task and checks that its runs see the authentication that was set when the
 * task was scheduled.
 */
package br.ufsc.bridge.pec.backend

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.core.context.SecurityContextHolder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@SpringBootTest
class PecApplicationTest {

    @Autowired
    private lateinit var taskScheduler: ThreadPoolTaskScheduler

    /**
     * The body is empty; the test fails only if the context cannot start.
     */
    @Test
    fun `the program starts against PostgreSQL`() {
    }

    @Test
    fun `a task at fixed delay runs every time as the user who scheduled it`() {
        val usuarios = LinkedBlockingQueue<String>()
        // Set before scheduling so the scheduler has it to capture; a run that sees no
        // authentication records "nenhum" instead.
        SecurityContextHolder.getContext().authentication = UsernamePasswordAuthenticationToken("52998224725", null)
        val tarefa = try {
            taskScheduler.scheduleWithFixedDelay({ usuarios.add(SecurityContextHolder.getContext().authentication?.name ?: "nenhum") }, 10L)
        } finally {
            // Cleared right after scheduling, so a matching name in a run must come from what the
            // scheduler carried over, not from this thread.
            SecurityContextHolder.clearContext()
        }
        try {
            // Waits up to ten seconds for each of the first two runs; a missing run gives null,
            // which fails containsExactly.
            assertThat(List(2) { usuarios.poll(10, TimeUnit.SECONDS) }).containsExactly("52998224725", "52998224725")
        } finally {
            // Cancels without interrupting a run in progress, and does so even when the assertion
            // fails.
            tarefa.cancel(false)
        }
    }
}
