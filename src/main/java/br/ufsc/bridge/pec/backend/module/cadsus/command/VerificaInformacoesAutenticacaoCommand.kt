/*
 * Decides whether the registry can be reached: a gov.br token that expires after the current
 * instant is enough; otherwise the municipality needs a certificate configuration with CADSUS
 * enabled.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracaoCertificado.configuracaoCertificado

import org.springframework.stereotype.Component

import java.time.Clock
import java.time.Instant

/**
 * The registry is reached either with the municipality's certificate enabled for CADSUS or with
 * the user's gov.br sign-in while it lasts.
 */
@Component
class VerificaInformacoesAutenticacaoCommand(private val dao: DAO, private val clock: Clock) {

    fun execute(municipioId: Long?, accessTokenExpiresAt: Instant?): Boolean {
        // isAfter is strict, so a token expiring exactly now counts as expired; the current time
        // comes from the injected Clock.
        if (accessTokenExpiresAt != null && accessTokenExpiresAt.isAfter(Instant.now(clock))) return true
        // Without a token, a null municipioId is refused before any query runs.
        return municipioId != null && dao.queryFactory().selectFrom(configuracaoCertificado)
            .where(configuracaoCertificado.localidade().id.eq(municipioId), configuracaoCertificado.cadsusHabilitado.isTrue)
            .fetchFirst() != null
    }
}
