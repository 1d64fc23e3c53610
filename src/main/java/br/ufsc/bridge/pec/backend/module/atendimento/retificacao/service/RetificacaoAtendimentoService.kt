package br.ufsc.bridge.pec.backend.module.atendimento.retificacao.service

import br.gov.bradebex.esus.model.res.RetificacaoAtendimento
import br.gov.bradebex.esus.model.res.q4.QRetificacaoAtendimento.retificacaoAtendimento
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.HistoricoAtendimentosInativosQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Service

/**
 * The retificações (inactivated or edited atendimentos) of a citizen's record.
 */
@Service
class RetificacaoAtendimentoService(
    private val historicoAtendimentosInativosQuery: HistoricoAtendimentosInativosQuery,
    private val dao: DAO,
) {

    /**
     * The clinical-history entries of the citizen's inactivated atendimentos.
     */
    fun getHistoricoInativos(input: HistoricoQueryInput): List<HistoricoDto> = historicoAtendimentosInativosQuery.execute(input)

    /**
     * The retificações whose edit gave the atendimentos profissionais of these uuids, oldest first.
     */
    fun getByCoUnicosAtendProfRetificado(uuids: Set<String>): List<RetificacaoAtendimento> =
        dao.queryFactory().selectFrom(retificacaoAtendimento)
            .where(retificacaoAtendimento.uuidAtendimentoProfissionalRetificado.`in`(uuids))
            .orderBy(retificacaoAtendimento.dataExclusao.asc())
            .fetch()
}
