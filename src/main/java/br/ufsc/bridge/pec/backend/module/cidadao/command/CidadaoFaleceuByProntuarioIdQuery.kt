/*
 * Reads only the died flag of a prontuário's citizen through the mapped association.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Repository

/**
 * Whether the citizen of the prontuário died (null when the prontuário or the citizen is not found).
 */
@Repository
class CidadaoFaleceuByProntuarioIdQuery(private val dao: DAO) {

    /**
     * The nullable Boolean keeps not found apart from false; a null flag column would also come
     * back as null.
     */
    fun execute(prontuarioId: Long): Boolean? =
        dao.queryFactory().select(cidadao.faleceu).from(prontuario)
            .join(prontuario.cidadao(), cidadao)
            .where(prontuario.id.eq(prontuarioId))
            .fetchFirst()
}
