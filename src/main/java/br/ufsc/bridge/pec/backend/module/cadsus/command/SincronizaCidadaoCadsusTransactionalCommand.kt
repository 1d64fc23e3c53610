/*
 * Applies a registry record to a local citizen in one transaction. compare reloads the citizen,
 * converts the registry record, and runs the documents merge and then the field merge on one
 * shared DTO. execute then reads dto.result: if it is still null, execute marks the citizen as
 * registered and reports success; otherwise it rolls back, so none of the in-memory changes are
 * written.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.command

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.cadsus.converter.CidadaoCadsusConverter
import br.ufsc.bridge.pec.backend.module.cadsus.converter.CidadaoCadsusDocumentosMerge
import br.ufsc.bridge.pec.backend.module.cadsus.converter.CidadaoCadsusMerge
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultDto
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultEnum
import br.ufsc.bridge.pec.backend.module.cadsus.verifiers.PecFormFieldComparer
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional
import org.springframework.transaction.interceptor.TransactionAspectSupport

/**
 * Brings the registry's record into the local citizen: documents first (a document held by
 * another local citizen stops there with a duplicity result), then the other fields; when nothing
 * stopped it, the citizen is saved as registered in CADSUS.
 */
@Component
class SincronizaCidadaoCadsusTransactionalCommand(
    private val dao: DAO,
    private val converter: CidadaoCadsusConverter,
    private val documentosMerge: CidadaoCadsusDocumentosMerge,
    private val merge: CidadaoCadsusMerge,
    private val comparer: PecFormFieldComparer,
) {
    @Transactional
    fun execute(dto: SincronizacaoCadsusResultDto, @Suppress("UNUSED_PARAMETER") userPrincipal: UserPrincipal?) {
        compare(dto)
        // A null result is the merges' signal that nothing blocked the synchronization.
        if (dto.result == null) {
            dto.cidadaoLocal!!.stRegistroCadsus = true
            dto.result = SincronizacaoCadsusResultEnum.SUCESSO
        } else {
            // The rollback keeps the merged values out of the database while the DTO still carries
            // them for the answer; it needs the active transaction that the annotation on execute
            // opens.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly()
        }
    }

    /** Fills the registry's record and the changes in the DTO, without saving. */
    @Transactional(readOnly = true)
    fun compare(dto: SincronizacaoCadsusResultDto) {
        // Reloads the citizen by the id of the DTO's current instance, so cidadaoLocal must
        // already be set and carry an id.
        dto.cidadaoLocal = dao.safeFind(br.ufsc.bridge.pec.model.cidadao.Cidadao::class.java, dto.cidadaoLocal!!.id)
        dto.cidadaoCadsus = converter.convert(dto.resultadoCadsus)
        documentosMerge.merge(dto, comparer)
        merge.merge(dto, comparer)
    }
}
