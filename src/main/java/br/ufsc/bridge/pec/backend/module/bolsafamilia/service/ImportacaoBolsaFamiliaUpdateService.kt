/*
 * Applies the final state of a Bolsa Família import in one transactional call. It updates the
 * import record by id, then updates the locality-level record under the flag carried by inputById,
 * and finally publishes the locality id with the import status. The locality step requires
 * inputByLocalidadeId to carry a vigencia.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.service

import br.ufsc.bridge.pec.backend.module.bolsafamilia.command.ImportacaoBolsaFamiliaUpdateById
import br.ufsc.bridge.pec.backend.module.bolsafamilia.command.ImportacaoBolsaFamiliaUpdateByLocalidadeId
import br.ufsc.bridge.pec.backend.module.bolsafamilia.exception.ImportacaoBolsaFamiliaRollbackException
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.ImportacaoBolsaFamiliaUpdateByIdInput
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.ImportacaoBolsaFamiliaUpdateByLocalidadeIdInput
import br.ufsc.bridge.pec.backend.module.bolsafamilia.publisher.ImportacaoBolsaFamiliaPublisher
import br.ufsc.bridge.pec.backend.util.isTrue

import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class ImportacaoBolsaFamiliaUpdateService(
    private val updateById: ImportacaoBolsaFamiliaUpdateById,
    private val publisher: ImportacaoBolsaFamiliaPublisher,
    private val updateByLocalidadeId: ImportacaoBolsaFamiliaUpdateByLocalidadeId,
) {
    private val logger = LoggerFactory.getLogger(ImportacaoBolsaFamiliaUpdateService::class.java)

    @Transactional
    fun execute(
        inputById: ImportacaoBolsaFamiliaUpdateByIdInput,
        inputByLocalidadeId: ImportacaoBolsaFamiliaUpdateByLocalidadeIdInput
    ) {
        updateById.execute(inputById)
        inputById.isVigenciaMaisRecenteOuIgualLocalidade isTrue {
            if(inputByLocalidadeId.vigencia == null) {
                logger.error("Isso não deveria acontecer!")
                throw ImportacaoBolsaFamiliaRollbackException(Exception("Vigência nula quando indicada como mais recente!"))
            }
            updateByLocalidadeId.execute(inputByLocalidadeId)
        }
        publisher.publish(inputByLocalidadeId.localidadeId, inputById.status)
    }
}
