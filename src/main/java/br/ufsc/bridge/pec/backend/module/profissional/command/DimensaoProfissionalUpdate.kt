/*
 * Copies a professional's civil name onto the matching rows of the reports' professional
 * dimension, found by CNS.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProfissional
import org.springframework.stereotype.Component

@Component
class DimensaoProfissionalUpdate(private val dao: DAO) {

    /**
     * Brings the name of the reports' professional dimension with this CNS up to date with the
     * professional's record. Nothing happens without a CNS or a professional holding it.
     */
    fun execute(cns: String?) {
        // A whitespace-only CNS counts as missing too.
        if (cns.isNullOrBlank()) {
            return
        }
        // A null civil name stops here just like a missing professional, so the dimension name is
        // never set to null.
        val nome = dao.queryFactory()
            .select(QProfissional.profissional.nomeCivil)
            .from(QProfissional.profissional)
            .where(QProfissional.profissional.cns.eq(cns))
            .fetchFirst() ?: return
        // One bulk update touches every dimension row with this CNS, whether there are none or
        // several.
        dao.queryFactory()
            .update(QDimensaoProfissional.dimensaoProfissional)
            .set(QDimensaoProfissional.dimensaoProfissional.nome, nome)
            .where(QDimensaoProfissional.dimensaoProfissional.cns.eq(cns))
            .execute()
    }
}
