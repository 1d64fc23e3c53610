/*
 * Maps the given CBO 2002 codes to the ids of the CBOs available for lotações; codes with no
 * available CBO are absent.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import org.springframework.stereotype.Component

/** Of these CBO 2002 codes, the CBOs available for lotações (their ids by code). */
@Component
class CbosDisponiveisByCodigoQuery(private val dao: DAO) {
    /**
     * If a code repeats, associate keeps the last pair.
     */
    fun execute(codigos: Set<String>, municipioId: Long): Map<String, Long> =
        dao.queryFactory().select(cbo.cbo2002, cbo.id).from(cbo)
            .where(cbo.cbo2002.`in`(codigos), cbo.disponivelLotacao.isTrue)
            .fetch().associate { it.get(cbo.cbo2002)!! to it.get(cbo.id)!! }
}
