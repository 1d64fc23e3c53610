/*
 * Derives the boolean situacaoAtiva field of an AtendimentoProfissionalAtencaoDomiciliarQuestao
 * from its numeric status.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.model.atencaodomiciliar.AtendimentoProfissionalAtencaoDomiciliarQuestao
import graphql.kickstart.tools.GraphQLResolver
import org.springframework.stereotype.Component

@Component
class AtendimentoProfissionalAtencaoDomiciliarQuestaoResolver : GraphQLResolver<AtendimentoProfissionalAtencaoDomiciliarQuestao> {

    /**
     * Only this status value makes situacaoAtiva true.
     */
    private val situacaoAtivaStatus = 1;

    fun situacaoAtiva(atendimentoProfissionalAtencaoDomiciliarQuestao: AtendimentoProfissionalAtencaoDomiciliarQuestao) : Boolean {
        // A null status gives false through the first check, status 1 gives true, and any other
        // value, such as 0 or 2, gives false.
        return atendimentoProfissionalAtencaoDomiciliarQuestao.status != null &&
                atendimentoProfissionalAtencaoDomiciliarQuestao.status == situacaoAtivaStatus
    }

}
