/*
 * Answers a print request for a SINAN notification form after looking the notification up.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command

import br.gov.bradebex.esus.model.res.SinanNotificacao
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoFichaSinanDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.model.ImpressaoFichaSinanInput
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * The SINAN form to print for a notification; an unknown notification is refused.
 */
@Repository
class FichaNotificacaoCasoSuspeitoImpressaoQuery(
    private val dao: DAO,
) {
    fun execute(input: ImpressaoFichaSinanInput, userPrincipal: UserPrincipal): ImpressaoFichaSinanDto {
        // The found entity is not used; the call is there for safeFind's handling of an unknown
        // idNotificacao.
        dao.safeFind(SinanNotificacao::class.java, input.idNotificacao)
        return ImpressaoFichaSinanDto()
    }
}
