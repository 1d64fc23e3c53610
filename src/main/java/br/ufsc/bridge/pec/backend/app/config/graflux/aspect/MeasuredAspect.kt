/*
 * Times every @Measured bean method: the around advice hands the real call to
 * InstrumentationService as the block to measure.
 */
package br.ufsc.bridge.pec.backend.app.config.graflux.aspect

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.springframework.stereotype.Component

/**
 * Runs each @Measured method through InstrumentationService.executeMeasuring.
 */
@Aspect
@Component
class MeasuredAspect(private val instrumentationService: InstrumentationService) {

    /**
     * The pointcut binds the annotation to the parameter named measured. Whatever proceed returns
     * or throws passes through executeMeasuring unchanged.
     */
    @Around("@annotation(measured)")
    fun measure(joinPoint: ProceedingJoinPoint, measured: Measured): Any? =
        instrumentationService.executeMeasuring(measured.operationName) { joinPoint.proceed() }
}
