/*
 * Reads stored conduta ids per atendimento profissional and wraps each group in a CondutasDto. Two
 * query shapes share one projection of atendimento profissional id and conduta id. With an
 * observacaoId and manterNaLista false, the query walks every atendimento linked to that
 * observation; otherwise it reads the links of atendProfId alone. The rows are then grouped in
 * memory by atendimento id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.conduta.command

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendObservacaoResponsavel
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QRlAtendProfConduta
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.CondutasDto
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class CondutasDtoQuery(private val dao: DAO) {

    fun execute(
        atendProfId: Long,
        observacaoId: Long? = null,
        isResponsavelAtendimento: Boolean = false,
        manterNaLista: Boolean = false,
    ): List<CondutasDto> {

        val query = dao.queryFactory().select(
            QAtendimentoProfissional.atendimentoProfissional.id,
            QRlAtendProfConduta.rlAtendProfConduta.conduta().id
        )
        // Left joins keep atendimentos that have no matching links. The conduta join also requires
        // the atendimento's lotacao to equal the observation responsible, so rows for other
        // professionals come back with a null conduta id.
        if (observacaoId != null && !manterNaLista) {
            query.from(QAtendProfissionalObservacao.atendProfissionalObservacao)
                    .join(QAtendimentoProfissional.atendimentoProfissional)
                        .on(QAtendimentoProfissional.atendimentoProfissional.id.eq(QAtendProfissionalObservacao.atendProfissionalObservacao.id))
                        .leftJoin(QAtendObservacaoResponsavel.atendObservacaoResponsavel)
                        .on(QAtendObservacaoResponsavel.atendObservacaoResponsavel.atendimentoObservacao().id.eq(QAtendProfissionalObservacao.atendProfissionalObservacao.atendimentoObservacao().id))
                    .leftJoin(QRlAtendProfConduta.rlAtendProfConduta)
                        .on(QAtendimentoProfissional.atendimentoProfissional.id.eq(QRlAtendProfConduta.rlAtendProfConduta.atendimentoProfissional().id)
                                .and(QAtendimentoProfissional.atendimentoProfissional.lotacao().id.eq(QAtendObservacaoResponsavel.atendObservacaoResponsavel.responsavel().id))
                        )
                    .where(QAtendProfissionalObservacao.atendProfissionalObservacao.atendimentoObservacao().id.eq(observacaoId))
        } else {
            query.from(QRlAtendProfConduta.rlAtendProfConduta)
                    .where(QRlAtendProfConduta.rlAtendProfConduta.atendimentoProfissional().id.eq(atendProfId))
        }

        // mapNotNull drops the null conduta ids from those left joins, so an atendimento without
        // matching links becomes a group with an empty set. When no row matches at all, a single
        // CondutasDto for atendProfId is returned, so the caller still has one group to save into.
        return query.fetch().groupBy { it.get(QAtendimentoProfissional.atendimentoProfissional.id)!!.toLong() }.map { (key, value) ->
            CondutasDto (atendimentoProfissionalId = key, condutas = value.mapNotNull { it.get(QRlAtendProfConduta.rlAtendProfConduta.conduta().id) }.toSet())
        }.ifEmpty { listOf(CondutasDto(atendProfId)) }

    }
}
