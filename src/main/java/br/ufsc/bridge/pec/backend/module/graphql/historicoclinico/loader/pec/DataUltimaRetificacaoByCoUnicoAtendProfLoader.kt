package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.ufsc.bridge.pec.backend.module.atendimento.retificacao.service.RetificacaoAtendimentoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import java.time.Instant
import org.springframework.stereotype.Component

@Component
class DataUltimaRetificacaoByCoUnicoAtendProfLoader(
    private val retificacaoAtendimentoService: RetificacaoAtendimentoService
) : Loader<String, Instant> {
    /**
     * Resolves all keys in one service call; a key with no returned record is simply absent from
     * the resulting map.
     */
    override fun execute(keys: Set<String>): Map<String, Instant> {
        // If several records share the same retified identifier, associate keeps the last one
        // returned.
        return retificacaoAtendimentoService.getByCoUnicosAtendProfRetificado(keys).associate {
            it.uuidAtendimentoProfissionalRetificado to it.dataExclusao
        }
    }

}
