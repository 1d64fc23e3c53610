/*
 * Tracks a file generated in the background through an ArquivoTemporario row.
 * saveArquivoTemporarioAsProcessando must run first. Once generation ends, the id of the row it
 * returned goes to updateArquivoTemporarioAndStatus, or the row itself goes to
 * updateStatusArquivoTemporario.
 */
package br.ufsc.bridge.pec.backend.integration

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporario
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioFormatoEnum
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioIdentificadorEnum
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioStatusEnum
import br.ufsc.bridge.pec.model.usuario.Usuario

import java.time.Clock
import java.time.Instant

import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The user's files generated in the background: saved as processing when the generation starts, then given their
 * content and status (ready or error).
 */
@Service
class ArquivoTemporarioIntegrationEsusService(
    private val dao: DAO,
    private val clock: Clock,
) {

    @Transactional
    fun saveArquivoTemporarioAsProcessando(
        idUsuario: Long,
        identificador: ArquivoTemporarioIdentificadorEnum,
        formato: ArquivoTemporarioFormatoEnum,
    ): ArquivoTemporario = ArquivoTemporario().apply {
        // getReference gives a user reference without necessarily loading the user, so an unknown
        // idUsuario may only fail at flush.
        usuario = dao.getReference(Usuario::class.java, idUsuario)
        this.identificador = identificador
        this.formato = formato
        status = ArquivoTemporarioStatusEnum.PROCESSANDO
        // The start time comes from the injected Clock rather than the system clock.
        dataInicioGerado = Instant.now(clock)
        dao.persist(this)
    }

    @Transactional
    fun updateArquivoTemporarioAndStatus(idArquivo: Long, arquivo: ByteArray, status: ArquivoTemporarioStatusEnum) {
        // The entity is managed within this transaction, so the new content and status are written
        // at commit without an explicit save.
        dao.safeFind<ArquivoTemporario>(idArquivo).also {
            it.arquivo = arquivo
            it.status = status
        }
    }

    @Transactional
    fun updateStatusArquivoTemporario(arquivoTemporario: ArquivoTemporario, status: ArquivoTemporarioStatusEnum) {
        // Re-reads the row by id instead of changing the passed instance, which may be detached
        // from an earlier transaction; changes to a detached instance would not be tracked.
        dao.safeFind<ArquivoTemporario>(arquivoTemporario.id).status = status
    }
}
