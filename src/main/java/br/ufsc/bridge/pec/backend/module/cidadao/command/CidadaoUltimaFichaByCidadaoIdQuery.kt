package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.cds.cadastroindividual.q4.QCdsCadastroIndividual.cdsCadastroIndividual
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoUuidsDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Repository

@Repository
class CidadaoUltimaFichaByCidadaoIdQuery(private val dao: DAO) {

    /**
     * Null when the citizen has no form (a citizen made before any); uuidCidadao is the last form itself when that form
     * is not kept here, which the save still matches to this citizen by its last form.
     */
    fun execute(cidadaoId: Long): CidadaoUuidsDto? {
        val uuidUltimaFicha = dao.queryFactory().select(cidadao.uuidUltimaFicha).from(cidadao)
            .where(cidadao.id.eq(cidadaoId)).fetchFirst() ?: return null
        val uuidOrigem = dao.queryFactory().select(cdsCadastroIndividual.uuidOrigem).from(cdsCadastroIndividual)
            .where(cdsCadastroIndividual.uuid.eq(uuidUltimaFicha)).fetchFirst()
        return CidadaoUuidsDto(uuidUltimaFicha, uuidOrigem ?: uuidUltimaFicha)
    }
}
