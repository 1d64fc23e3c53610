/*
 * Fetches the MedicamentoCatmat rows whose codigoCatMat is one of the given strings, in a single
 * IN query.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.MedicamentoCatmat
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamentoCatmat
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class MedicamentoCatmatByCodigoCatmatQuery(private val dao: DAO) {
    /**
     * ids holds CATMAT code strings, compared exactly with codigoCatMat. Codes with no match are
     * left out of the list.
     */
    fun execute(ids: Set<String>): List<MedicamentoCatmat> =
        dao.queryFactory().selectFrom(QMedicamentoCatmat.medicamentoCatmat).where(QMedicamentoCatmat.medicamentoCatmat.codigoCatMat.`in`(ids)).fetch()
}
