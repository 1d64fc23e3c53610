/*
 * Turns an ArquivoCreateInput into a disk write plus a persisted Arquivo row in one transaction.
 * The hash and the creation instant set here are the pair the read and delete services later use
 * to find the content again.
 */
package br.ufsc.bridge.pec.backend.module.arquivo.service

import br.ufsc.bridge.pec.backend.module.arquivo.model.ArquivoCreateInput
import br.ufsc.bridge.pec.backend.storage.common.computeStorageFilename
import br.ufsc.bridge.pec.backend.storage.service.FileSystemWriteService
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.arquivo.Arquivo
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional
import java.security.MessageDigest
import java.time.Clock
import java.time.LocalDate
import java.util.UUID

/**
 * Stores a file: its content goes to the attachments folder under the name made from its hash and creation instant,
 * its record (name, media type, hash, validity) to the database. Answers the file's UUID.
 */
@Service
class ArquivoCreateService(
    private val dao: DAO,
    private val fileSystemWriteService: FileSystemWriteService,
    private val clock: Clock,
) {

    @Transactional
    fun execute(input: ArquivoCreateInput): String {
        val arquivo = Arquivo()
        arquivo.uuid = UUID.randomUUID().toString()
        arquivo.nome = input.nome
        arquivo.contentType = input.mediaType.toString()
        // Lowercase hex of the SHA-256 digest, two digits per byte, so byte 0x0a becomes "0a" and
        // the whole hash has 64 characters.
        arquivo.hash = MessageDigest.getInstance("SHA-256").digest(input.conteudo).joinToString("") { "%02x".format(it) }
        arquivo.dataCriacao = clock.instant()
        // Validity is a calendar date: today in the clock's zone plus the Period, so a Period of
        // 30 days counts 30 days from today.
        arquivo.dataValidade = LocalDate.now(clock).plus(input.validade)
        // The content is written before the record is persisted, so if the write throws, no record
        // is persisted.
        fileSystemWriteService.execute(arquivo.dataCriacao, computeStorageFilename(arquivo.hash, arquivo.dataCriacao), input.conteudo)
        dao.persist(arquivo)
        return arquivo.uuid
    }
}
