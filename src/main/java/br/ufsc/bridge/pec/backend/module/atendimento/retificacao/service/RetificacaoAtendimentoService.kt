package br.ufsc.bridge.pec.backend.module.atendimento.retificacao.service

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.HistoricoAtendimentosInativosQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import org.springframework.stereotype.Service

/**
 * The retificações (inactivated or edited atendimentos) of a citizen's record.
 */
@Service
class RetificacaoAtendimentoService(
    private val historicoAtendimentosInativosQuery: HistoricoAtendimentosInativosQuery,
) {

    /**
     * The clinical-history entries of the citizen's inactivated atendimentos.
     */
    fun getHistoricoInativos(input: HistoricoQueryInput): List<HistoricoDto> = historicoAtendimentosInativosQuery.execute(input)
}
