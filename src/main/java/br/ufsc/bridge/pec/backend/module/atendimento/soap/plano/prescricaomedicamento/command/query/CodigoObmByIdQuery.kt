/*
 * Projects the id and OBM code of each CATMAT row straight into CodigoObmDto through its
 * constructor, so no entity is loaded.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.q4.QMedicamentoCatmat
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.CodigoObmDto
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.core.types.Projections
import org.springframework.stereotype.Repository

/**
 * The OBM codes of the given CATMAT medicines; those without a code are left out.
 */
@Repository
class CodigoObmByIdQuery(private val dao: DAO) {
    fun execute(ids: Set<Long>): List<CodigoObmDto> {
        val catmat = QMedicamentoCatmat.medicamentoCatmat
        // An id with no row, or with a null code, yields no element, so the list can be shorter
        // than the set.
        return dao.queryFactory()
            .select(Projections.constructor(CodigoObmDto::class.java, catmat.id, catmat.codigoObm))
            .from(catmat)
            .where(catmat.id.`in`(ids), catmat.codigoObm.isNotNull)
            .fetch()
    }
}
