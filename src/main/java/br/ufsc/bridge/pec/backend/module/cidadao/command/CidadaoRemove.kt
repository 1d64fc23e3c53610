/*
 * Deactivates a citizen by clearing both activity flags on the found entity. No row is deleted and
 * no save call is made here.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Component

/**
 * Removes a citizen from use: the record stays (its history is kept) but is inactive and no longer listed.
 */
@Component
class CidadaoRemove(private val dao: DAO) {

    fun execute(cidadaoId: Long) {
        val cidadao = dao.safeFind(Cidadao::class.java, cidadaoId)
        cidadao.ativo = false
        cidadao.ativoParaExibicao = false
    }
}
