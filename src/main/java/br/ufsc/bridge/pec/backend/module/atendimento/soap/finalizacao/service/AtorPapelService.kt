package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.service

import br.ufsc.bridge.pec.backend.module.acesso.command.AtorPapelByIdQuery
import br.ufsc.bridge.pec.model.papel.AtorPapel
import org.springframework.stereotype.Service

@Service
class AtorPapelService(private val atorPapelByIdQuery: AtorPapelByIdQuery) {

    /**
     * The nullable result of AtorPapelByIdQuery is passed through unchanged, so callers must
     * handle null.
     */
    fun getById(atorPapelId: Long): AtorPapel? {
        return atorPapelByIdQuery.execute(atorPapelId);
    }

}
