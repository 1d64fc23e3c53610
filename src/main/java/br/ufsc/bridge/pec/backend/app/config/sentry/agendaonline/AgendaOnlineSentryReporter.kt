/*
 * Sends an exception to the global Sentry client with the tag origin=backend, but only when the
 * sentry.enabled property is true; it defaults to false.
 */
package br.ufsc.bridge.pec.backend.app.config.sentry.agendaonline

import io.sentry.Sentry
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class AgendaOnlineSentryReporter(
  @Value("\${sentry.enabled:#{false}}") private val sentryEnabled: Boolean = false,
) {
  fun captureAndSendException(ex: Throwable) {
    if (!sentryEnabled) return
    Sentry.captureException(ex) { scope -> scope.setTag("origin", "backend") }
  }
}
