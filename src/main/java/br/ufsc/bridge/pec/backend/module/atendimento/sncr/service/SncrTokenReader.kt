/*
 * Parses a JWT with Nimbus and reads preferred_username as cpf and exp as expiresAt, throwing
 * IllegalArgumentException when either is absent.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr.service

import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrTokenAttributes
import com.nimbusds.jwt.JWTParser
import java.time.Clock
import org.springframework.stereotype.Component

@Component
class SncrTokenReader(
    private val clock: Clock
) {

    internal fun readTokenAttributes(token: String): SncrTokenAttributes {
        val claims = JWTParser.parse(token).jwtClaimsSet
        val cpf = requireNotNull(claims.getStringClaim("preferred_username"))
        val expiresAt = requireNotNull(claims.expirationTime).toInstant()
        // A token whose exp is not strictly after now is rejected.
        require(expiresAt.isAfter(clock.instant()))
        return SncrTokenAttributes(cpf = cpf, expiresAt = expiresAt)
    }
}
