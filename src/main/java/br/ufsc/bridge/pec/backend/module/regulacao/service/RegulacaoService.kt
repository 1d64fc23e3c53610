package br.ufsc.bridge.pec.backend.module.regulacao.service

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum
import br.gov.bradebex.esus.model.res.notificacao.TopicoNotificacao
import br.gov.bradebex.esus.model.res.notificacao.q4.QTopicoNotificacao.topicoNotificacao
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.regulacao.Regulacao
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacao.regulacao
import org.springframework.stereotype.Service

/** The regulations by id, and the notification topic of each (the topic whose external code is the regulation's id). */
@Service
class RegulacaoService(private val dao: DAO) {

    fun getById(ids: Set<Long>): List<Regulacao> =
        dao.queryFactory().selectFrom(regulacao).where(regulacao.id.`in`(ids)).fetch()

    fun getTopicosNotificacao(regulacaoIds: Set<Long>): Map<Long, TopicoNotificacao> =
        dao.queryFactory().selectFrom(topicoNotificacao)
            .where(
                topicoNotificacao.tipoTopico().id.eq(TipoTopicoNotificacaoDbEnum.REGULACAO_ASSISTENCIAL.id),
                topicoNotificacao.codigoTopicoExterno.`in`(regulacaoIds),
            )
            .fetch()
            .associateBy { it.codigoTopicoExterno }
}
