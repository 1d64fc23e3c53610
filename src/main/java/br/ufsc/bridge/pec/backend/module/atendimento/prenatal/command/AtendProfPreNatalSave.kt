/*
 * Persists one pre-natal row per professional attendance. The row is tied to its pre-natal through
 * the pre-natal's unique code, not through an entity reference.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPreNatal
import br.gov.bradebex.esus.model.res.TipoEdema
import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Records that the professional attendance was a consultation of the pre-natal, with the fetal
 * movement and edema observed in it. The record shares the id of its professional attendance.
 */
@Repository
class AtendProfPreNatalSave(
    private val dao: DAO
) {

    fun execute(atendimentoProfissionalId: Long, preNatalInput: PreNatalInput?, preNatal: PreNatal): AtendimentoProfissionalPreNatal {
        val atendProfPreNatal = AtendimentoProfissionalPreNatal()
        atendProfPreNatal.atendProf = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
        // The pre-natal is required, and only its coUnicoPreNatal is copied onto the row.
        atendProfPreNatal.coUnicoPreNatal = preNatal.coUnicoPreNatal
        // Without an input, both measurements stay null, but the row is still written and linked
        // to its attendance.
        atendProfPreNatal.movimentacaoFetal = preNatalInput?.movimentacaoFetal
        // A null edema id leaves the row with no edema reference instead of looking up a null id.
        atendProfPreNatal.tipoEdema = preNatalInput?.tipoEdemaId?.let { dao.getReference(TipoEdema::class.java, it) }
        dao.persist(atendProfPreNatal)
        return atendProfPreNatal
    }
}
