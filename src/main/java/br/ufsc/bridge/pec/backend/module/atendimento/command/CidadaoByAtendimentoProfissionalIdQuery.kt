package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import org.springframework.stereotype.Repository

/**
 * The citizen of a professional attendance (through its attendance's record); null when not found.
 */
@Repository
class CidadaoByAtendimentoProfissionalIdQuery(private val dao: DAO) {
    fun execute(atendProfId: Long): Cidadao? =
        dao.queryFactory()
            .select(QCidadao.cidadao)
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissional.atendimentoProfissional.atendimento().prontuario().cidadao(), QCidadao.cidadao)
            .where(QAtendimentoProfissional.atendimentoProfissional.id.eq(atendProfId))
            .fetchFirst()
}
