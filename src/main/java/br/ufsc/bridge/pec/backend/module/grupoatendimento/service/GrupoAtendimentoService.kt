/*
 * Passes the name filter and active-only flag unchanged to GrupoAtendimentoQuery and returns its
 * list as is, adding no logic of its own.
 */
package br.ufsc.bridge.pec.backend.module.grupoatendimento.service

import br.gov.bradebex.esus.model.res.GrupoAtendimento
import br.ufsc.bridge.pec.backend.module.grupoatendimento.command.GrupoAtendimentoQuery
import org.springframework.stereotype.Service

@Service
class GrupoAtendimentoService(val grupoAtendimentoQuery: GrupoAtendimentoQuery) {

    fun getList(inputQuery: String?, onlyAtivos: Boolean?): List<GrupoAtendimento> {
        return grupoAtendimentoQuery.execute(inputQuery, onlyAtivos)
    }

}
