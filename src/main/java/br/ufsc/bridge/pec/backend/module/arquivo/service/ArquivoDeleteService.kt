/*
 * Purges expired stored files. It selects the records past their validity, removes each one's
 * content from disk, then deletes their attendance links and finally the records themselves, all
 * in one transaction.
 */
package br.ufsc.bridge.pec.backend.module.arquivo.service

import br.ufsc.bridge.pec.backend.storage.common.computeStorageFilename
import br.ufsc.bridge.pec.backend.storage.service.FileSystemDeleteService
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.arquivo.q4.QArquivo.arquivo
import br.ufsc.bridge.pec.model.arquivo.q4.QRlArquivoAtendProf.rlArquivoAtendProf

import java.time.Clock
import java.time.LocalDate

import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class ArquivoDeleteService(
    private val dao: DAO,
    private val fileSystemDeleteService: FileSystemDeleteService,
    private val clock: Clock,
) {
    private val logger = LoggerFactory.getLogger(ArquivoDeleteService::class.java)

    /**
     * Deletes the files whose validity ended before today: the stored content, its links to
     * attendances and the record. A file that can't be removed from disk is logged and its record
     * still goes; files with no validity are kept.
     */
    @Transactional
    fun deleteExpired() {
        // The comparison is strictly less than today, so a file valid until today is kept until
        // the next day's run.
        val expirados = dao.queryFactory().selectFrom(arquivo)
            .where(arquivo.dataValidade.lt(LocalDate.now(clock)))
            .fetch()
        if (expirados.isEmpty()) return

        expirados.forEach {
            val hash = it.hash
            val dataCriacao = it.dataCriacao
            // Content is located by its hash and creation instant, the pair used when it was
            // stored. A record lacking either is skipped on disk but its record is still deleted
            // below.
            if (hash != null && dataCriacao != null) {
                try {
                    fileSystemDeleteService.execute(dataCriacao, computeStorageFilename(hash, dataCriacao))
                } catch (e: Exception) {
                    logger.warn("Arquivo expirado ${it.id} não pôde ser apagado do disco", e)
                }
            }
        }
        val ids = expirados.map { it.id }
        // Links are deleted before the files they reference, so no link row is left pointing at a
        // deleted record.
        dao.queryFactory().delete(rlArquivoAtendProf).where(rlArquivoAtendProf.arquivo().id.`in`(ids)).execute()
        dao.queryFactory().delete(arquivo).where(arquivo.id.`in`(ids)).execute()
    }
}
