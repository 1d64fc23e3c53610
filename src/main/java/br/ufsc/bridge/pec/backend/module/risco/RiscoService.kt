/*
 * Reads, creates and deactivates Risco entities for a prontuário; RiscoSdcService drives it and
 * passes part of the list it reads back into inativar.
 */
package br.ufsc.bridge.pec.backend.module.risco

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.ufsc.bridge.pec.backend.module.risco.model.enums.TipoRiscoEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sdc.Risco
import br.ufsc.bridge.pec.model.sdc.TipoRisco
import br.ufsc.bridge.pec.model.sdc.q4.QRisco.risco
import br.ufsc.bridge.pec.model.sdc.q4.QTipoRisco.tipoRisco
import org.springframework.stereotype.Service

/**
 * The risks identified for a citizen's record; an active risk stays until a later attendance no
 * longer identifies it.
 */
@Service
class RiscoService(private val dao: DAO) {

    /**
     * fetchJoin loads each risk's tipoRisco in the same query, so reading it later costs no extra
     * load per risk; the inner join drops risks that have no type.
     */
    fun getRiscosByProntuarioIdAndStatus(prontuarioId: Long, ativo: Boolean): List<Risco> =
        dao.queryFactory()
            .selectFrom(risco)
            .innerJoin(risco.tipoRisco(), tipoRisco).fetchJoin()
            .where(risco.prontuario().id.eq(prontuarioId), risco.ativo.eq(ativo))
            .fetch()

    fun criar(prontuarioId: Long, tipo: TipoRiscoEnum, atendimentoProfissional: AtendimentoProfissional): Risco =
        Risco().apply {
            // getReference links the type and the record by id without loading them.
            tipoRisco = dao.getReference<TipoRisco>(tipo.id)
            prontuario = dao.getReference<Prontuario>(prontuarioId)
            this.atendimentoProfissional = atendimentoProfissional
            isAtivo = true
        }.also { dao.persist(it) }

    /**
     * This only sets the flag; the change is written when the managed entities are flushed.
     */
    fun inativar(riscos: Collection<Risco>) = riscos.forEach { it.isAtivo = false }
}
