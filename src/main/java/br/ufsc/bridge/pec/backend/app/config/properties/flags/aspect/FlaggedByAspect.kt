/*
 * Runs around every method annotated @FlaggedBy. It reads all the listed flags and, if any is off,
 * throws HttpForbidden naming the disabled ones instead of calling the method.
 */
package br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.springframework.stereotype.Component

@Aspect
@Component
class FlaggedByAspect(private val flags: Flags) {

    /**
     * Binding the annotation by the parameter name hands its values straight to verify.
     */
    @Around("@annotation(flaggedBy)")
    fun verify(joinPoint: ProceedingJoinPoint, flaggedBy: FlaggedBy): Any? {
        // Every flag is checked before refusing, so the message lists all the disabled ones. An
        // annotation with no flags lets the call through.
        val desabilitadas = flaggedBy.flagsPathsToVerify.filterNot(flags::isEnabled)
        if (desabilitadas.isNotEmpty()) {
            throw HttpForbidden("Funcionalidade desabilitada: ${desabilitadas.joinToString()}.")
        }
        return joinPoint.proceed()
    }
}
