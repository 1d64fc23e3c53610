/*
 * Reads stored files back. A record is found by UUID and its content is read from the file system
 * under the name derived from its hash and creation instant. The second method lists the file
 * links of given professional attendances.
 */
package br.ufsc.bridge.pec.backend.module.arquivo.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.arquivo.model.ArquivoDto
import br.ufsc.bridge.pec.backend.storage.common.computeStorageFilename
import br.ufsc.bridge.pec.backend.storage.service.FileSystemReadService
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.arquivo.RlArquivoAtendProf
import br.ufsc.bridge.pec.model.arquivo.q4.QArquivo.arquivo
import br.ufsc.bridge.pec.model.arquivo.q4.QRlArquivoAtendProf.rlArquivoAtendProf
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * A stored file by its UUID, with the content read from the attachments folder.
 */
@Service
class ArquivoGetService(
    private val dao: DAO,
    private val fileSystemReadService: FileSystemReadService,
) {

    @Transactional(readOnly = true)
    fun getArquivo(uuid: String, userPrincipal: UserPrincipal): ArquivoDto {
        // fetchFirst gives null when no record has this UUID, and that becomes
        // EntityNotFoundException. The UUID is the one ArquivoCreateService returned.
        val registro = dao.queryFactory().selectFrom(arquivo).where(arquivo.uuid.eq(uuid)).fetchFirst()
            ?: throw EntityNotFoundException()
        // The storage name is recomputed from the same hash and creation instant used at write
        // time, so both must be unchanged for the read to find the content.
        val conteudo = fileSystemReadService.execute(registro.dataCriacao, computeStorageFilename(registro.hash, registro.dataCriacao))
        return ArquivoDto(registro.uuid, registro.nome, registro.contentType, conteudo)
    }

    /**
     * The file links of the given atendimentos profissionais.
     */
    @Transactional(readOnly = true)
    fun getRlArquivoAtendProfByAtendimentoProfissionalIds(ids: Collection<Long>): List<RlArquivoAtendProf> =
        dao.queryFactory().selectFrom(rlArquivoAtendProf).where(rlArquivoAtendProf.atendimentoProfissional().id.`in`(ids)).fetch()
}
