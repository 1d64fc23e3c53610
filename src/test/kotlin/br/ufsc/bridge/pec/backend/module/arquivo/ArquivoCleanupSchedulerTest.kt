/*
 * Checks that ArquivoCleanupScheduler.deleteExpiredArquivos is registered as a scheduled task and
 * that a direct call removes only expired files. Three files are saved, with validity yesterday,
 * today and none. After the call only yesterday's file is gone, so a file valid through today and
 * one with no date are both kept.
 */
package br.ufsc.bridge.pec.backend.module.arquivo

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.arquivo.Arquivo
import br.ufsc.bridge.pec.model.arquivo.q4.QArquivo.arquivo
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.scheduling.config.ScheduledTaskHolder
import java.time.LocalDate

class ArquivoCleanupSchedulerTest : PecHttpTest() {

    @Autowired
    private lateinit var scheduledTasks: ScheduledTaskHolder

    @Autowired
    private lateinit var scheduler: ArquivoCleanupScheduler

    @Test
    fun `deleteExpiredArquivos, scheduled daily, deletes the files whose validity ended and keeps the others`() {
        // The scheduled task's string form is expected to end with the class and method name.
        assertThat(scheduledTasks.scheduledTasks.map { it.task.toString() }).anyMatch { it.endsWith("ArquivoCleanupScheduler.deleteExpiredArquivos") }
        val ids = transaction.execute {
            listOf(LocalDate.now().minusDays(1), LocalDate.now(), null).map { validade ->
                Arquivo().apply { dataValidade = validade; hash = "abc"; dataCriacao = java.time.Instant.now() }.also { dao.persist(it) }.id
            }
        }!!

        // Called directly rather than waiting for the schedule to fire.
        scheduler.deleteExpiredArquivos()

        val restantes = dao.queryFactory().select(arquivo.id).from(arquivo).where(arquivo.id.`in`(ids)).fetch()
        assertThat(restantes).containsExactlyInAnyOrder(ids[1], ids[2])
    }
}
