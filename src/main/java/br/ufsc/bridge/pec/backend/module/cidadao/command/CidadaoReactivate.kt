/*
 * Reactivates a citizen by loading the entity, turning both activity flags back on and stamping
 * the update date from today's LocalDate.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Component
import java.time.LocalDate

/**
 * Makes an inactive citizen active and listed again.
 */
@Component
class CidadaoReactivate(private val dao: DAO) {

    fun execute(cidadaoId: Long, userPrincipal: UserPrincipal?): Cidadao {
        val cidadao = dao.safeFind(Cidadao::class.java, cidadaoId)
        cidadao.ativo = true
        cidadao.ativoParaExibicao = true
        cidadao.dataAtualizado = DateUtils.asDate(LocalDate.now())
        // No save call is made here; the changed fields are set on the instance that safeFind
        // returned, and that same instance is returned.
        return cidadao
    }
}
