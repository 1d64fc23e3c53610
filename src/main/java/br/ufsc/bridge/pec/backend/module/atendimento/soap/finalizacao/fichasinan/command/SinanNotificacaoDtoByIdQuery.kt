/*
 * Projects id and name of the SINAN notifications with the given ids straight into
 * SinanNotificacaoDto.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command

import br.gov.bradebex.esus.model.res.q4.QSinanNotificacao
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.SinanNotificacaoDto
import br.ufsc.bridge.pec.data.DAO

import com.querydsl.core.types.Projections

import org.springframework.stereotype.Repository

@Repository
class SinanNotificacaoDtoByIdQuery(
    private val dao: DAO,
) {
    /**
     * Unlike the paging query, this has no active filter and no ordering; unknown ids are left
     * out.
     */
    fun execute(ids: Set<Long>): List<SinanNotificacaoDto> {
        val sinan = QSinanNotificacao.sinanNotificacao
        return dao.queryFactory()
            .select(Projections.constructor(SinanNotificacaoDto::class.java, sinan.id, sinan.nome))
            .from(sinan)
            .where(sinan.id.`in`(ids))
            .fetch()
    }
}
