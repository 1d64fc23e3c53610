/*
 * Batch lookup of individual registration forms by uuid; an empty set returns at once with no
 * query, and the result is in no set order, so callers must match forms back by uuid.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.cds.cadastroindividual.CdsCadastroIndividual
import br.gov.bradebex.esus.model.cds.cadastroindividual.q4.QCdsCadastroIndividual.cdsCadastroIndividual
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class CdsCadastroIndividualByUuidUltimaFichaQuery(private val dao: DAO) {

    /**
     * The forms of these uuids (the citizens' last forms); uuids without a form are left out.
     */
    fun execute(uuids: Set<String>): List<CdsCadastroIndividual> =
        if (uuids.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(cdsCadastroIndividual).where(cdsCadastroIndividual.uuid.`in`(uuids)).fetch()
}
